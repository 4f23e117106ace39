/*
 * Shows one centered image over a red layer whose strength rises by 2 on each enter call up to
 * 100; once it has reached 10, a tap or the back key pops the screen and calls
 * GameManager.handleDefeat.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.tonegames.cfp_nomal.R;

public final class MainMenu extends Screen {
    
    private int fadeAlpha;
    
    public MainMenu() {
        this.layerId = 18;
        this.visible = false;
        this.fadeAlpha = 0;
        this.images = new Bitmap[1];
        this.images[0] = GameUtils.loadBitmap(R.drawable.ui_youlose);
    }
    
    @Override
    public final void draw(Canvas canvas) {
        Painter.fillRect(canvas, this.fadeAlpha, 0xFF0000, 0, 0, GameUtils.screenWidth, 320);
        Painter.drawImage(canvas, this.images[0], 240, 106, 3);
    }
    
    @Override
    public final void enter() {
        // Starting from 0, five calls reach 10, where input starts to count, and fifty reach the
        // cap of 100.
        this.fadeAlpha += 2;
        if (this.fadeAlpha >= 100) {
            this.fadeAlpha = 100;
        }
    }
    
    @Override
    public final void goBack() {
        // Below 10 the back key does nothing, so the screen stays up for at least five enter
        // calls.
        if (this.fadeAlpha >= 10) {
            SoundManager.getInstance().playSound(R.raw.beatsound);
            ScreenManager.getInstance().pop();
            GameManager.getInstance().handleDefeat();
        }
    }
    
    @Override
    public final void onTouchDown() {}
    
    @Override
    public final void onClick() {
        if (this.fadeAlpha >= 10) {
            ScreenManager.getInstance().pop();
            GameManager.getInstance().handleDefeat();
        }
    }
    
    @Override
    public final void onLeave() {}
}
