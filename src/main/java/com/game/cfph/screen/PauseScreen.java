/*
 * Pause overlay: a centered frame with a column of five buttons that resume play, open the weapon,
 * shop or options screens, or ask through a MessageDialog to return to the menu. Past level 1,
 * each enter call runs timers that send numbered messages to CFPActivity.instance.handler,
 * stepping through three message groups every nine seconds with an index shared with
 * MissionBriefingScreen. Both release and onLeave send the same three messages through
 * refreshHandlerMessages. Resuming, by button or back key, pops the screen and then calls
 * GameManager.resumeGame.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.CFPActivity;
import com.game.cfph.DomobAdManager;
import com.game.cfph.LevelScreen;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.element.Button;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.tonegames.cfp_nomal.R;

public final class PauseScreen extends Screen {
    /**
     * Starts at 0, so the first enter call past level 1 fires a group at once; a group whose
     * readiness check fails sets it back to 0, so the next group fires on the very next call.
     */
    private long lastSwitchTime = 0;
    private int imageWidth;
    private int imageHeight;
    private int offsetX;
    private int offsetY;

    public PauseScreen() {
        this.layerId = 3;
        this.visible = false;
        this.images = new Bitmap[1];
        this.images[0] = GameUtils.loadBitmap(R.drawable.ui_midkuangjia);
        this.imageWidth = this.images[0].getWidth();
        this.imageHeight = this.images[0].getHeight();
        this.offsetX = (480 - this.imageWidth) / 2;
        this.offsetY = (320 - this.imageHeight) / 2;
        // Centers the button column in the frame: 112 is the button width used for centering, and
        // 195 is the height of five buttons placed 39 pixels apart, with the whole stack raised 3
        // pixels.
        int buttonX = this.offsetX + (this.imageWidth - 112) / 2;
        int buttonY = this.offsetY + (this.imageHeight - 195) / 2 - 3;
        this.addWidget(new Button("resume", R.drawable.btn_back, R.drawable.btn_back_2, buttonX, buttonY));
        this.addWidget(new Button("weapon", R.drawable.btn_back3, R.drawable.btn_back3_2, buttonX, buttonY + 39));
        this.addWidget(new Button("shop", R.drawable.btn_shop, R.drawable.btn_shop_2, buttonX, buttonY + 78));
        this.addWidget(new Button("option", R.drawable.btn_set, R.drawable.btn_set_2, buttonX, buttonY + 117));
        this.addWidget(new Button("menu", R.drawable.btn_retreat, R.drawable.btn_retreat_2, buttonX, buttonY + 156));
    }

    /**
     * Sends codes 104, 13 and 15 in that order; the same three codes open the three groups in
     * enter.
     */
    private static void refreshHandlerMessages() {
        CFPActivity.instance.handler.sendEmptyMessage(104);
        CFPActivity.instance.handler.sendEmptyMessage(13);
        CFPActivity.instance.handler.sendEmptyMessage(15);
    }

    @Override
    public final void release() {
        super.release();
        refreshHandlerMessages();
    }

    @Override
    public final void draw(Canvas canvas) {
        Painter.fillRect(canvas, 80, 0, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
        Painter.drawImage(canvas, this.images[0], 240, 160, 3);
        this.drawWidgets(canvas);
    }

    @Override
    public final void enter() {
        // Level ids of 1 or below skip every timed message.
        if (GameUtils.gameState.levelId > 1) {
            // cycle through the three message groups every 9 seconds
            if (System.currentTimeMillis() - this.lastSwitchTime >= 9000) {
                this.lastSwitchTime = System.currentTimeMillis();
                // cycleIndex is a static of MissionBriefingScreen, so the rotation continues from
                // wherever that screen left it; it is advanced after each group and wraps from 2
                // back to 0.
                switch (MissionBriefingScreen.cycleIndex) {
                    case 0:
                        CFPActivity.instance.handler.sendEmptyMessage(13);
                        // Group 0 follows 13 with 14 when DomobAdManager reports ready, otherwise
                        // with 16 and a timer reset.
                        if (DomobAdManager.getInstance().isReady()) {
                            CFPActivity.instance.handler.sendEmptyMessage(14);
                            break;
                        } else {
                            CFPActivity.instance.handler.sendEmptyMessage(16);
                            this.lastSwitchTime = 0;
                            break;
                        }
                    case 1:
                        CFPActivity.instance.handler.sendEmptyMessage(15);
                        // Group 1 sends 105 and resets the timer only when a banner exists and has
                        // not loaded; a missing banner leads to 101, the same as a loaded one.
                        if (CFPActivity.instance.bannerAd != null && !CFPActivity.instance.bannerAd.isLoaded()) {
                            CFPActivity.instance.handler.sendEmptyMessage(105);
                            this.lastSwitchTime = 0;
                            break;
                        } else {
                            CFPActivity.instance.handler.sendEmptyMessage(101);
                            break;
                        }
                    case 2:
                        CFPActivity.instance.handler.sendEmptyMessage(104);
                        // Group 2 always ends with 10, whichever of 12 or 11 was sent first.
                        if (LevelScreen.getInstance().isReady()) {
                            CFPActivity.instance.handler.sendEmptyMessage(12);
                        } else {
                            CFPActivity.instance.handler.sendEmptyMessage(11);
                            this.lastSwitchTime = 0;
                        }
                        CFPActivity.instance.handler.sendEmptyMessage(10);
                        break;
                }
                if (++MissionBriefingScreen.cycleIndex > 2) {
                    MissionBriefingScreen.cycleIndex = 0;
                }
            }
            // An adShowTime of -1 turns this off; otherwise code 105 goes out at most once per 60
            // seconds, counted from the last send.
            if (GameUtils.adShowTime != -1 && System.currentTimeMillis() - GameUtils.adShowTime >= 60000) {
                GameUtils.adShowTime = System.currentTimeMillis();
                CFPActivity.instance.handler.sendEmptyMessage(105);
            }
            // The same 60-second rule applies to LevelScreen's lastRefreshTime and code 11, also
            // turned off by -1.
            if (LevelScreen.getInstance().lastRefreshTime != -1 && System.currentTimeMillis() - LevelScreen.getInstance().lastRefreshTime >= 60000) {
                LevelScreen.getInstance().lastRefreshTime = System.currentTimeMillis();
                CFPActivity.instance.handler.sendEmptyMessage(11);
            }
        }
    }

    @Override
    public final void goBack() {
        // goBack differs from the resume button only by the click sound.
        SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().pop();
        GameManager.getInstance().resumeGame();
    }

    @Override
    public final void onTouchDown() {
        this.findPressedWidget();
    }

    @Override
    public final void onClick() {
        String clickedAction = this.findWidgetAction();
        if (clickedAction != null) {
            if (clickedAction.equals("resume")) {
                ScreenManager.getInstance().pop();
                GameManager.getInstance().resumeGame();
            } else if (clickedAction.equals("weapon")) {
                // Only resume pops this screen; the weapon, options, menu and shop buttons push a
                // new screen on top of it.
                ScreenManager.getInstance().push(new ShopScreen2());
            } else if (clickedAction.equals("option")) {
                ScreenManager.getInstance().push(new MainMenuScreen(false));
            } else if (clickedAction.equals("menu")) {
                MessageDialog dialog = new MessageDialog(R.string.backmenu, (byte) 1);
                dialog.layoutButtons();
                ScreenManager.getInstance().push(dialog);
            } else if (clickedAction.equals("shop")) {
                ScreenManager.getInstance().push(new ShopScreen());
            } else if (clickedAction.equals("up")) {
                ScreenManager.getInstance().pop();
                GameManager.getInstance().startNextLevel();
            } else if (clickedAction.equals("dwon")) {
                GameUtils.gameState.levelId -= 2;
                ScreenManager.getInstance().pop();
                GameManager.getInstance().startNextLevel();
            } else if (clickedAction.equals("ok")) {
                ScreenManager.getInstance().pop();
                GameManager.getInstance().confirmResult();
            }
        }
    }

    @Override
    public final void onLeave() {
        refreshHandlerMessages();
    }
}
