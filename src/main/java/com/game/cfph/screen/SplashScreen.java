/*
 * Shows a logo for at least three seconds, then checks the stored save identity against this
 * device before loading settings, progress, sounds and shared images and replacing itself with the
 * main menu. enter() drives the flow and checks the elapsed time on each call. The static
 * loginState is reset to 0 by the constructor: state 0 runs the identity comparison, and state 2
 * defers to SaveManager.isSameSignature(). Every failure shows an error and sets -1 or 1, which no
 * branch handles, so progress stops there.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BattleScreen;
import com.game.cfph.CFPActivity;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

public final class SplashScreen extends Screen {

/**
 * Selects the fill colour in draw and the branch in enter; initResources sets it to 2.
 */
private byte phase;
private long startTime;
/**
 * Minimum logo time in milliseconds, measured from startTime.
 */
private int delayMillis;
/**
 * These two flags make each kind of loading happen once across repeated enter() calls.
 */
private boolean resourcesLoaded;
private boolean dataLoaded;
/**
 * Values used here are 0 (check pending), 1 (save error), 2 (signature check) and -1 (load error).
 */
public static byte loginState;

public SplashScreen() 
{
    this.layerId = 0;
    loginState = 0;
    Painter.setTextSize(16);
    initResources();
}

/**
 * Restarts the timer, so every call begins a new three-second wait.
 */
private void initResources()
{
    this.images = new Bitmap[1];
    this.images[0] = GameUtils.loadBitmap(R.drawable.logo);
    this.delayMillis = 3000;
    this.startTime = System.currentTimeMillis();
    this.phase = 2;
}

/**
 * When reached from enter in phase 2 the delay has already passed, so the first call also switches
 * to the main menu. Setting the flags before loading keeps repeated calls from reloading.
 */
private void preloadAndContinue()
{
    if (GameUtils.sdkEnabled && 
        BattleScreen.isReady()) {
        CFPActivity.instance.finishGame();

    } else {
        if (!this.dataLoaded)
        {
            this.dataLoaded = true;
            SaveManager.loadSettings();
            SaveManager.loadProgress();
        }
        if (!this.resourcesLoaded)
        {
            this.resourcesLoaded = true;
            SoundManager.getInstance().load(R.raw.beatsound);
        	SoundManager.getInstance().load(R.raw.addhp);
        	SoundManager.getInstance().load(R.raw.airattackbomsound);
        	SoundManager.getInstance().load(R.raw.airattacksound);
        	SoundManager.getInstance().load(R.raw.boom);
        	SoundManager.getInstance().load(R.raw.bulletfalling);
        	SoundManager.getInstance().load(R.raw.call);
        	SoundManager.getInstance().load(R.raw.cannon1);
        	SoundManager.getInstance().load(R.raw.cannon2);
        	SoundManager.getInstance().load(R.raw.cannon3);
        	SoundManager.getInstance().load(R.raw.cannon4);
        	SoundManager.getInstance().load(R.raw.change);
        	SoundManager.getInstance().load(R.raw.changebulletsound);
        	SoundManager.getInstance().load(R.raw.gun2);
        	SoundManager.getInstance().load(R.raw.gun3);
        	SoundManager.getInstance().load(R.raw.gun4);
        	SoundManager.getInstance().load(R.raw.gun5);
        	SoundManager.getInstance().load(R.raw.lose);
        	SoundManager.getInstance().load(R.raw.loseclick);
        	SoundManager.getInstance().load(R.raw.playerbehit);
        	SoundManager.getInstance().load(R.raw.tankboom);
        	GameUtils.goldImage = GameUtils.loadBitmap(R.drawable.ui_huangjin);
            GameUtils.number2Image = GameUtils.loadBitmap(R.drawable.number2);
            GameUtils.number2AltImage = GameUtils.loadBitmap(R.drawable.number2_1);
            GameUtils.starImage = GameUtils.loadBitmap(R.drawable.star);
        }
        if (System.currentTimeMillis() - this.startTime >= this.delayMillis)
        {
            ScreenManager.getInstance().pop();
            ScreenManager.getInstance().push(new MainMenuScreen2());
            SoundManager.getInstance().play(R.raw.m_bg);
            SoundManager.getInstance().stopMusic();
        } 
    } 
}

public final void draw(Canvas c)
{
    switch (this.phase)
    {
        case 1:
            c.drawColor(-16767430);
            break;
        case 2:
            c.drawColor(-1);
            break;
        default:
            break;
    } 
    Painter.drawImage(c, this.images[0],  240, 160, 3);
}

public final void enter()
{
    if (this.phase == 1)
    {
        // In phase 1, settings and progress load while waiting; once the time is up, initResources
        // moves to phase 2 and restarts the timer.
        if (!this.dataLoaded)
        {
            this.dataLoaded = true;
            SaveManager.loadSettings();
            SaveManager.loadProgress();
        }
        if (System.currentTimeMillis() - this.startTime >= this.delayMillis)
        {
            initResources();
        }
    }
    else if (phase == 2 &&
             (System.currentTimeMillis() - startTime >= delayMillis))
    {
        if (loginState == 0)
        {
            // The identity check runs only while dataLoaded is false, which is before
            // preloadAndContinue has run.
            if (!dataLoaded)
            {
                SoundManager.getInstance().load(R.raw.beatsound);
                SaveManager.loadSlotList();
                // Compare the stored identity with this device's before going on
                if (CFPActivity.instance.deviceId.length() > 0)
                {
                    // With a device id and a completed load, a non-empty lastBuild must equal
                    // deviceId. Otherwise lastSignature must be non-empty and match deviceInfo.
                    if (SaveManager.loadCompleted)
                    {
                        if (SaveManager.lastBuild.length() > 0)
                        {
                            if (!CFPActivity.instance.deviceId.equals(SaveManager.lastBuild))
                            {
                            	// After the error, state -1 returns before any loading, and no
                            	// later branch continues from -1.
                            	SaveManager.showLoadError();
                                loginState = -1;
                                return;
                            }
                        }
                        else
                        {
                            if (SaveManager.lastSignature.length() <= 0)
                            {
                            	SaveManager.showLoadError();
                                loginState = -1;
                                return;
                            }
                            // An empty deviceInfo is reported as a save error with state 1 rather
                            // than as a mismatch.
                            if (CFPActivity.instance.deviceInfo.length() <= 0)
                            {
                            	SaveManager.showSaveError();
                                loginState = 1;
                                return;
                            }
                            if (!CFPActivity.instance.deviceInfo.equals(SaveManager.lastSignature))
                            {
                            	SaveManager.showLoadError();
                                loginState = -1;
                                return;
                            }
                        }
                    }
                }
                else if (!SaveManager.loadCompleted)
                {
                    // Without a device id and with no completed load, only a non-empty deviceInfo
                    // is needed to continue.
                    if (CFPActivity.instance.deviceInfo.length() <= 0)
                    {
                        SaveManager.showSaveError();
                        loginState = 1;
                        return;
                    }
                }
                else
                {
                    // Without a device id, a save that recorded a build identity is rejected.
                    if (SaveManager.lastBuild != null &&
                        SaveManager.lastBuild.length() > 0)
                    {
                    	SaveManager.showLoadError();
                        loginState = -1;
                        return;
                    }
                    
                    // The same signature rules as the device-id path follow: lastSignature must be
                    // non-empty, deviceInfo non-empty, and the two equal.
                    if (SaveManager.lastSignature.length() <= 0)
                    {
                    	SaveManager.showLoadError();
                        loginState = -1;
                        return;
                    }
                    if (CFPActivity.instance.deviceInfo.length() <= 0)
                    {
                    	SaveManager.showSaveError();
                        loginState = 1;
                        return;
                    }
                    if (!CFPActivity.instance.deviceInfo.equals(SaveManager.lastSignature))
                    {
                    	SaveManager.showLoadError();
                        loginState = -1;
                        return;
                    }
                }
            }
            // Reached only when every applicable check passed, or when a device id exists but the
            // load did not complete.
            preloadAndContinue();
        }
        else if (loginState == 2)
        {
            // In state 2 the signature comparison alone decides between continuing and a load
            // error.
            if (SaveManager.isSameSignature())
            {
                preloadAndContinue();
            }
            else
            {
            	SaveManager.showLoadError();
                loginState = -1;
            }
        } 
    } 
}

public final void onLeave() {
}

public final void onTouchDown() {
}

public final void onClick() {
}

public final void goBack() {
}
}
