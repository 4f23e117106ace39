/*
 * Shows a modal text box: the constructors store the message and dialogType, then layoutButtons
 * picks the frame bitmap and buttons for that type, centers the frame and wraps the text into
 * lines that draw renders. A touch goes through onTouchDown and then onClick, which, like goBack,
 * pops or replaces screens on ScreenManager and may change money, equipment or the game's running
 * state depending on dialogType. Type 52 also blinks an image and, on each enter call, advances
 * timers that post handler message 106 and poll GameUtils.getMacAddress until it returns text,
 * after which the dialog pops itself.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;

import com.game.cfph.CFPActivity;
import com.game.cfph.StringTable;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.element.Button;
import com.tonegames.cfp_nomal.R;

import java.util.Vector;

public class MessageDialog extends Screen {
    public static int mode = 1;
    /**
     * Top-left corner of the frame bitmap, set by centerOnBitmap; every button and text position
     * is an offset from it.
     */
    protected int originX;
    protected int originY;
    private String message;

    /**
     * Size in pixels of the frame bitmap images[0], also set by centerOnBitmap.
     */
    protected int width;
    protected int height;
    /**
     * Text colour for the message rows; layoutButtons replaces this default for dialogType 2.
     */
    public int highlightColor;
    public int fontSize;
    /**
     * Wrapped message rows from GameUtils.wrapText, one String per row.
     */
    protected Vector lines;
    /**
     * Position of the first row; it is centered horizontally only when the message fits on a
     * single row.
     */
    protected int textX;
    protected int textY;

    /**
     * Leaves message, lines and images unset because layoutButtons is not called here.
     */
    public MessageDialog() {
        highlightColor = 0x9e5900;
        fontSize = 16;
        dialogType = 2;
        visible = false;
    }

    /**
     * Looks the message up in StringTable by id; layerId 14 is set by every constructor except the
     * no-argument one.
     */
    public MessageDialog(int messageId, byte type) {
        highlightColor = 0x9e5900;
        fontSize = 16;
        layerId = 14;
        dialogType = type;
        message = StringTable.TextResources.getString(messageId);
        layoutButtons();
        visible = false;
    }

    /**
     * dialogType 20 gives a single centered ok button in layoutButtons.
     */
    public MessageDialog(int messageId) {
        highlightColor = 0x9e5900;
        fontSize = 16;
        layerId = 14;
        dialogType = 20;
        message = StringTable.TextResources.getString(messageId);
        layoutButtons();
        visible = false;
    }

    public MessageDialog(String str) {
        highlightColor = 0x9e5900;
        fontSize = 16;
        layerId = 14;
        dialogType = 20;
        message = str;
        layoutButtons();
        visible = false;
    }

    /**
     * Same as the id-and-type constructor but with literal text.
     */
    public MessageDialog(String str, byte type) {
        highlightColor = 0x9e5900;
        fontSize = 16;
        layerId = 14;
        dialogType = type;
        message = str;
        layoutButtons();
        visible = false;
    }

    @Override
    public void release() {
        super.release();
        lines = null;
        message = null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Fills the whole GameUtils screen rectangle first so the frame, text and buttons are
        // painted over it.
        Painter.fillRect(canvas, 80, 0, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
        Painter.drawImage(canvas, images[0], originX, originY, 20);
        Painter.setColor(highlightColor);
        Painter.setTextSize(fontSize);
        // Rows are 18 pixels apart whatever fontSize is; the third row, for example, is drawn at
        // textY + 36.
        int linesSize = lines.size();
        for (int i = 0; i < linesSize; i++)
            Painter.drawString(canvas, (String) lines.elementAt(i), textX, textY + i * 18, 20);

        // Restores size 16 so the extras and widgets below are not drawn at the message size.
        Painter.setTextSize(16);
        if (dialogType == 52) {
            // These offsets go with the bitmap set chosen by the same SDK test in layoutButtons.
            if (Build.VERSION.SDK_INT > 10) {
                Painter.drawImage(canvas, images[1], originX + 15, originY + 30, 20);
                // blinkCounter cycles 0 to 100, so this image shows on 91 of every 101 frames
                // (values 10 to 100).
                if (blinkCounter >= 10)
                    Painter.drawImage(canvas, images[2], originX + 190, originY + 82, 20);
            } else {
                Painter.drawImage(canvas, images[1], originX + 15, originY + 20, 20);
                if (blinkCounter >= 10)
                    Painter.drawImage(canvas, images[2], originX + 262, originY + 89, 20);
            }
            // The notice is drawn at size 13 near the bottom of the frame, then size 16 is
            // restored.
            Painter.setTextSize(13);
            Painter.setColor(0xFFFF0000);
            Painter.drawString(canvas, "\u6CE8:\u6E38\u620F\u4E2D\u65E0\u9700\u6253\u5F00WiFi!\u6B64\u64CD\u4F5C\u53EA\u4E3A\u786E\u5B9A\u7528\u6237\u8EAB\u4EFD.", originX + 10, originY + 154, 20);
            Painter.setTextSize(16);
        }
        // Widgets are drawn last so the buttons sit on top of the text.
        drawWidgets(canvas);
    }

    @Override
    public void enter() {
        // needsReload is cleared before the reset so the game restart and the pop happen once.
        if (needsReload) {
            needsReload = false;
            GameManager.getInstance().reset();
            GameUtils.gameState.start();
            ScreenManager.getInstance().pop();
        }
        if (dialogType == 52) {
            blinkCounter++;
            if (blinkCounter > 100)
                blinkCounter = 0;
            // wifiTimer runs 0 to 232; on reaching 233 it wraps to 0 and posts message 106
            // carrying the R.string.get_wifi text under the key "info".
            wifiTimer++;
            if (wifiTimer >= 233) {
                wifiTimer = 0;
                Message msg = new Message();
                msg.what = 106;
                msg.getData().putString("info", CFPActivity.instance.getResources().getString(R.string.get_wifi));
                CFPActivity.instance.handler.sendMessage(msg);
            }
            // Poll for the device info every tenth tick
            if (wifiTimer % 10 == 0) {
                // Ticks 0, 10, ... 230 poll here, including the tick right after the wrap.
                String deviceInfo = GameUtils.getMacAddress(CFPActivity.instance);
                int length = deviceInfo.length();
                // An empty result keeps the dialog up; a non-empty one is stored on the activity
                // as deviceInfo, sets SplashScreen.loginState to 2 and removes the dialog.
                if (length > 0) {
                    CFPActivity.instance.deviceInfo = deviceInfo;
                    SplashScreen.loginState = 2;
                    ScreenManager.getInstance().pop();
                }
            }
        }
    }

    @Override
    public void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().pop();
        if (dialogType == 4)
            ScreenManager.getInstance().push(new MainMenu());
        else if (dialogType == 21) {
            ScreenManager.getInstance().push(new MainMenuScreen2());
        } else if (dialogType == 7) {
            // Only itemIndex 0 and 2 push a screen; other values leave whatever was below the
            // dialog.
            switch (GameUtils.itemIndex) {
                case 0:
                    ScreenManager.getInstance().push(new MainMenuScreen2());
                    break;
                case 2:
                    ScreenManager.getInstance().push(new MainMenu());
                    break;
            }
        } else if ((dialogType == 52) || (dialogType == 51))
            CFPActivity.finishGame();
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onTouchDown() {
        // Records the pressed widget so that onClick can read its action name.
        findPressedWidget();
    }

    @Override
    public void onClick() {
        // The Button's name, "back" or "ok"; null when the touch hit no button.
        String name = findWidgetAction();
        if (name != null)
            if (name.equals("back")) {
                ScreenManager.getInstance().pop();
                if (dialogType == 4) {
                    ScreenManager.getInstance().push(new MainMenu());
                } else if (dialogType == 21) {
                    ScreenManager.getInstance().push(new MainMenuScreen2());
                } else if (dialogType == 52)
                    CFPActivity.finishGame();
                else if (dialogType == 7) {
                    switch (GameUtils.itemIndex) {
                        case 0:
                            ScreenManager.getInstance().clear();
                            ScreenManager.getInstance().push(new MainMenuScreen2());
                            break;
                        case 2:
                            ScreenManager.getInstance().push(new MainMenu());
                            break;
                    }
                }
            } else if (name.equals("ok")) {
                // Types 4, 6, 7, 21 and 52 leave the dialog on the stack here; -1 and 51 end the
                // game; the default only pops.
                switch (dialogType) {
                    case -1:
                        CFPActivity.finishGame();
                        break;
                    case 5:
                        ScreenManager.getInstance().pop();
                        HelpManager.getInstance().deleteSelectedSlot();
                        break;
                    case 4:
                        // Type 4 charges 10 by passing -10 to changeMoney.
                        GameUtils.changeMoney(-10);
                        break;
                    case 6:
                        break;
                    case 21:
                        break;
                    case 1:
                        ScreenManager.getInstance().clear();
                        ScreenManager.getInstance().push(new MainMenuScreen2());
                        SoundManager.getInstance().setMusic(R.raw.m_bg);
                        SoundManager.getInstance().playMusic();
                        break;
                    case 7:
                        GameUtils.purchasing = false;
                        // payInfo holds three entries per item, and the third entry of the
                        // selected item is subtracted; itemIndex 1 reads entry 5. That entry must
                        // be a decimal string within short range, or Short.valueOf throws.
                        GameUtils.changeMoney(Short.valueOf(GameUtils.payInfo[2 + GameUtils.itemIndex * 3]).shortValue() * -1);
                        break;
                    case 22:
                        ScreenManager.getInstance().pop();
                        // selectionType 0 equips selectedValue as the gun, anything else as the
                        // cannon, and saves only that list.
                        if (GameUtils.selectionType == 0) {
                            GameUtils.hero.equippedGun = GameUtils.selectedValue;
                            GameUtils.hero.saveGuns();
                        } else {
                            GameUtils.hero.equippedCannon = GameUtils.selectedValue;
                            GameUtils.hero.saveCannons();
                        }
                        break;
                    case 8:
                        // Two pops remove this dialog and the screen beneath it before
                        // LoadingScreen is pushed.
                        ScreenManager.getInstance().pop();
                        ScreenManager.getInstance().pop();
                        ScreenManager.getInstance().push(new LoadingScreen());
                        break;
                    case 0:
                        // Unlike case 8, this clears the entire stack.
                        ScreenManager.getInstance().clear();
                        ScreenManager.getInstance().push(new LoadingScreen());
                        break;
                    case 3:
                        // Stages 12, 16, 20 and 27 map to positions 1 to 4, every other stage to
                        // 0; at stage 20 TowerPlaceScreen gets (byte) 3.
                        int position = 0;
                        if (GameUtils.hero.currentStage == 12)
                            position = 1;
                        else if (GameUtils.hero.currentStage == 16)
                            position = 2;
                        else if (GameUtils.hero.currentStage == 20)
                            position = 3;
                        else if (GameUtils.hero.currentStage == 27)
                            position = 4;
                        ScreenManager.getInstance().pop();
                        ScreenManager.getInstance().push(new TowerPlaceScreen((byte) position));
                        break;
                    case 51:
                        CFPActivity.finishGame();
                        break;
                    case 52:
                        // Only posts empty message 112; the dialog stays and enter keeps polling.
                        CFPActivity.instance.handler.sendEmptyMessage(112);
                        break;
                    default:
                        ScreenManager.getInstance().pop();
                        break;
                }
            }
    }

    /**
     * Needs dialogType and message already set, as the constructors do; each call replaces images
     * and adds buttons with addWidget.
     */
    public void layoutButtons() {
        switch (dialogType) {
            // Types 8 and 7 share the menukuang2 frame at font 18; type 8 puts buttons 178 below
            // the top, type 7 puts them 35 above the bottom edge.
            case 8:
                images = new Bitmap[1];
                fontSize = 18;
                images[0] = GameUtils.loadBitmap(R.drawable.menukuang2);
                centerOnBitmap();
                addWidget(new Button("back", R.drawable.btn_cancel, R.drawable.btn_cancel_2, 20 + originX, originY + 178));
                addWidget(new Button("ok", R.drawable.btn_zc, R.drawable.btn_zc_2, originX + 201, originY + 178));
                break;
            case 7:
                images = new Bitmap[1];
                fontSize = 18;
                images[0] = GameUtils.loadBitmap(R.drawable.menukuang2);
                centerOnBitmap();
                addWidget(new Button("back", R.drawable.btn_cancel, R.drawable.btn_cancel_2, 15 + originX, (originY + height) - 35));
                // ok sits 95 pixels in from the right edge, back 15 in from the left.
                addWidget(new Button("ok", R.drawable.btn_sure, R.drawable.btn_sure_2, (originX + width) - 95, (originY + height) - 35));
                break;
            case 52:
                // Resetting the timer makes enter post its first message 233 calls after layout.
                wifiTimer = 0;
                images = new Bitmap[3];
                images[0] = GameUtils.loadBitmap(R.drawable.menukuang2);
                if (Build.VERSION.SDK_INT > 10) {
                    images[1] = GameUtils.loadBitmap(R.drawable.wifi_0);
                    images[2] = GameUtils.loadBitmap(R.drawable.wifi_1);
                } else {
                    images[1] = GameUtils.loadBitmap(R.drawable.wlan_0);
                    images[2] = GameUtils.loadBitmap(R.drawable.wlan_1);
                }
                centerOnBitmap();
                addWidget(new Button("back", R.drawable.btn_s_exit, R.drawable.btn_s_exit_2, originX + 15, originY + 180));
                // ok is placed 106 pixels in from the right edge of the frame.
                addWidget(new Button("ok", R.drawable.btn_s_options, R.drawable.btn_s_options_2, originX + width - 106, originY + 180));
                break;
            default:
                images = new Bitmap[1];
                fontSize = 16;
                images[0] = GameUtils.loadBitmap(R.drawable.wordmainbuttom);
                centerOnBitmap();
                // Types 20 and 51 get one ok button centered by x = originX + (width - 78) / 2, so
                // width 300 gives originX + 111; other types put ok at the left and back at the
                // right, the reverse of types 7 and 8.
                if ((dialogType == 20) || (dialogType == 51))
                    addWidget(new Button("ok", R.drawable.btn_sure, R.drawable.btn_sure_2, originX + (width - 78) / 2, (originY + height) - 30));
                else {
                    addWidget(new Button("back", R.drawable.btn_cancel, R.drawable.btn_cancel_2, (originX + width) - 95, (originY + height) - 30));
                    addWidget(new Button("ok", R.drawable.btn_sure, R.drawable.btn_sure_2, originX + 15, (originY + height) - 30));
                }
                break;
        }
        if (dialogType == 2)
            highlightColor = 14187008;
        // The wrap width leaves 20 pixels on each side, matching the multi-row textX of originX +
        // 20.
        lines = GameUtils.wrapText(message, width - 40, "", fontSize);
        // Example: width 300 and a 120-pixel row give textX = originX + 90 and textY = originY +
        // 26; several rows start at (originX + 20, originY + 20).
        if (lines.size() == 1) {
            int stringWidth = Painter.stringWidth((String) lines.elementAt(0), fontSize);
            textX = originX + (width - stringWidth) / 2;
            textY = 26 + originY;
        } else {
            textX = 20 + originX;
            textY = 20 + originY;
        }
    }

    /**
     * Centers the frame in a fixed 480 by 320 area rather than GameUtils.screenWidth; a 300 by 200
     * bitmap gets origin (90, 60). images[0] must be loaded first.
     */
    protected final void centerOnBitmap() {
        width = images[0].getWidth();
        height = images[0].getHeight();
        originX = (480 - width) / 2;
        originY = (320 - height) / 2;
    }

    /**
     * Counts enter calls for type 52 between posts of message 106.
     */
    private int wifiTimer;
    private boolean needsReload;
    /**
     * Selects the frame, buttons, drawing extras and what back and ok do.
     */
    protected byte dialogType;
    private int blinkCounter;
}
