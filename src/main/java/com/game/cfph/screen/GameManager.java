/*
 * Runs one step of the battle in enter, while it is running and not ended. Each step recentres the
 * view, moves the aim by tilt, spawns the next enemy, moves the enemies and lets them attack, and
 * fires the bunkers, then checks for a loss before a win. Enemies are int arrays in one Vector
 * shared by the step, the shots, the bunkers and drawing. damage removes an enemy once its hit
 * points run out, so callers that hit several enemies collect them first. Ending a battle adds its
 * counts to SaveManager's totals, awards medals, saves and pushes a result screen.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BattleScreen;
import com.game.cfph.CFPActivity;
import com.game.cfph.FadeAnimator;
import com.game.cfph.element.Unit;
import com.game.cfph.entity.Hero;
import com.game.cfph.model.GameConfig;
import com.game.cfph.model.MapCamera;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.unit.Banker;
import com.tonegames.cfp_nomal.R;

import java.util.Vector;

/**
 * The battle. Enemies walk from the top of the map at the player, who stands at its bottom; the
 * player shoots the one under the aim (a touch on the field moves it), the bunkers fire at those
 * in their range, and enemies that reach the player take the base's hit points. The level is won
 * when all its enemies are killed and lost when the base's hit points run out.
 */
public final class GameManager extends Screen {
    /**
     * Set by the constructor, so getInstance gives the GameManager made last, or null before any
     * has been made.
     */
    private static GameManager instance = null;

    /** Gold for a kill; a tank also drops a coin worth COIN_GOLD. */
    private static final int SOLDIER_GOLD = 10;
    private static final int TANK_GOLD = 30;
    private static final int COIN_GOLD = 50;
    /** How near the aim a shot hits, and how far around it a cannon shell reaches. */
    private static final int AIM_RADIUS = 24;
    private static final int SHELL_RADIUS = 60;
    private static final int AIR_STRIKE_DAMAGE = 100;
    /** How near the player an enemy stops to attack, and the ticks between its attacks. */
    private static final int ATTACK_DISTANCE = 60;
    private static final int ATTACK_DELAY = 20;
    /**
     * Tanks shell bunkers within this distance. It is compared squared, as 22500.
     */
    private static final int TANK_RANGE = 150;
    /**
     * The three grades of each medal (three bytes a medal in SaveManager.extraData): what its count
     * in countMedals must reach, over all battles or in the one just ended where the row says so.
     * The gold each grade gives is in MEDAL_GOLD, as gloryinfo_N says.
     */
    public static final int[][] MEDAL_GRADES = {
            { 1, 10, 30 }, // 0 levels won
            { 50, 70, 90 }, // 1 hit percentage in a battle of 20 shots or more
            { 100, 300, 500 }, // 2 kills
            { 20, 40, 60 }, // 3 kills in a battle
            { 50, 80, 100 }, // 4 hit points left, in percent, at a win
            { 1, 2, 4 }, // 5 bunkers built
            { 500, 2000, 5000 }, // 6 shots fired
            { 200, 1000, 3000 }, // 7 shots hit
            { 10, 50, 100 }, // 8 tanks destroyed (a coin each)
            { 2000, 10000, 30000 }, // 9 gold earned in battles
            { 5, 15, 25 }, // 10 the level won using no item
            { 3, 10, 20 }, // 11 wins in a row
            { 1, 5, 10 }, // 12 battles lost
            { 1, 3, 10 }, // 13 purchases
            { 5, 20, 50 }, // 14 items used
            { 500, 1000, 1500 }, // 15 gold earned in a battle
            { 5, 10, 15 }, // 16 tanks destroyed in a battle
            { 10, 20, 30 }, // 17 the level won
            { 2, 3, 5 }, // 18 bunkers standing at a win
            { 10, 30, 60 } // 19 battles fought
    };
    /**
     * Gold for grades 0, 1 and 2. A count that passes all three grades at once pays 7500.
     */
    public static final int[] MEDAL_GOLD = { 500, 2000, 5000 };
    /**
     * Indexed by gun type 0 to 3. CANNON_SOUNDS is indexed by cannon type 0 to 2.
     */
    private static final int[] GUN_SOUNDS = { R.raw.gun2, R.raw.gun3, R.raw.gun4, R.raw.gun5 };
    private static final int[] CANNON_SOUNDS = { R.raw.cannon1, R.raw.cannon2, R.raw.cannon3 };

    /**
     * Holds the hit points and this battle's counts; reset replaces it with a fresh one.
     */
    public BattleScreen battle = new BattleScreen();
    public MapCamera camera = new MapCamera();
    /** Each enemy: x, y, hit points, type (0 soldier, 1 tank) and the ticks to its next attack. */
    public Vector enemies = new Vector();
    /**
     * Enemies made so far this level. A win needs enemyCount of them to have been made and none of
     * them left.
     */
    private int spawned;
    private int spawnTimer;
    /**
     * running is cleared while paused. ended is set by win or lose and stops both the step and the
     * buttons.
     */
    private boolean running;
    private boolean ended;
    /** The aim, in screen coordinates. */
    private int aimX;
    private int aimY;

    public GameManager() {
        layerId = 2;
        instance = this;
    }

    public static GameManager getInstance() {
        return instance;
    }

    /** Readies the base, the view and the first wave for the level in GameUtils.gameState. */
    public void setupHud() {
        images = new Bitmap[1];
        // The shell icon that draw uses, so setupHud must run before the first draw.
        images[0] = GameUtils.loadBitmap(R.drawable.ui_danyao);
        reset();
    }

    /** Starts the level over: full hit points, no enemies and nothing counted yet. */
    public void reset() {
        // A new BattleScreen, so no count from an earlier try carries over.
        battle = new BattleScreen();
        battle.maxHp = 100;
        battle.hp = battle.maxHp;
        enemies.removeAllElements();
        spawned = 0;
        spawnTimer = 0;
        ended = false;
        centerCamera();
        aimX = GameUtils.screenWidth / 2;
        aimY = GameUtils.screenHeight / 3;
    }

    /** The battle looks at the player, whom the placement screen may have scrolled away from. */
    private void centerCamera() {
        // Centres the player across the screen: playerX 400 on a 480-wide screen gives 160.
        // Vertically, the view shows the map's last screenful.
        MapCamera.x = GameConfig.getInstance().playerX - GameUtils.screenWidth / 2;
        MapCamera.y = GameConfig.getInstance().mapHeight - GameUtils.screenHeight;
        camera.update();
    }

    public void pauseBattle() {
        running = false;
    }

    public void resumeBattle() {
        running = true;
    }

    /** The battle is on top: the briefing for its level comes first, and closing it starts the fight. */
    public void enterBattle() {
        resumeBattle();
        ScreenManager.getInstance().push(new MissionBriefingScreen(GameUtils.gameState.levelId));
        // A level that opens a bunker position says so while the position is unbuilt; ok leads there.
        for (int i = 1; i < Hero.BANKER_LEVELS.length; i++) {
            if (GameUtils.gameState.levelId == Hero.BANKER_LEVELS[i] && !GameUtils.hero.bankers[i].placed) {
                ScreenManager.getInstance().push(new MessageDialog(R.string.newposition, (byte) 3));
            }
        }
    }

    /** Back from the pause menu. */
    public void resumeGame() {
        resumeBattle();
    }

    /** The defeat overlay was closed: the lose panel follows. */
    public void handleDefeat() {
        ScreenManager.getInstance().push(new ResultScreen((byte) 0));
    }

    /** Loads the level after the one in GameUtils.gameState. */
    public void startNextLevel() {
        // Sets the level before startBattle clears the screens and loads it.
        GameUtils.hero.currentStage = (short) (GameUtils.gameState.levelId + 1);
        startBattle();
    }

    /** Ends the level as won. */
    public void confirmResult() {
        win();
    }

    /** Continue after a win: the next level. */
    public void restartBattle() {
        startNextLevel();
    }

    /** Continue after the last level: back to the maps. */
    public void nextStageOrMap() {
        ScreenManager.getInstance().clear();
        ScreenManager.getInstance().push(new MapChooseScreen());
        SoundManager.getInstance().setMusic(R.raw.m_bg);
        SoundManager.getInstance().playMusic();
    }

    /** Loads the level in the player's currentStage afresh. */
    public void startBattle() {
        ScreenManager.getInstance().clear();
        ScreenManager.getInstance().push(new LoadingScreen());
    }

    @Override
    public void draw(Canvas canvas) {
        camera.draw(canvas);
        Hero hero = GameUtils.hero;
        for (int i = 0; i < hero.bankers.length; i++) {
            if (hero.bankers[i] != null && hero.bankers[i].placed) {
                hero.bankers[i].draw(canvas, false, hero.bankers[i].getHp() > 0 ? -1 : 100);
            }
        }
        GameConfig config = GameConfig.getInstance();
        for (int i = 0; i < enemies.size(); i++) {
            int[] enemy = (int[]) enemies.elementAt(i);
            // Soldiers are 16-pixel squares and tanks 32, centred on their map position less the
            // camera.
            int size = enemy[3] == 0 ? 16 : 32;
            int left = enemy[0] - MapCamera.x - size / 2;
            int top = enemy[1] - MapCamera.y - size / 2;
            Painter.fillRect(canvas, 255, enemy[3] == 0 ? 0x603020 : 0x404040, left, top, size, size);
            // The bar scales with the hit points left. A tank at 90 of 150 with size 32 gets 32 *
            // 90 / 150 = 19 pixels.
            Painter.fillRect(canvas, 255, 0xc00000, left, top - 5, size * enemy[2] / enemyHp(enemy[3]), 3);
        }
        // The player and the aim.
        Painter.fillRect(canvas, 255, 0x203060, config.playerX - MapCamera.x - 12, config.playerY - MapCamera.y - 12, 24, 24);
        // A cross 48 pixels each way and two pixels thick.
        Painter.fillRect(canvas, 255, 0xff0000, aimX - AIM_RADIUS, aimY - 1, AIM_RADIUS * 2, 2);
        Painter.fillRect(canvas, 255, 0xff0000, aimX - 1, aimY - AIM_RADIUS, 2, AIM_RADIUS * 2);
        drawWidgets(canvas);
        // Hit points, gold, shells and the items left, over the buttons.
        Painter.fillRect(canvas, 255, 0x400000, 60, 14, 150, 10);
        // Math.max keeps the bar from a negative width. 40 of 100 hit points fills 60 of the 150
        // pixels.
        Painter.fillRect(canvas, 255, 0x00c000, 60, 14, 150 * Math.max(0, battle.hp) / battle.maxHp, 10);
        Painter.drawMoney(canvas, hero.getMoney(), GameUtils.screenWidth / 2 + 70);
        Painter.drawImage(canvas, images[0], 60, 210, 20);
        Painter.drawNumber(canvas, hero.getCannon().getShells(), 60 + images[0].getWidth() + 2, 214);
        Painter.drawNumber(canvas, hero.getLeftSlotCount(), 40, 160);
        Painter.drawNumber(canvas, hero.getMiddleSlotCount(), GameUtils.screenWidth - 30, 200);
    }

    @Override
    public void enter() {
        // Nothing moves while paused or after the battle has ended.
        if (!running || ended) {
            return;
        }
        GameConfig config = GameConfig.getInstance();
        // The view is set again every step.
        centerCamera();
        // Tilting sideways moves the aim too.
        if (Math.abs(GameUtils.tiltY) > 1) {
            // Past a dead zone of 1, the aim moves by twice the tilt, clamped to the screen. tiltY
            // 3 moves it 6 pixels right.
            aimX = Math.max(0, Math.min(GameUtils.screenWidth, aimX + (int) (GameUtils.tiltY * 2)));
        }
        // Tilting forward or back moves it up or down; tiltX rests at 5, the middle of its 0 to 10.
        if (Math.abs(GameUtils.tiltX - 5) > 1) {
            aimY = Math.max(0, Math.min(GameUtils.screenHeight, aimY + (int) ((GameUtils.tiltX - 5) * 2)));
        }
        // ++spawnTimer runs only while enemies remain to spawn. With spawnDelay 30, one enemy
        // appears every 30 steps.
        if (spawned < config.enemyCount && ++spawnTimer >= config.spawnDelay) {
            spawnTimer = 0;
            // Every fourth enemy is a tank.
            int type = spawned % 4 == 3 ? 1 : 0;
            // The enemy starts on the map's top row at playerX - 300 plus randomInt(600), with
            // full hit points and no attack wait.
            enemies.add(new int[] { config.playerX - 300 + GameUtils.randomInt(600), 0, enemyHp(type), type, 0 });
            spawned++;
        }
        moveEnemies(config);
        fireBankers();
        // Loss is tested first, so a step that kills the last enemy while the hit points reach 0
        // is a loss.
        if (battle.hp <= 0) {
            lose();
        } else if (spawned >= config.enemyCount && enemies.isEmpty()) {
            win();
        }
    }

    private static int enemyHp(int type) {
        // Tanks have three times a soldier's hit points: enemyHp 50 gives 150.
        return GameConfig.getInstance().enemyHp * (type == 0 ? 1 : 3);
    }

    /** Enemies walk at the player and, once near, attack it; tanks also shell bunkers in range. */
    private void moveEnemies(GameConfig config) {
        for (int i = 0; i < enemies.size(); i++) {
            int[] enemy = (int[]) enemies.elementAt(i);
            int dx = config.playerX - enemy[0];
            int dy = config.playerY - enemy[1];
            // A whole-pixel distance. It is only divided by when it is above 60, so never by zero.
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            if (enemy[4] > 0) {
                enemy[4]--;
            }
            if (distance > ATTACK_DISTANCE) {
                int speed = enemy[3] == 0 ? 3 : 2;
                // Integer steps toward the player. dx 300, dy 400 and distance 500 at speed 3 move
                // the enemy 1 across and 2 down.
                enemy[0] += dx * speed / distance;
                enemy[1] += dy * speed / distance;
            } else if (enemy[4] == 0) {
                enemy[4] = ATTACK_DELAY;
                // A soldier does enemyDamage and a tank twice that; the hit points stop at 0.
                battle.hp = Math.max(0, battle.hp - config.enemyDamage * (enemy[3] + 1));
                SoundManager.getInstance().playSound(R.raw.playerbehit);
            }
            // Tanks share the attack wait with their shelling. A tank that has just hit the player
            // has a wait of 20 here. So only a tank whose wait is 0, such as one still walking,
            // shells the nearest standing bunker within 150.
            if (enemy[3] == 1 && enemy[4] == 0) {
                Banker target = nearestBanker(enemy[0], enemy[1]);
                if (target != null) {
                    enemy[4] = ATTACK_DELAY;
                    target.setHp((short) Math.max(0, target.getHp() - config.enemyDamage * 2));
                    if (target.getHp() == 0) {
                        // The count in GameUtils.gameState is taken again whenever a bunker falls,
                        // and again at a win.
                        GameUtils.gameState.countSafeguards();
                        SoundManager.getInstance().playSound(R.raw.boom);
                    }
                }
            }
        }
    }

    private static Banker nearestBanker(int x, int y) {
        Banker nearest = null;
        // Only bunkers within range count, and on equal distance the later bunker wins through <=.
        int best = TANK_RANGE * TANK_RANGE;
        Banker[] bankers = GameUtils.hero.bankers;
        for (int i = 0; i < bankers.length; i++) {
            if (bankers[i] != null && bankers[i].placed && bankers[i].getHp() > 0) {
                int dx = bankers[i].x - x;
                int dy = bankers[i].y - y;
                if (dx * dx + dy * dy <= best) {
                    best = dx * dx + dy * dy;
                    nearest = bankers[i];
                }
            }
        }
        return nearest;
    }

    /** Each standing bunker fires at the nearest enemy in its range when it has reloaded. */
    private void fireBankers() {
        Banker[] bankers = GameUtils.hero.bankers;
        for (int i = 0; i < bankers.length; i++) {
            Banker banker = bankers[i];
            // Destroyed or unplaced bunkers neither update nor fire.
            if (banker == null || !banker.placed || banker.getHp() <= 0) {
                continue;
            }
            banker.update();
            if (banker.reload > 0) {
                continue;
            }
            int[] target = null;
            int best = banker.getRange() * banker.getRange();
            for (int j = 0; j < enemies.size(); j++) {
                int[] enemy = (int[]) enemies.elementAt(j);
                int dx = enemy[0] - banker.x;
                int dy = enemy[1] - banker.y;
                if (dx * dx + dy * dy <= best) {
                    best = dx * dx + dy * dy;
                    target = enemy;
                }
            }
            if (target != null) {
                // Reload is reset only when the bunker fires, so a loaded bunker fires on the
                // first step an enemy enters its range.
                banker.reload = banker.getReloadTime();
                damage(target, banker.getDamage());
            }
        }
    }

    /** Takes the damage from the enemy; a kill gives gold and experience, and a tank a coin too. */
    private boolean damage(int[] enemy, int amount) {
        // Returns true on a kill. The enemy leaves enemies at once, so a caller hitting more than
        // one enemy must not be walking enemies by index while it does so.
        enemy[2] -= amount;
        if (enemy[2] > 0) {
            return false;
        }
        enemies.removeElement(enemy);
        battle.enemiesKilled++;
        // A soldier gives 10 gold, and a tank 30 plus a coin of 50, so 80. The experience equals
        // the gold.
        int gold = enemy[3] == 0 ? SOLDIER_GOLD : TANK_GOLD;
        if (enemy[3] == 1) {
            battle.coinsCollected++;
            gold += COIN_GOLD;
            SoundManager.getInstance().playSound(R.raw.tankboom);
        }
        battle.goldEarned += gold;
        GameUtils.hero.addGold(gold);
        GameUtils.hero.addExp(gold);
        return true;
    }

    /** The enemy nearest the aim within radius, or null. */
    private int[] enemyAt(int radius) {
        int[] found = null;
        int best = radius * radius;
        for (int i = 0; i < enemies.size(); i++) {
            int[] enemy = (int[]) enemies.elementAt(i);
            // The enemy's map position less the camera is compared with the aim in screen
            // coordinates.
            int dx = enemy[0] - MapCamera.x - aimX;
            int dy = enemy[1] - MapCamera.y - aimY;
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                found = enemy;
            }
        }
        return found;
    }

    /** One shot of the equipped gun at the aim. */
    private void fire() {
        Unit gun = GameUtils.hero.getGun();
        // Every shot counts as fired; it counts as a hit when an enemy lies within 24 pixels of
        // the aim.
        battle.shotsFired++;
        SoundManager.getInstance().playSound(GUN_SOUNDS[gun.getType()]);
        int[] enemy = enemyAt(AIM_RADIUS);
        if (enemy != null) {
            battle.shotsHit++;
            damage(enemy, gun.getDamage());
        }
    }

    /** One shell of the equipped cannon, which hits every enemy around the aim; none left, a toast says so. */
    private void fireCannon() {
        Unit cannon = GameUtils.hero.getCannon();
        if (cannon.getShells() <= 0) {
            // The toast is posted to the activity's handler rather than made on the calling
            // thread.
            CFPActivity.instance.handler.post(new NoAmmoToast(this));
            return;
        }
        cannon.setShells(cannon.getShells() - 1);
        battle.shotsFired++;
        SoundManager.getInstance().playSound(CANNON_SOUNDS[cannon.getType()]);
        // Here the aim is turned into map coordinates, the opposite of enemyAt. enemiesNear
        // gathers the list first, because damage removes kills from enemies.
        Vector targets = enemiesNear(aimX + MapCamera.x, aimY + MapCamera.y, SHELL_RADIUS);
        for (int i = 0; i < targets.size(); i++) {
            damage((int[]) targets.elementAt(i), cannon.getDamage() * 2);
        }
        if (!targets.isEmpty()) {
            // A shell counts as one shot and at most one hit, however many enemies it catches.
            battle.shotsHit++;
        }
    }

    /** The enemies within radius of the map point. */
    private Vector enemiesNear(int x, int y, int radius) {
        Vector found = new Vector();
        for (int i = 0; i < enemies.size(); i++) {
            int[] enemy = (int[]) enemies.elementAt(i);
            int dx = enemy[0] - x;
            int dy = enemy[1] - y;
            if (dx * dx + dy * dy <= radius * radius) {
                found.add(enemy);
            }
        }
        return found;
    }

    /** An air strike hits every enemy on the screen; it uses one from the left slot. */
    private void callAirStrike() {
        Hero hero = GameUtils.hero;
        // With none left, the shop opens instead and nothing is used.
        if (hero.getLeftSlotCount() <= 0) {
            ScreenManager.getInstance().push(new ShopScreen());
            return;
        }
        hero.addLeftSlotItem(-1);
        battle.itemsUsed++;
        SoundManager.getInstance().playSound(R.raw.call);
        SoundManager.getInstance().playSound(R.raw.airattackbomsound);
        Vector targets = new Vector();
        for (int i = 0; i < enemies.size(); i++) {
            int[] enemy = (int[]) enemies.elementAt(i);
            // Only y is tested, so every enemy within the screen's rows is hit whatever its x. The
            // hits go through a separate list, because damage removes kills.
            if (enemy[1] >= MapCamera.y && enemy[1] < MapCamera.y + GameUtils.screenHeight) {
                targets.add(enemy);
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            damage((int[]) targets.elementAt(i), AIR_STRIKE_DAMAGE);
        }
    }

    /** A medical kit from the middle slot gives back half the base's hit points. */
    private void useMedical() {
        Hero hero = GameUtils.hero;
        if (hero.getMiddleSlotCount() <= 0) {
            ScreenManager.getInstance().push(new ShopScreen());
            return;
        }
        hero.addMiddleSlotItem(-1);
        battle.itemsUsed++;
        // Capped at maxHp: 70 of 100 becomes 100, and 20 becomes 70.
        battle.hp = Math.min(battle.maxHp, battle.hp + battle.maxHp / 2);
        SoundManager.getInstance().playSound(R.raw.addhp);
    }

    private void lose() {
        ended = true;
        // Medals are counted before saving, so the medal gold and grades are written with the
        // rest.
        countMedals(false);
        save();
        ScreenManager.getInstance().push(new MainMenu());
    }

    /** Opens the next level, counts the medals, saves and shows the result. */
    private void win() {
        ended = true;
        Hero hero = GameUtils.hero;
        short level = GameUtils.gameState.levelId;
        // maxStage advances only when the level won is the highest open one, up to 30. Winning
        // level 30 gives result 2.
        if (level >= hero.maxStage && level < 30) {
            hero.maxStage = (short) (level + 1);
        }
        GameUtils.gameState.countSafeguards();
        countMedals(true);
        save();
        ScreenManager.getInstance().push(new ResultScreen((byte) (level >= 30 ? 2 : 1)));
    }

    /**
     * Adds the battle to the counts kept over all battles, then gives each medal the grades its
     * count has reached, with their gold; each medal gained goes into GameUtils.rankEntries with
     * its highest new grade, 1 to 3.
     */
    private void countMedals(boolean won) {
        BattleScreen b = battle;
        SaveManager.kills += b.enemiesKilled;
        SaveManager.tanks += b.coinsCollected;
        SaveManager.goldEarned += b.goldEarned;
        SaveManager.shotsFired += b.shotsFired;
        SaveManager.shotsHit += b.shotsHit;
        SaveManager.itemsUsed += b.itemsUsed;
        SaveManager.wins += won ? 1 : 0;
        SaveManager.losses += won ? 0 : 1;
        // A loss sets the streak back to 0.
        SaveManager.winStreak = (short) (won ? SaveManager.winStreak + 1 : 0);
        int level = won ? GameUtils.gameState.levelId : 0;
        // The entries follow the rows of MEDAL_GRADES. For the hit percentage, 30 shots with 20
        // hits give 66, passing grade 0 at 50. The counts tied to the level are 0 on a loss.
        int[] counts = { SaveManager.wins, b.shotsFired < 20 ? 0 : b.shotsHit * 100 / b.shotsFired, SaveManager.kills,
                b.enemiesKilled, won ? b.hp * 100 / b.maxHp : 0, SaveManager.bunkersBuilt, SaveManager.shotsFired,
                SaveManager.shotsHit, SaveManager.tanks, SaveManager.goldEarned, b.itemsUsed == 0 ? level : 0,
                SaveManager.winStreak, SaveManager.losses, SaveManager.purchases, SaveManager.itemsUsed, b.goldEarned,
                b.coinsCollected, level, won ? GameUtils.gameState.safeguardCount : 0,
                SaveManager.wins + SaveManager.losses };
        // rankEntries is rebuilt on each call and stays null when nothing new is gained.
        GameUtils.rankEntries = null;
        for (byte medal = 0; medal < MEDAL_GRADES.length; medal++) {
            byte gained = 0;
            for (byte grade = 0; grade < 3; grade++) {
                // Grade flags sit at medal * 3 + grade, so medal 2 grade 1 is byte 7. A flag that
                // is already set is never paid again.
                if (SaveManager.extraData[medal * 3 + grade] == 0 && counts[medal] >= MEDAL_GRADES[medal][grade]) {
                    SaveManager.extraData[medal * 3 + grade] = 1;
                    GameUtils.hero.addGold(MEDAL_GOLD[grade]);
                    gained = (byte) (grade + 1);
                }
            }
            if (gained > 0) {
                if (GameUtils.rankEntries == null) {
                    GameUtils.rankEntries = new Vector();
                }
                // rankEntries holds pairs: the medal number, then the grade.
                GameUtils.rankEntries.add(Byte.valueOf(medal));
                GameUtils.rankEntries.add(Byte.valueOf(gained));
            }
        }
    }

    private static void save() {
        SaveManager.saveBasicStats(GameUtils.hero);
        SaveManager.savePlayerStats(GameUtils.hero);
        SaveManager.saveBoard(GameUtils.hero);
        SaveManager.saveGlobals();
        SaveManager.updateCurrentSlot();
    }

    @Override
    public void goBack() {
        // The battle stays paused until resumeGame or resumeBattle is called.
        pauseBattle();
        ScreenManager.getInstance().push(new PauseScreen());
    }

    @Override
    public void onTouchDown() {
        // A touch on the field moves the aim.
        if (findPressedWidget() == null) {
            aimX = GameUtils.touchX;
            aimY = GameUtils.touchY;
        }
    }

    @Override
    public void onClick() {
        String name = findWidgetAction();
        // Once the battle has ended, the buttons do nothing.
        if (name == null || ended) {
            return;
        }
        if (name.equals("gear")) {
            pauseBattle();
            ScreenManager.getInstance().push(new PauseScreen());
        } else if (name.equals("fire")) {
            fire();
        } else if (name.equals("cannon")) {
            fireCannon();
        } else if (name.equals("talkie")) {
            callAirStrike();
        } else if (name.equals("medical")) {
            useMedical();
        } else if (name.equals("")) {
            FadeAnimator.getInstance().setState((byte) 1);
        }
    }

    @Override
    public void onLeave() {
    }
}
