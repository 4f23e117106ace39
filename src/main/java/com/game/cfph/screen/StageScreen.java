/*
 * Builds one button per stage index, named by that index. onClick parses the name back into
 * SaveManager.lastMode, then swaps this card for MapChooseScreen. The numbers drawn beside the
 * buttons are the index plus one, taken from the number1 image.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.element.Button;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

/**
 * The card that opens a stage, shown when the last one was passed: one button per stage offered,
 * numbered from 1. A button plays its stage: lastMode takes it and the map chooser opens.
 */
public class StageScreen extends Screen {

    public StageScreen(byte stage) {
        // First and last are equal, so the card has one button, at y 250.
        this(stage, stage);
    }

    /** Offers the stages first to last, the last one lowest on the screen. */
    protected StageScreen(byte first, byte last) {
        layerId = 2;
        images = new Bitmap[3];
        images[0] = GameUtils.loadBitmap(R.drawable.passbg);
        images[1] = GameUtils.loadBitmap(R.drawable.ui_guanka);
        images[2] = GameUtils.loadBitmap(R.drawable.number1);
        for (byte stage = first; stage <= last; stage++) {
            // Buttons stack upward 60 pixels apart from y 250: for stages 0 to 2, stage 0 is at
            // 130, stage 1 at 190 and stage 2 at 250.
            addWidget(new Button(String.valueOf(stage), R.drawable.btn_back, R.drawable.btn_back_2,
                    184, 250 - (last - stage) * 60));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Painter.drawImage(canvas, images[0], 240, 160, 3);
        Painter.drawImage(canvas, images[1], 240, 20, 17);
        for (int i = 0; i < widgets.size(); i++) {
            Button button = (Button) widgets.elementAt(i);
            // A button named "0" shows 1, drawn 30 pixels left of the button.
            Painter.drawNumber(canvas, images[2], Integer.parseInt(button.getName()) + 1, button.x - 30, button.y + 8);
        }
        drawWidgets(canvas);
    }

    @Override
    public void enter() {
    }

    /**
     * Back does nothing on this card; ResumeScreen overrides it.
     */
    @Override
    public void goBack() {
    }

    @Override
    public void onTouchDown() {
        // A touch only marks the pressed button; the action comes on the click.
        findPressedWidget();
    }

    @Override
    public void onClick() {
        String action = findWidgetAction();
        if (action != null) {
            // Every button name is a stage number, so it parses back to the stage index.
            SaveManager.lastMode = Byte.parseByte(action);
            ScreenManager.getInstance().pop();
            ScreenManager.getInstance().push(new MapChooseScreen());
        }
    }

    @Override
    public void onLeave() {
    }
}
