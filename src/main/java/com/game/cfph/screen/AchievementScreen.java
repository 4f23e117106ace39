/*
 * Builds the achievement screen from SaveManager.extraData, read as one group of three bytes per
 * medal, where a nonzero byte means that grade is earned. A fixed set of ten decorative medals
 * uses lit or black icons depending on whether their group has any grade. A paged ItemGrid holds
 * one MedalItem per group, four across, two down and eight per page. Touches go to the buttons
 * first and to the grid only when no button is hit. A tap on a grid cell maps the cell to a slot
 * index and pushes AchievementDetailScreen with that slot's string array and MedalItem.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.element.Button;
import com.game.cfph.widget.MedalItem;
import com.game.cfph.StringTable;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.ItemGrid;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

import java.util.Iterator;
import java.util.Vector;

public final class AchievementScreen extends Screen {
    /**
     * Ten medals with fixed screen positions and level 0, drawn through drawFrame; they are not
     * part of the grid and take no touches.
     */
    private Vector medals;
    /**
     * One MedalItem per three-byte group of SaveManager.extraData, in group order; onClick indexes
     * it directly by slot number, and the detail screen shares these same objects.
     */
    private Vector slots;
    private ItemGrid grid;
    
    public AchievementScreen() {
        this.medals = null;
        this.slots = null;
        this.grid = null;
        this.images = new Bitmap[2];
        this.images[0] = GameUtils.loadBitmap(R.drawable.menu_achbeijing);
        this.images[1] = GameUtils.loadBitmap(R.drawable.achievement_bg);
        int medalIcon = 0;
        this.medals = new Vector(10, 1);
        // The black icon is chosen when the group has no earned grade, e.g. group 0 holding bytes
        // 0, 0, 0.
        medalIcon = AchievementScreen.isEmpty(0) ? 
        		R.drawable.medal_0_3_black : R.drawable.medal_0_3;
        medals.add(new MedalItem(medalIcon, 0, 195, 138));
        medalIcon = AchievementScreen.isEmpty(9) ?
        		R.drawable.medal_9_3_black : R.drawable.medal_9_3;
        medals.add(new MedalItem(medalIcon, 0, 211, 141));
        
        medalIcon = AchievementScreen.isEmpty(8) ? 
        		R.drawable.medal_8_3_black : R.drawable.medal_8_3;
        medals.add(new MedalItem(medalIcon, 0, 229, 144));
        medalIcon = AchievementScreen.isEmpty(7) ?
        		R.drawable.medal_7_3_black : R.drawable.medal_7_3;
        medals.add(new MedalItem(medalIcon, 0, 248, 148));
        medalIcon = AchievementScreen.isEmpty(3) ? 
        		R.drawable.medal_3_3_black : R.drawable.medal_3_3;
        medals.add(new MedalItem(medalIcon, 0, 411, 134));
        medalIcon = AchievementScreen.isEmpty(1) ? 
        		R.drawable.medal_1_3_black : R.drawable.medal_1_3;
        medals.add(new MedalItem(medalIcon, 0, 409, 176));
        medalIcon = AchievementScreen.isEmpty(4) ?
        		R.drawable.medal_4_3_black : R.drawable.medal_4_3;
        medals.add(new MedalItem(medalIcon, 0, 389, 137));
        medalIcon = AchievementScreen.isEmpty(5) ?
        		R.drawable.medal_5_3_black : R.drawable.medal_5_3;
        medals.add(new MedalItem(medalIcon, 0, 368, 140));
        medalIcon = AchievementScreen.isEmpty(2) ? 
        		R.drawable.medal_2_3_black : R.drawable.medal_2_3;
        medals.add(new MedalItem(medalIcon, 0, 357, 184));
        medalIcon = AchievementScreen.isEmpty(6) ?
        		R.drawable.medal_6_3_black : R.drawable.medal_6_3;
        medals.add(new MedalItem(medalIcon, 0, 354, 142));
        this.grid = new ItemGrid();
        // buildMedals needs the grid to exist, since it hands the slot list to it; scrolling is
        // reset and paging enabled only after the items are set.
        buildMedals();
        this.grid.resetScroll();
        this.grid.enablePaging();
        this.grid.setPageIndicator(69, 295, (byte)3); 
        this.addWidget(new Button("back", R.drawable.btn_bfanhui,
        		R.drawable.btn_bfanhui_2, 348, 274));
    }
    
    /**
     * Returns true only when all three bytes of group n are zero; bytes 1, 0, 0 make it false.
     */
    private static boolean isEmpty(int n) {
        boolean result = true;
        for (byte i = 0; i < 3; ++i) {
            if (SaveManager.extraData[n * 3 + i] != 0) {
                result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * Scans from the third byte down and returns the position of the highest nonzero byte plus
     * one, so bytes 1, 0, 1 give 3, bytes 1, 1, 0 give 2 and all zeros give 0.
     */
    private static byte getSlotLevel(int n) {
        byte level = 0;
        for (byte i = 2; i >= 0; --i) {
            if (SaveManager.extraData[n * 3 + i] != 0) {
                level = (byte)(i + 1);
                break;
            }
        }
        return level;
    }
    
    private void buildMedals() {
        byte itemY = 0;
        byte page = 0;
        int startX = 0;
        int itemX = 0;
        int totalSlots;
        // Bytes past a multiple of three are dropped by the integer division; 60 bytes give 20
        // slots.
        totalSlots = SaveManager.extraData.length / 3;
        this.slots = new Vector(totalSlots, 1);
        // 4 medals per row, 2 rows per page, pages laid out side by side
        for (byte i = 0; i < totalSlots; ++i) {
            // itemX steps 36 pixels per column; every fourth slot moves down 64 pixels to a new
            // row, and every eighth instead starts a new page 146 pixels on, with both offsets
            // reset.
            if (i != 0) {
                if (i % 4 == 0) {
                    itemY += 64;
                    if (i % 8 == 0) {
                        startX += 146;
                        itemX = 0;
                        page++;
                        itemY = 0;
                    } else {
                        itemX = 0;
                    }
                } else {
                	itemX += 36;
                }
            }
            int res;
            if (i == 0) {
                res =  R.drawable.medal_0;
            } else if (i == 9) {
                res =  R.drawable.medal_9;
            } else if (i == 8) {
                res =  R.drawable.medal_8;
            } else if (i == 7) {
                res =  R.drawable.medal_7; 
            } else if (i == 3) {
                res =  R.drawable.medal_3;
            } else if (i == 1) {
                res =  R.drawable.medal_1;
            } else if (i == 4) {
                res =  R.drawable.medal_4;
            } else if (i == 5) {
                res =  R.drawable.medal_5;
            } else if (i == 2) {
                res =  R.drawable.medal_2;
            } else if (i == 6) {
                res =  R.drawable.medal_6;
            } else if (i == 10) {
                res =  R.drawable.medal_10;
            } else if (i == 11) {
                res =  R.drawable.medal_11;
            } else if (i == 12) {
                res =  R.drawable.medal_12;
            } else if (i == 13) {
                res =  R.drawable.medal_13;
            } else if (i == 14) {
                res =  R.drawable.medal_14;
            } else if (i == 15) {
                res =  R.drawable.medal_15;
            } else if (i == 16) {
                res =  R.drawable.medal_16;
            } else if (i == 17) {
                res =  R.drawable.medal_17;
            } else if (i == 18) {
                res =  R.drawable.medal_18;
            } else if (i == 19) {
                res =  R.drawable.medal_19;
            }else {
                // Groups past the twentieth get resource id -1 instead of an icon.
                res = -1;
            }
            // x = itemX + 19 + page * 146 and y = itemY + 167, e.g. slot 13 (page 1, second row,
            // second item) lands at x = 201, y = 231.
            this.slots.add(new MedalItem(res, getSlotLevel(i), itemX + 19 + page * 146, itemY + 167));
        }
        // startX ends at 146 times the last page index, so the width passed is 146 per page: 20
        // slots fill pages 0 to 2 and give 292 + 146 = 438.
        this.grid.setItems(startX + 146, this.slots);
    }
    
    @Override
    public final void release() {
        super.release();
        // Each part is released and nulled only while still set, so parts already freed are
        // skipped.
        if (this.grid != null) {
            this.grid.release();
            this.grid = null;
        }
        if (this.medals != null) {
            final Iterator<MedalItem> iterator = this.medals.iterator();
            while (iterator.hasNext()) {
                iterator.next().release();
            }
            this.medals = null;
        }
        if (this.slots != null) {
            final Iterator<MedalItem> iterator2 = this.slots.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().release();
            }
            this.slots = null;
        }
    }
    
    @Override
    public final void draw(Canvas canvas) {
        // Resets the shared layout state each frame; onClick subtracts its offsetX and offsetY
        // from the touch point when finding a cell.
        StringTable.ScreenLayout.reset();
        Painter.drawImage(canvas, this.images[0], 240, 160, 3);
        Painter.drawImage(canvas, this.images[1], 0, 122, 20);
        Iterator<MedalItem> iterator = this.medals.iterator();
        while (iterator.hasNext()) {
            iterator.next().drawFrame(canvas, 0);
        }
        this.grid.draw(canvas);
        this.drawWidgets(canvas);
    }
    
    @Override
    public final void enter() {
        // Advances the grid once per call to enter.
        this.grid.update();
    }
    
    @Override
    public final void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().pop();
    }
    
    @Override
    public final void onTouchDown() {
        // The grid sees the press only when no button took it, so a press on back never reaches
        // the grid.
        if (this.findPressedWidget() == null) {
            this.grid.onTouchDown();
        }
    }
    
    @Override
    public final void onClick() {
        final String clickedAction = this.findWidgetAction();
        if (clickedAction != null) {
            // Like the detail screen, the on-screen back button pops without the click sound that
            // goBack plays.
            if (clickedAction.equals("back")) {
                ScreenManager.getInstance().pop();
                return;
            }
        }
        else {
            final byte currentPage = this.grid.getCurrentPage();
            // A tap counts only when the grid is not scrolling and the touch lies inside the
            // grid's rectangle shrunk by 4 pixels in width and height, so a release that ends a
            // swipe opens nothing.
            if (this.grid.isScrolling() || !GameUtils.isTouchInRect(this.grid.getX(), this.grid.getY(), this.grid.getWidth() - 4, this.grid.getHeight() - 4)) {
                return;
            }
            // cell of the touched medal: 4 columns and 2 rows per page
            final int col = (byte)((GameUtils.touchX - this.grid.getX() - StringTable.ScreenLayout.offsetX) / (this.grid.getWidth() / 4));
            final int row = (byte)((GameUtils.touchY - this.grid.getY() - StringTable.ScreenLayout.offsetY) / (this.grid.getHeight() / 2));
            // Here col is the horizontal cell 0 to 3 and row the vertical 0 to 1; e.g. page 1, row
            // 1, col 2 gives 8 + 4 + 2 = 14.
            final byte slotIndex = (byte)(row * 4 + col + currentPage * 8);
            // Taps on empty cells of the last page give an index past the end of slots and are
            // dropped; with 20 slots, page 2, row 1, column 0 gives 20 and returns.
            if (slotIndex > this.slots.size() - 1) {
                return;
            }
            
            // The slot index picks both the gloryinfo array and the MedalItem, so slot i always
            // pairs gloryinfo_i with the medal built from group i.
            ScreenManager.getInstance().push(new AchievementDetailScreen((new int[]{R.array.gloryinfo_0, R.array.gloryinfo_1, R.array.gloryinfo_2,
                    R.array.gloryinfo_3, R.array.gloryinfo_4, R.array.gloryinfo_5, R.array.gloryinfo_6,
                    R.array.gloryinfo_7, R.array.gloryinfo_8, R.array.gloryinfo_9, R.array.gloryinfo_10,
                    R.array.gloryinfo_11, R.array.gloryinfo_12, R.array.gloryinfo_13, R.array.gloryinfo_14,
                    R.array.gloryinfo_15, R.array.gloryinfo_16, R.array.gloryinfo_17, R.array.gloryinfo_18,
                    R.array.gloryinfo_19})[slotIndex], (MedalItem)this.slots.elementAt(slotIndex)));
            
        }
    }
    
    @Override
    public final void onLeave() {
    }
}
