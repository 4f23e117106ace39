/*
 * Keeps its own picked row and scroll offset over SaveManager.records, and the list is drawn
 * clipped inside a fixed box. Loading only copies the record's id, kind and stage into
 * SaveManager's current-slot fields and rebuilds the main menu. The static instance holds the
 * screen last constructed, so code outside it can reach deleteSelectedSlot() through
 * getInstance().
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.element.Button;
import com.game.cfph.model.SaveRecord;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.game.cfph.sound.SoundManager;
import com.tonegames.cfp_nomal.R;

/**
 * "rms": the save slots, one row each with its date and stage, the most recently saved last; the
 * list is dragged up and down. A tap picks a row. "new" starts another slot; "load" makes the
 * picked slot the current one and returns to the menu, whose "continue" resumes it; "delete" asks
 * first (dialog type 5), whose ok calls deleteSelectedSlot().
 */
public final class HelpManager extends Screen {
    /**
     * The list box is 360 by 180 pixels at (60, 60), so five 36-pixel rows are visible at once.
     */
    private static final int LIST_X = 60;
    private static final int LIST_Y = 60;
    private static final int LIST_WIDTH = 360;
    private static final int LIST_HEIGHT = 180;
    private static final int ROW_HEIGHT = 36;
    private static HelpManager instance;
    /**
     * Index into SaveManager.records; it starts at row 0.
     */
    private int selected;
    /**
     * Pixels the list is dragged up, from 0 to the row count times 36 less 180.
     */
    private int scrollY;

    public HelpManager() {
        instance = this;
        layerId = 4;
        images = new Bitmap[1];
        images[0] = GameUtils.loadBitmap(R.drawable.mene_beijing2);
        addWidget(new Button("new", R.drawable.btn_pattern, R.drawable.btn_pattern_2, 8, 268));
        addWidget(new Button("load", R.drawable.btn_load, R.drawable.btn_load_2, 126, 268));
        addWidget(new Button("delete", R.drawable.btn_delete, R.drawable.btn_delete_2, 244, 268));
        addWidget(new Button("back", R.drawable.btn_bfanhui, R.drawable.btn_bfanhui_2, 362, 268));
    }

    public static HelpManager getInstance() {
        return instance;
    }

    /** Deletes the picked slot, as the dialog confirmed, and shows the list from its top. */
    public void deleteSelectedSlot() {
        SaveManager.deleteSlot(selected);
        // The old index may now point past the last slot, and the scroll range has shrunk, so both
        // start again from 0.
        selected = 0;
        scrollY = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Painter.drawImage(canvas, images[0], 240, 160, 3);
        if (SaveManager.records != null) {
            canvas.save();
            // Rows dragged outside the box are cut off; save and restore undo the clip before the
            // buttons are drawn.
            canvas.clipRect(LIST_X, LIST_Y, LIST_X + LIST_WIDTH, LIST_Y + LIST_HEIGHT);
            for (int i = 0; i < SaveManager.records.size(); i++) {
                SaveRecord record = (SaveRecord) SaveManager.records.elementAt(i);
                // Rows lie 36 pixels apart, moved up by scrollY: row 2 with scrollY 20 sits at 60
                // + 72 - 20 = 112.
                int rowY = LIST_Y + i * ROW_HEIGHT - scrollY;
                // The picked row gets alpha 160 and the others 60; the height less 4 leaves a gap
                // between rows.
                Painter.fillRect(canvas, i == selected ? 160 : 60, 0, LIST_X, rowY, LIST_WIDTH, ROW_HEIGHT - 4);
                Painter.setColor(0xFFFFFF);
                Painter.drawString(canvas, record.date, LIST_X + 10, rowY + 8, 20);
                // The stored stage counts from 0, so it is shown plus one, against the box's right
                // edge.
                Painter.drawString(canvas, "第" + (record.stage + 1) + "阶段", LIST_X + LIST_WIDTH - 10, rowY + 8, 24);
            }
            canvas.restore();
        }
        drawWidgets(canvas);
    }

    @Override
    public void enter() {
    }

    @Override
    public void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
        // Back plays the tap sound and replaces this screen with a newly built menu.
        ScreenManager.getInstance().pop();
        ScreenManager.getInstance().push(new MainMenuScreen2());
    }

    /** A touch on no button drags the list, as far as it reaches. */
    @Override
    public void onTouchDown() {
        if (findPressedWidget() == null && SaveManager.records != null) {
            // Moving the finger up raises scrollY; lastTouchY is updated so each event applies
            // only the movement since the last one.
            scrollY -= GameUtils.touchY - GameUtils.lastTouchY;
            GameUtils.lastTouchY = GameUtils.touchY;
            // With 7 slots the maximum is 7 × 36 - 180 = 72. With five or fewer the bound is
            // negative, and the outer max holds it at 0.
            scrollY = Math.max(0, Math.min(scrollY, SaveManager.records.size() * ROW_HEIGHT - LIST_HEIGHT));
        }
    }

    @Override
    public void onClick() {
        String action = findWidgetAction();
        if (action == null) {
            if (SaveManager.records != null && GameUtils.isTouched(LIST_X, LIST_Y, LIST_WIDTH, LIST_HEIGHT)) {
                // The touch is turned into a row index: a touch at y 130 with scrollY 20 gives
                // (130 - 60 + 20) / 36 = 2.
                int row = (GameUtils.touchY - LIST_Y + scrollY) / ROW_HEIGHT;
                // A touch in the box below the last row leaves the pick as it was.
                if (row < SaveManager.records.size()) {
                    selected = row;
                }
            }
        } else if (action.equals("back")) {
            goBack();
        } else if (action.equals("new")) {
            ScreenManager.getInstance().push(new GameManager_NewGame());
        } else if (SaveManager.records != null) {
            if (action.equals("load")) {
                SaveRecord record = (SaveRecord) SaveManager.records.elementAt(selected);
                SaveManager.currentSlotKey = String.valueOf(record.id);
                SaveManager.isFirstGameSlot = record.kind == 0;
                SaveManager.currentStage = record.stage;
                // The menu is rebuilt rather than uncovered, so it reads the new current slot.
                ScreenManager.getInstance().pop();
                ScreenManager.getInstance().push(new MainMenuScreen2());
            } else if (action.equals("delete")) {
                ScreenManager.getInstance().push(new MessageDialog("删除这个存档?", (byte) 5));
            }
        }
    }

    @Override
    public void onLeave() {
    }
}
