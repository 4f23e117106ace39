/*
 * Shows one medal's details as a dimmed overlay. The constructor word-wraps four strings from a
 * string array, loads a frame, a star, a row mark and a reward caption, and centers the frame on a
 * 480 by 320 area. draw lays the frame, the medal, the wrapped text and three graded rows on top,
 * and uses the medal's star count to decide how many stars and row marks appear. The back button
 * or the back key pops the screen off the ScreenManager stack.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.element.Button;
import com.game.cfph.widget.MedalItem;
import com.game.cfph.StringTable;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.tonegames.cfp_nomal.R;

import java.util.Vector;

public final class AchievementDetailScreen extends Screen {
	private byte extraCount;
	private byte descCount;
	private byte titleCount;
	private byte rewardCount;
	private Vector extraLines;
	private Vector descLines;
	private Vector titleLines;
	private Vector rewardLines;
	private MedalItem medal;
	private int offsetX;
	private int offsetY;

	 /**
	  * strResId names a gloryinfo_N array: the medal's name, then the goal and reward of grades 1 to
	  * 3, drawn on the rows marked with one, two and three stars.
	  */
	 public AchievementDetailScreen(int strResId, MedalItem medalItem) {
        this.visible = false;  
        String[] strArray = StringTable.TextResources.getStringArray(strResId);
        this.titleLines = GameUtils.wrapText(strArray[0], 215, "", 16);
        this.titleCount = (byte) this.titleLines.size();
        this.descLines = GameUtils.wrapText(strArray[1], 240, "", 16);
        this.descCount = (byte) this.descLines.size();
        this.extraLines = GameUtils.wrapText(strArray[2], 240, "", 16);
        this.extraCount = (byte) this.extraLines.size();
        this.rewardLines = GameUtils.wrapText(strArray[3], 240, "", 16);
        this.rewardCount = (byte) this.rewardLines.size();
        this.medal = medalItem;
        this.images = new Bitmap[4];
        this.images[0] = GameUtils.loadBitmap(R.drawable.achievement_rim);
        this.images[1] = GameUtils.loadBitmap(R.drawable.star01);
        this.images[2] = GameUtils.loadBitmap(R.drawable.cancelling);
        this.images[3] = GameUtils.loadBitmap(R.drawable.rewardword);
        // Centers the frame: a frame 400 wide gives offsetX = (480 - 400) / 2 = 40, and every
        // position in draw is relative to these two offsets.
        this.offsetX = (480 - this.images[0].getWidth()) / 2;
        this.offsetY = (320 - this.images[0].getHeight()) / 2;
        this.addWidget(new Button("back", R.drawable.btn_bfanhui, R.drawable.btn_bfanhui_2, 184, 277));
    }
    
    @Override
    public final void release() {
        super.release();
        // Only the reference is dropped; the medal object comes from AchievementScreen's slot
        // list, whose own release calls release on it.
        this.medal = null;
        this.titleLines = null;
        this.descLines = null;
        this.extraLines = null;
        this.rewardLines = null;
    }
    
    @Override
    public final void draw(Canvas canvas) {
        // Fills the whole screen with color 0 at level 80 before the frame goes on top.
        Painter.fillRect(canvas, 80, 0, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
        Painter.drawImage(canvas, this.images[0], this.offsetX, this.offsetY, 20);
        this.medal.draw(canvas);
        // The three rows start at offsetY + 100, 150 and 200, 50 pixels apart; the caption, the
        // text lines, the row mark and the rank label of each row all use that same base.
        for (byte i = 0; i < 3; ++i) {
            Painter.drawImage(canvas, this.images[3], this.offsetX + 326 + 30, this.offsetY + 100 + i * 50 + 24, 20);
        }
        Painter.setColor(0xF8F8F7);
        for (byte i = 0; i < this.titleCount; ++i) {
            Painter.drawString(canvas, (String) this.titleLines.elementAt(i), this.offsetX + 100 + 10, this.offsetY + 25 + 24 + i * 16, 20);
        }
        Painter.setColor(0xBEBEBE);
        for (byte i = 0; i < this.descCount; ++i) {
            Painter.drawString(canvas, (String) this.descLines.elementAt(i), this.offsetX + 70 + 10, this.offsetY + 100 + 24 + i * 16, 20);
        }
        for (byte i = 0; i < this.extraCount; ++i) {
            Painter.drawString(canvas, (String) this.extraLines.elementAt(i), this.offsetX + 70 + 10, this.offsetY + 150 + 24 + i * 16, 20);
        }
        for (byte i = 0; i < this.rewardCount; ++i) {
            Painter.drawString(canvas, (String) this.rewardLines.elementAt(i), this.offsetX + 70 + 10, this.offsetY + 200 + 24 + i * 16, 20);
        }
        // A star count of n draws n stars across the top, 22 pixels apart, and marks the first n
        // rows; with 2 stars the marks go at offsetY + 131 and 181 and the third row stays
        // unmarked.
        for (byte i = 0; i < this.medal.getStarCount(); ++i) {
            Painter.drawImage(canvas, this.images[1], this.offsetX + 322 + 8 + i * 22, this.offsetY + 39, 20);
            Painter.drawImage(canvas, this.images[2], this.offsetX + 375, this.offsetY + 131 + i * 50, 20);
        }
        // rankLabels 0 to 2 label the three rows in order; the third sits 5 pixels further left
        // than the other two.
        Painter.drawLabel(canvas, GameUtils.rankLabels[0], this.offsetX + 326 + 20, this.offsetY + 100 + 20 + 24);
        Painter.drawLabel(canvas, GameUtils.rankLabels[1], this.offsetX + 326 + 20, this.offsetY + 150 + 20 + 24);
        Painter.drawLabel(canvas, GameUtils.rankLabels[2], this.offsetX + 326 + 15, this.offsetY + 200 + 20 + 24);
        this.drawWidgets(canvas);
    }
    
    @Override
    public final void enter() {}
    
    @Override
    public final void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().pop();
    }
    
    @Override
    public final void onTouchDown() {
        this.findPressedWidget();
    }
    
    @Override
    public final void onClick() {
        String clickedAction = this.findWidgetAction();
        // Unlike goBack, the on-screen back button pops without playing the click sound.
        if (clickedAction != null && clickedAction.equals("back")) {
            ScreenManager.getInstance().pop();
        }
    }
    
    @Override
    public final void onLeave() {}
}
