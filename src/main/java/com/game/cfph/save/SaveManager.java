/*
 * Saves game state to app-private files and reads it back into static fields and into the shared
 * hero held in GameUtils. Each save first writes a header (version, device id, package name,
 * device info) and then its fields into an in-memory buffer. It writes that buffer's length as an
 * int, then the buffer passed through GameUtils.scramble. Each load reads the length and that many
 * bytes, passes them through scramble again, and reads the header and fields in the same order.
 * Files wo.r, wo.w and wo.p with currentSlotKey appended belong to one slot, and wo.r, wo.s, wo.g,
 * wo.y and wo.st are shared by all slots. I/O failures are caught and ignored, so a failed load
 * leaves untouched every field it had not reached.
 */
package com.game.cfph.save;

import android.text.format.DateFormat;

import com.game.cfph.CFPActivity;
import com.game.cfph.building.BuildingA;
import com.game.cfph.building.BuildingB;
import com.game.cfph.building.BuildingC;
import com.game.cfph.model.GameConfig;
import com.game.cfph.entity.Hero;
import com.game.cfph.model.SaveRecord;
import com.game.cfph.element.Unit;
import com.game.cfph.screen.MessageDialog;
import com.game.cfph.screen.ScreenManager;
import com.tonegames.cfp_nomal.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class SaveManager {
    /**
     * Taken from a slot record when deleteSlot switches the current slot, and written back into
     * that record by updateCurrentSlot.
     */
    public static byte currentStage;
    /**
     * Stored in wo.y together with adFree by saveFlags and read back by loadFlags.
     */
    public static boolean tutorialDone = false;
    /**
     * saveGlobals writes every byte of this array with no length in front, and loadGlobals
     * allocates 60 bytes and reads exactly that many. loadGlobals must therefore run before
     * saveGlobals, and the array length must stay 60 for the file to read back in step.
     */
    public static byte[] extraData = null;
    /** From goldEarned to purchases: the counts over all battles that the medals read (GameManager). */
    public static int goldEarned;
    public static int wins;
    public static int losses;
    public static int shotsFired;
    public static long totalPlayTime;
    public static short kills;
    public static byte mapTheme;
    public static short tanks;
    public static int shotsHit;
    public static boolean isPaused;
    public static short winStreak;
    public static boolean godMode;
    public static int itemsUsed;
    public static int bunkersBuilt;
    public static int purchases;
    public static boolean hasHint;
    public static boolean hasTutorial;
    /**
     * Together with soundOn and vibrateOn, stored in wo.s; the initial values here apply when that
     * file cannot be read.
     */
    public static boolean musicOn = true;
    public static boolean soundOn = true;
    public static boolean vibrateOn = false;
    public static byte lastMode;
    public static boolean adFree;

    /**
     * The only payload of wo.st, which is written straight after the header without a length
     * prefix or scrambling.
     */
    public static byte progressStage = 0;
    /**
     * Set by findCurrentSlot to the position of the record it found, so that updateCurrentSlot can
     * remove that same position.
     */
    private static byte selectedRecordIndex;
    /**
     * True when the current slot's record has kind 0; deleteSlot recomputes it when it switches
     * slots.
     */
    public static boolean isFirstGameSlot = true;
    /**
     * Reset to false at the start of loadSlotList and set to true only after every record has been
     * read.
     */
    public static boolean recordsLoaded;
    /**
     * Raw Vector of SaveRecord. Null means there are no slots: deleteSlot sets it to null rather
     * than leave it empty, and saveSlotList writes nothing while it is null.
     */
    public static Vector records;
    /**
     * Decimal form of the current record's id. It is appended to the per-slot file names, and
     * findCurrentSlot parses it back with Integer.parseInt.
     */
    public static String currentSlotKey;
    /**
     * Staged by readHeader and copied to lastBuild only by commitHeader, so a load that fails
     * midway does not publish it.
     */
    private static String savedBuild = null;
    /**
     * readHeader sets this only for files with a version above 1.2, so an older file leaves
     * whatever an earlier load staged here.
     */
    private static String savedSignature = null;
    /**
     * Published by commitHeader from the staged value after a load has read its whole payload.
     */
    public static String lastBuild = null;
    /**
     * Compared with the current device info by isSameSignature; null means no signature has been
     * published yet.
     */
    public static String lastSignature = null;
    /**
     * Set true only after loadSlotList has read all records and closed its streams, unlike
     * recordsLoaded, which is set before the close.
     */
    public static boolean loadCompleted = false;

    // Header: version, device id, package name; versions above 1.2 also carry a signature.
    private static float readHeader(DataInputStream stream) throws IOException {
        String versionText = stream.readUTF();
        savedBuild = stream.readUTF();
        String packageText = stream.readUTF();
        // The version string must parse as a float; otherwise Float.valueOf throws
        // NumberFormatException, which the calling load's catch absorbs. For example, "1.3" parses
        // to 1.3F, which is above 1.2F, so the signature string is read next.
        float version = Float.valueOf(versionText);
        // writeHeader always writes a fourth string, but it is read only when the stored version
        // is above 1.2. For example, a file saved with version "1.2" is read as three strings
        // followed directly by the payload.
        if (version > 1.2F) {
            savedSignature = stream.readUTF();
        } else if (!savedBuild.equals(CFPActivity.instance.deviceId)) {
            showLoadError();
        }

        // A package name other than the running one ends the game through finishGame, yet this
        // method still returns the version, so the caller keeps reading.
        if (!packageText.equals(CFPActivity.instance.packageName)) {
            CFPActivity.finishGame();
        }

        // Every caller in this class discards this return value.
        return version;
    }

    private static float writeHeader(DataOutputStream stream) throws IOException {
        // The fourth string, deviceInfo, is what readHeader later reads as the signature and what
        // isSameSignature compares against.
        stream.writeUTF(CFPActivity.instance.versionName);
        stream.writeUTF(CFPActivity.instance.deviceId);
        stream.writeUTF(CFPActivity.instance.packageName);
        stream.writeUTF(CFPActivity.instance.deviceInfo);
        // The header has already been written by the time versionName is parsed here, and the
        // callers do not use the result.
        return Float.valueOf(CFPActivity.instance.versionName);
    }

    public static void saveProgress() {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents of the file.
            FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.st", 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            // Unlike the other files, wo.st is neither length-prefixed nor passed through
            // scramble.
            writeHeader(outStream);
            // loadProgress reads this byte straight after the header, so nothing may be added
            // between them on one side only.
            outStream.writeByte(progressStage);
            outStream.flush();
            outStream.close();
            fileOut.close();
        } catch (FileNotFoundException e) {
            // Every failure is ignored, and the stored progress stays as it was, or is lost if the
            // file had already been replaced.
            ;
        } catch (IOException e2) {
            ;
        } catch (Exception e3) {
            ;
        }

    }

    /**
     * The index is a position in records, not a slot id; the id is looked up from the record at
     * that position.
     */
    public static void deleteSlot(int index) {
        if (records != null) {
            // All three per-slot files are named with the record's id, so they go together with
            // its list entry.
            String keyStr = String.valueOf(((SaveRecord) records.elementAt(index)).id);
            deleteFile("wo.r" + keyStr);
            deleteFile("wo.w" + keyStr);
            deleteFile("wo.p" + keyStr);
            records.removeElementAt(index);
            // When the last slot is removed, the list file is deleted rather than saved empty, and
            // records becomes null so that nextSlotId starts again from 0.
            if (records.isEmpty()) {
                records = null;
                deleteFile("wo.r");
            } else {
                // The shortened list is saved before any new current slot is chosen; that choice
                // changes only the in-memory fields.
                saveSlotList();
                // A new current slot is chosen only when the deleted slot was the current one.
                if (currentSlotKey.equals(keyStr)) {
                    // For example, deleting position 2 makes position 1 current. Deleting position
                    // 0 makes the new position 0 current, which was position 1 before the removal.
                    int prevIndex = index - 1;
                    SaveRecord record = (SaveRecord) records.elementAt(prevIndex < 0 ? 0 : prevIndex);
                    currentSlotKey = String.valueOf(record.id);
                    isFirstGameSlot = record.kind == 0;
                    currentStage = record.stage;
                }
            }
        }
    }

    public static void addSlot(SaveRecord slotRecord) {
        if (records == null) {
            // Created lazily with a starting capacity of 1 that grows by 1, matching the
            // null-means-empty rule for records.
            records = new Vector(1, 1);
        }

        // The record is stamped with the time it is added, in the same format that
        // updateCurrentSlot uses.
        slotRecord.date = DateFormat.format("yyyy/MM/dd   kk:mm", System.currentTimeMillis()).toString();
        // New slots go to the end of the list, and the list file is rewritten at once.
        records.add(slotRecord);
        saveSlotList();
    }

    /**
     * currentSlotKey must name the slot before this runs, since it picks the wo.r file. The field
     * order must match loadBasicStats: exp, maxStage, hp, rank, pixelX, tileX, tileY, alive.
     */
    public static void saveBasicStats(Hero hero) {
        try {
            FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.r" + currentSlotKey, 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            writeHeader(dataOut);
            dataOut.writeInt(hero.getExp());
            dataOut.writeShort(hero.maxStage);
            dataOut.writeShort(hero.getHp());
            dataOut.writeByte(hero.rank);
            dataOut.writeShort(hero.pixelX);
            dataOut.writeShort(hero.tileX);
            dataOut.writeShort(hero.tileY);
            dataOut.writeBoolean(hero.alive);
            // DataOutputStream passes each write straight to the byte buffer, so the array already
            // holds every field even though no flush has run yet.
            byte[] rawData = byteOut.toByteArray();
            // The prefix is the length before scramble. The load allocates exactly that many
            // bytes and reads them back, so it relies on scramble keeping the length.
            outStream.writeInt(rawData.length);
            byte[] encoded = GameUtils.scramble(rawData);
            outStream.write(encoded);
            byteOut.flush();
            byteOut.close();
            dataOut.flush();
            dataOut.close();
            outStream.flush();
            outStream.close();
            fileOut.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }
    }

    private static void deleteFile(String fileName) {
        try {
            CFPActivity.instance.deleteFile(fileName);
        } catch (Exception e) {
        }
    }

    public static void loadProgress() {
        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.st");
            DataInputStream inStream = new DataInputStream(fileIn);
            readHeader(inStream);
            progressStage = inStream.readByte();
            commitHeader();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }
    }

    /**
     * The field order must match loadPlayerStats: money, left slot count, exp multiplier, two
     * gun-unlock flags, middle slot count.
     */
    public static void savePlayerStats(Hero hero) {
        try {
            FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.p" + currentSlotKey, 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            writeHeader(dataOut);
            dataOut.writeInt(hero.getMoney());
            dataOut.writeInt(hero.getLeftSlotCount());
            dataOut.writeByte(hero.expMultiplier);
            // These two flags are read from GameUtils.hero rather than from the hero argument, and
            // loadPlayerStats writes them back to GameUtils.hero.
            dataOut.writeBoolean(GameUtils.hero.thirdGunUnlocked);
            dataOut.writeBoolean(GameUtils.hero.fourthGunUnlocked);
            dataOut.writeInt(hero.getMiddleSlotCount());
            byte[] rawData = byteOut.toByteArray();
            outStream.writeInt(rawData.length);
            byte[] encoded = GameUtils.scramble(rawData);
            outStream.write(encoded);
            byteOut.flush();
            byteOut.close();
            dataOut.flush();
            dataOut.close();
            outStream.flush();
            outStream.close();
            fileOut.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }
    }

    public static void saveSettings() {
        try {
            // wo.s has no slot suffix, so these settings are shared by every save slot.
            FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.s", 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            writeHeader(dataOut);
            dataOut.writeBoolean(musicOn);
            dataOut.writeBoolean(soundOn);
            dataOut.writeBoolean(vibrateOn);
            byte[] rawData = byteOut.toByteArray();
            outStream.writeInt(rawData.length);
            byte[] encoded = GameUtils.scramble(rawData);
            outStream.write(encoded);
            byteOut.flush();
            byteOut.close();
            dataOut.flush();
            dataOut.close();
            outStream.flush();
            outStream.close();
            fileOut.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }
    }

    /**
     * Board layout: equipped gun, guns, equipped cannon, cannons with their shells, then every building slot.
     * loadBoard reads these in the same order.
     */
    public static void saveBoard(Hero hero) {
        try {
            FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.w" + currentSlotKey, 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            writeHeader(dataOut);
            // Each gun record is 6 bytes: type, level, col, damage, mp, unlocked.
            dataOut.writeByte(hero.equippedGun);
            // The count is stored as one byte; for example, 3 guns write 3 followed by 18 bytes of
            // records.
            byte gunCount = (byte) hero.guns.size();
            dataOut.writeByte(gunCount);

            byte i;
            for (i = 0; i < gunCount; i++) {
                Unit unit = (Unit) hero.guns.elementAt(i);
                dataOut.writeByte(unit.getType());
                dataOut.writeByte(unit.getLevel());
                dataOut.writeByte(unit.getCol());
                dataOut.writeByte(unit.getDamage());
                dataOut.writeByte(unit.getMp());
                dataOut.writeBoolean(unit.isUnlocked());
            }

            dataOut.writeByte(hero.equippedCannon);
            byte cannonCount = (byte) hero.cannons.size();
            dataOut.writeByte(cannonCount);

            // Each cannon record puts a 4-byte shell count before the same 6 bytes, 10 bytes in
            // all, and loadBoard reads the shell count first.
            for (i = 0; i < cannonCount; i++) {
                Unit unit = (Unit) hero.cannons.elementAt(i);
                dataOut.writeInt(unit.getShells());
                dataOut.writeByte(unit.getType());
                dataOut.writeByte(unit.getLevel());
                dataOut.writeByte(unit.getCol());
                dataOut.writeByte(unit.getDamage());
                dataOut.writeByte(unit.getMp());
                dataOut.writeBoolean(unit.isUnlocked());
            }

            // No slot count is written here: loadBoard iterates over its own bankers.length, so
            // the array must be the same length when saving and loading. Each slot costs one
            // presence flag.
            for (i = 0; i < hero.bankers.length; ++i) {
                if (hero.bankers[i] != null) {
                    // A present slot is followed by 13 more bytes: type 1, kind 1, x 4, y 4, level
                    // 1, hp 2, placed 1.
                    dataOut.writeBoolean(true);
                    // On load this type byte chooses the class: 0 for BuildingA, 1 for BuildingB,
                    // 2 for BuildingC.
                    dataOut.writeByte(hero.bankers[i].type);
                    dataOut.writeByte(hero.bankers[i].kind);
                    dataOut.writeInt(hero.bankers[i].x);
                    dataOut.writeInt(hero.bankers[i].y);
                    dataOut.writeByte(hero.bankers[i].getLevel());
                    dataOut.writeShort(hero.bankers[i].getHp());
                    dataOut.writeBoolean(hero.bankers[i].placed);
                } else {
                    dataOut.writeBoolean(false);
                }
            }
            byte[] rawData = byteOut.toByteArray();
            outStream.writeInt(rawData.length);
            byte[] encoded = GameUtils.scramble(rawData);
            outStream.write(encoded);
            byteOut.flush();
            byteOut.close();
            dataOut.flush();
            dataOut.close();
            outStream.flush();
            outStream.close();
            fileOut.flush();
            fileOut.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }
    }

    public static void loadSettings() {
        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.s");
            DataInputStream inStream = new DataInputStream(fileIn);
            // The length prefix sizes the buffer; the bytes are then passed through scramble again
            // to recover the header and fields.
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            musicOn = dataIn.readBoolean();
            soundOn = dataIn.readBoolean();
            vibrateOn = dataIn.readBoolean();
            // The header values are published only after all three settings have been read.
            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }

    }

    /**
     * Fills GameUtils.hero directly; currentSlotKey selects which slot's wo.r file is read.
     */
    public static void loadBasicStats() {
        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.r" + currentSlotKey);
            DataInputStream inStream = new DataInputStream(fileIn);
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            // Reads back in the order saveBasicStats wrote: exp, maxStage, hp, rank, pixelX,
            // tileX, tileY, alive.
            GameUtils.hero.setExp(dataIn.readInt());
            GameUtils.hero.maxStage = dataIn.readShort();
            GameUtils.hero.setHp(dataIn.readShort());
            GameUtils.hero.rank = dataIn.readByte();
            GameUtils.hero.pixelX = dataIn.readShort();
            GameUtils.hero.tileX = dataIn.readShort();
            GameUtils.hero.tileY = dataIn.readShort();
            GameUtils.hero.alive = dataIn.readBoolean();
            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }

    }

    public static void loadPlayerStats() {
        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.p" + currentSlotKey);
            DataInputStream inStream = new DataInputStream(fileIn);
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            // Mirrors savePlayerStats field for field, all written into GameUtils.hero.
            GameUtils.hero.setMoney(dataIn.readInt());
            GameUtils.hero.setLeftSlotCount(dataIn.readInt());
            GameUtils.hero.expMultiplier = dataIn.readByte();
            GameUtils.hero.thirdGunUnlocked = dataIn.readBoolean();
            GameUtils.hero.fourthGunUnlocked = dataIn.readBoolean();
            GameUtils.hero.setMiddleSlotCount(dataIn.readInt());
            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }

    }

    public static void loadBoard() {
        byte i;
        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.w" + currentSlotKey);
            DataInputStream inStream = new DataInputStream(fileIn);
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            // Read before the gun count, in the same order saveBoard wrote them.
            GameUtils.hero.equippedGun = dataIn.readByte();
            // Reads refill Unit objects already held in hero.guns; they are never created here.
            // The vector must hold at least gunCount entries, or elementAt throws and the catch
            // leaves the board partly loaded.
            byte gunCount = dataIn.readByte();

            for (i = 0; i < gunCount; i++) {
                Unit unit = (Unit) GameUtils.hero.guns.elementAt(i);
                unit.setType(dataIn.readByte());
                unit.setLevel(dataIn.readByte());
                unit.setCol(dataIn.readByte());
                unit.setDamage(dataIn.readByte());
                unit.setMp(dataIn.readByte());
                unit.setUnlocked(dataIn.readBoolean());
                // Runs after all six fields of this unit are set, so derived stats use the loaded
                // values.
                unit.updateStats();
            }

            GameUtils.hero.equippedCannon = dataIn.readByte();
            byte cannonCount = dataIn.readByte();

            for (i = 0; i < cannonCount; i++) {
                // Same rule as the gun loop: hero.cannons must already hold cannonCount
                // entries.
                Unit unit = (Unit) GameUtils.hero.cannons.elementAt(i);
                // The shell count comes first in a cannon record, matching the write order in
                // saveBoard.
                unit.setShells(dataIn.readInt());
                unit.setType(dataIn.readByte());
                unit.setLevel(dataIn.readByte());
                unit.setCol(dataIn.readByte());
                unit.setDamage(dataIn.readByte());
                unit.setMp(dataIn.readByte());
                unit.setUnlocked(dataIn.readBoolean());
                unit.updateStats();
            }

            // Every slot in the current bankers array consumes one presence flag, so this length
            // must match the one used when saving.
            for (i = 0; i < GameUtils.hero.bankers.length; ++i) {
                if (dataIn.readBoolean()) {
                    byte buildingType = dataIn.readByte();
                    byte buildingKind = dataIn.readByte();
                    int buildingX = dataIn.readInt();
                    int buildingY = dataIn.readInt();
                    byte level = dataIn.readByte();
                    short hp = dataIn.readShort();
                    boolean built = dataIn.readBoolean();
                    // A type outside 0 to 2 still consumes its 13 bytes, keeping the stream
                    // aligned, but leaves this slot's previous content.
                    if (buildingType == 0) {
                        BuildingA building = new BuildingA(buildingKind, buildingX, buildingY);
                        building.placed = built;
                        building.setLevel(level);
                        building.setHp(hp);
                        // Building size is not stored; it comes from GameConfig for the chosen
                        // class.
                        building.setSize(GameConfig.getInstance().buildingAWidth, GameConfig.getInstance().buildingAHeight);
                        GameUtils.hero.bankers[i] = building;
                    } else if (buildingType == 1) {
                        BuildingB building = new BuildingB(buildingKind, buildingX, buildingY);
                        building.placed = built;
                        building.setLevel(level);
                        building.setHp(hp);
                        building.setSize(GameConfig.getInstance().buildingBWidth, GameConfig.getInstance().buildingBHeight);
                        GameUtils.hero.bankers[i] = building;
                    } else if (buildingType == 2) {
                        BuildingC building = new BuildingC(buildingKind, buildingX, buildingY);
                        building.placed = built;
                        building.setLevel(level);
                        building.setHp(hp);
                        building.setSize(GameConfig.getInstance().buildingCWidth, GameConfig.getInstance().buildingCHeight);
                        GameUtils.hero.bankers[i] = building;
                    }
                } else {
                    // Slots stored as empty are cleared, so buildings left from an earlier board
                    // do not remain.
                    GameUtils.hero.bankers[i] = null;
                }
            }

            // Runs only after every unit and building is loaded, so the hero totals reflect the
            // whole board.
            GameUtils.hero.updateStats();
            GameUtils.hero.refresh();
            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }

    }

    public static void saveGlobals() {
        // Declared outside the try so the finally block can close it after a failure.
        FileOutputStream fileOut = null;
        try {
            fileOut = CFPActivity.instance.openFileOutput("wo.g", 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            // The field order must match loadGlobals exactly, with the raw extraData bytes last.
            writeHeader(dataOut);
            dataOut.writeInt(goldEarned);
            dataOut.writeInt(wins);
            dataOut.writeInt(losses);
            dataOut.writeInt(shotsFired);
            dataOut.writeLong(totalPlayTime);
            dataOut.writeShort(kills);
            dataOut.writeByte(mapTheme);
            dataOut.writeShort(tanks);
            dataOut.writeInt(shotsHit);
            dataOut.writeBoolean(isPaused);
            dataOut.writeShort(winStreak);
            dataOut.writeBoolean(godMode);
            dataOut.writeInt(itemsUsed);
            dataOut.writeInt(bunkersBuilt);
            dataOut.writeInt(purchases);
            dataOut.writeBoolean(hasHint);
            dataOut.writeBoolean(hasTutorial);
            // If extraData is still null, reading its length throws, the catch absorbs it, and the
            // finally block closes the file.
            byte[] extra = extraData;
            int length = extra.length;

            for (int index = 0; index < length; ++index) {
                dataOut.writeByte(extra[index]);
            }

            byte[] rawData = byteOut.toByteArray();
            outStream.writeInt(rawData.length);
            byte[] encoded = GameUtils.scramble(rawData);
            outStream.write(encoded);
            byteOut.flush();
            byteOut.close();
            dataOut.flush();
            dataOut.close();
            outStream.flush();
            outStream.close();
            fileOut.flush();
            fileOut.close();
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e2) {
            ;
        } catch (Exception e3) {
            ;
        } finally {
            // A failure part-way leaves the file open otherwise.
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static void loadGlobals() {
        // Every counter is reset before reading, so a missing or unreadable file leaves zeros
        // rather than values from an earlier session. A read that fails partway keeps the fields
        // read so far.
        extraData = new byte[60];
        goldEarned = 0;
        wins = 0;
        losses = 0;
        shotsFired = 0;
        totalPlayTime = 0L;
        kills = 0;
        mapTheme = 0;
        tanks = 0;
        shotsHit = 0;
        isPaused = false;
        winStreak = 0;
        godMode = false;
        itemsUsed = 0;
        bunkersBuilt = 0;
        purchases = 0;
        hasHint = false;
        hasTutorial = false;

        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.g");
            DataInputStream inStream = new DataInputStream(fileIn);
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            goldEarned = dataIn.readInt();
            wins = dataIn.readInt();
            losses = dataIn.readInt();
            shotsFired = dataIn.readInt();
            totalPlayTime = dataIn.readLong();
            kills = dataIn.readShort();
            mapTheme = dataIn.readByte();
            tanks = dataIn.readShort();
            shotsHit = dataIn.readInt();
            isPaused = dataIn.readBoolean();
            winStreak = dataIn.readShort();
            godMode = dataIn.readBoolean();
            itemsUsed = dataIn.readInt();
            bunkersBuilt = dataIn.readInt();
            purchases = dataIn.readInt();
            hasHint = dataIn.readBoolean();
            hasTutorial = dataIn.readBoolean();

            // Reads extraData.length bytes, 60 here, to match the unprefixed bytes that
            // saveGlobals appended.
            for (int index = 0; index < extraData.length; ++index) {
                extraData[index] = dataIn.readByte();
            }

            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e2) {
            ;
        } catch (Exception e3) {
            ;
        }

    }

    public static void saveFlags() {
        try {
            FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.y", 0);
            DataOutputStream outStream = new DataOutputStream(fileOut);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            writeHeader(dataOut);
            // An int of 0 comes before the flags; loadFlags reads it and discards it, so both
            // sides must keep it.
            dataOut.writeInt(0);
            dataOut.writeBoolean(adFree);
            dataOut.writeBoolean(tutorialDone);
            byte[] rawData = byteOut.toByteArray();
            outStream.writeInt(rawData.length);
            byte[] encoded = GameUtils.scramble(rawData);
            outStream.write(encoded);
            byteOut.flush();
            byteOut.close();
            dataOut.flush();
            dataOut.close();
            outStream.flush();
            outStream.close();
            fileOut.flush();
            fileOut.close();
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e2) {
            ;
        } catch (Exception e3) {
            ;
        }

    }

    public static void loadFlags() {
        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.y");
            DataInputStream inStream = new DataInputStream(fileIn);
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            // The int read here is discarded, matching the one saveFlags writes before the flags.
            dataIn.readInt();
            adFree = dataIn.readBoolean();
            tutorialDone = dataIn.readBoolean();
            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e2) {
            ;
        } catch (Exception e3) {
            ;
        }

    }

    /**
     * Finds the record for currentSlotKey and stores its position in selectedRecordIndex. With
     * exactly one record, that record is returned whatever currentSlotKey says.
     */
    public static SaveRecord findCurrentSlot() {
        SaveRecord record;
        if (records == null) {
            record = null;
        } else if (records.size() == 1) {
            selectedRecordIndex = 0;
            record = (SaveRecord) records.elementAt(selectedRecordIndex);
        } else {
            for (int index = 0; index < records.size(); ++index) {
                SaveRecord candidate = (SaveRecord) records.elementAt(index);
                // currentSlotKey is parsed on every pass; a non-numeric key throws
                // NumberFormatException, which this method does not catch.
                if (candidate.id == Integer.parseInt(currentSlotKey)) {
                    selectedRecordIndex = (byte) index;
                    return candidate;
                }
            }

            // No record matched the key, so null is returned and selectedRecordIndex keeps its
            // previous value.
            record = null;
        }

        return record;
    }

    public static void updateCurrentSlot() {
        if (records != null) {
            SaveRecord record = findCurrentSlot();
            if (record != null) {
                // Copies the hero position, the current stage and a fresh timestamp into the
                // record found for the current slot.
                record.tileX = GameUtils.hero.tileX;
                record.date = DateFormat.format("yyyy/MM/dd   kk:mm", System.currentTimeMillis()).toString();
                record.stage = currentStage;
                record.tileY = GameUtils.hero.tileY;
                // The record is removed and appended again, so the most recently updated slot
                // always ends up last in the list.
                records.removeElementAt(selectedRecordIndex);
                records.add(record);
                saveSlotList();
            }
        }

    }

    /**
     * Returns one more than the highest id in use; for example, ids 0, 2 and 5 give 6. Gaps left
     * by deleted slots are never reused.
     */
    public static int nextSlotId() {
        if (records != null) {
            int maxId = -1;

            for (SaveRecord record : (Vector<SaveRecord>) records) {
                if (record.id > maxId) {
                    maxId = record.id;
                }
            }

            return maxId + 1;
        } else {
            // With no slot list, numbering starts at 0.
            return 0;
        }
    }

    public static void loadSlotList() {
        // Both flags are cleared first, so a missing or broken file leaves them false.
        recordsLoaded = false;
        loadCompleted = false;

        try {
            FileInputStream fileIn = CFPActivity.instance.openFileInput("wo.r");
            DataInputStream inStream = new DataInputStream(fileIn);
            byte[] rawData = new byte[inStream.readInt()];
            inStream.read(rawData);
            byte[] decoded = GameUtils.scramble(rawData);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(decoded);
            DataInputStream dataIn = new DataInputStream(byteIn);
            readHeader(dataIn);
            int count = dataIn.readInt();
            // records is replaced before the loop, so a failure partway leaves a partly filled
            // list instead of the old one.
            records = new Vector(count, 1);

            // Each record is read in the order saveSlotList writes it: id, kind, date, tileX,
            // stage, tileY.
            for (int index = 0; index < count; ++index) {
                SaveRecord record = new SaveRecord();
                record.id = dataIn.readInt();
                record.kind = dataIn.readByte();
                record.date = dataIn.readUTF();
                record.tileX = dataIn.readShort();
                record.stage = dataIn.readByte();
                record.tileY = dataIn.readShort();
                records.add(record);
            }

            recordsLoaded = true;
            commitHeader();
            dataIn.close();
            byteIn.close();
            inStream.close();
            fileIn.close();
            loadCompleted = true;
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e2) {
            ;
        } catch (Exception e3) {
            ;
        }

    }

    public static boolean isSameSignature() {
        // A null signature counts as a match, so sessions with no published signature, for example
        // after loading only files of version 1.2 or below, always pass.
        return lastSignature == null ? true : CFPActivity.instance.deviceInfo.equals(lastSignature);
    }

    public static void showLoadError() {
        // Pushes a message dialog onto the ScreenManager stack; readHeader calls this when an
        // older file's device id differs from the current one.
        ScreenManager.getInstance().push(new MessageDialog(R.string.kill_info, (byte) 51));
    }

    public static void showSaveError() {
        ScreenManager.getInstance().push(new MessageDialog("", (byte) 52));
    }

    private static void saveSlotList() {
        // Writes nothing while records is null; in that case deleteSlot deletes wo.r itself.
        if (records != null) {
            try {
                FileOutputStream fileOut = CFPActivity.instance.openFileOutput("wo.r", 0);
                DataOutputStream outStream = new DataOutputStream(fileOut);
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                writeHeader(dataOut);
                int count = records.size();
                // The count comes first so that loadSlotList knows how many records to read.
                dataOut.writeInt(count);

                for (int index = 0; index < count; ++index) {
                    SaveRecord record = (SaveRecord) records.elementAt(index);
                    dataOut.writeInt(record.id);
                    dataOut.writeByte(record.kind);
                    dataOut.writeUTF(record.date);
                    dataOut.writeShort(record.tileX);
                    dataOut.writeByte(record.stage);
                    dataOut.writeShort(record.tileY);
                }

                byte[] rawData = byteOut.toByteArray();
                outStream.writeInt(rawData.length);
                byte[] encoded = GameUtils.scramble(rawData);
                outStream.write(encoded);
                byteOut.flush();
                byteOut.close();
                dataOut.flush();
                dataOut.close();
                outStream.flush();
                outStream.close();
                fileOut.close();
            } catch (FileNotFoundException e) {
                ;
            } catch (IOException e2) {
                ;
            } catch (Exception e3) {
                ;
            }

        }
    }

    private static void commitHeader() {
        // Each load calls this only after reading its whole payload, so a load that throws leaves
        // lastBuild and lastSignature as they were.
        lastBuild = savedBuild;
        lastSignature = savedSignature;
    }
}
