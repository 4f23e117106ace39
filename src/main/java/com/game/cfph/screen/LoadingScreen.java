/*
 * Shows a background, a title and a loading bar that gains one shell icon per completed step,
 * while repeated calls to enter() build the battle in stages. In order, the stages remove layer 1
 * and stop sound, create a GameManager, load the config, release and restart the shared game state
 * with saved data read in between, set up the HUD and buttons, and pause and then resume the
 * battle. The last stage replaces this screen with the battle on the screen stack. The battle
 * field is assigned at step 2 and used from step 9 on, so the order of the steps matters.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BattleScreen;
import com.game.cfph.CFPActivity;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.model.GameConfig;
import com.game.cfph.element.Button;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

public final class LoadingScreen extends Screen {

/**
 * Stays null until step 2; it is pushed as the active screen at step 17.
 */
private GameManager battle;
private int barX;
/**
 * Number of enter() calls made so far; draw paints this many progress icons.
 */
private byte step;

public LoadingScreen()
{
    this.layerId = 5;
    this.images = new Bitmap[4];
    this.images[0] = GameUtils.loadBitmap(R.drawable.passbg);
    this.images[1] = GameUtils.loadBitmap(R.drawable.loadingbb);
    this.images[2] = GameUtils.loadBitmap(R.drawable.ui_danyao);
    this.images[3] = GameUtils.loadBitmap(R.drawable.loadingtitle);
    // Centres the bar on a 480-pixel-wide layout; for example, a 300-pixel bar gives barX = 90.
    this.barX = (480 - this.images[1].getWidth()) / 2;
    // Calls finishGame on the activity as soon as the screen is built, after its images are
    // already loaded.
    if (GameUtils.sdkEnabled && 
        BattleScreen.isReady()) {
        CFPActivity.instance.finishGame();
    }
}

public final void draw(Canvas c)
{
    ScreenLayout.reset();
    Painter.drawImage(c, this.images[0], 240, 160, 3);
    Painter.drawImage(c, this.images[3], 4, 4, 20);
    Painter.drawImage(c, this.images[1], this.barX, 240, 20);
    // Icons are spaced 10 pixels apart, starting 5 pixels inside the bar; the icon for step index
    // 17 sits at barX + 175.
    for (byte p = 0; (p < this.step); p++)
        Painter.drawImage(c, this.images[2], this.barX + 5 + p * 10, 246, 20);

}

// Loads one part of the battle per call; step counts the parts done
public final void enter()
{   
    if (step == 0)
    {
    	com.flurry.android.r.a("Login");
        ScreenManager.getInstance().removeLayer((byte)1);
        SoundManager.getInstance().stop();
    }
    else if (step == 2)
    {
        // Steps 9 through 17 dereference battle, so it must be created before them.
        battle = new GameManager();
    }
    else if (step == 3)
    {
        // The config is loaded through getInstance(), not through the reference just created,
        // which is discarded.
        new GameConfig();
        GameConfig.getInstance().load();
    }
    else if (step == 4)
    {
    	// The shared state is released here and started again at step 8, after the save data in
    	// step 7 has been read.
    	GameUtils.gameState.release();
    }
    else if (step == 5)
    {
    }
    else if (step == 7)
    {
        // Board and player stats are read only when continue was chosen; otherwise this step loads
        // nothing.
        if (GameUtils.continueSelected)
        {
        	SaveManager.loadBoard();
        	SaveManager.loadPlayerStats();
        }
    }
    else if (step == 8)
    {	
    	GameUtils.gameState.start();
    	SaveManager.loadFlags();
    	// Until the guided weapon upgrade is done, the briefing leads to it.
    	GameUtils.guideStep = (byte) (SaveManager.tutorialDone ? 0 : 1);
    }
    else if (step == 9)
    {
        battle.setupHud();
    }
    else if (step == 11)
    {
        // Fire, cannon and talkie are shown explicitly; the other three buttons are added without
        // show(). Fire and medical are offset from screenWidth so they follow the right edge.
        battle.addWidget(new Button("gear", R.drawable.btn_caidan, R.drawable.btn_caidan_2,
                                          10, 10, ScreenLayout.layoutWidth));
        
        Button fire = new Button("fire", R.drawable.fire, R.drawable.fire_2,
                                 GameUtils.screenWidth - 90, 230, ScreenLayout.layoutWidth);
        fire.show();
        battle.addWidget(fire);
        
        Button cannon = new Button("cannon",  R.drawable.swapweapon, R.drawable.swapweapon_2,
                                        -25, 230, ScreenLayout.layoutWidth);
        cannon.show();
        battle.addWidget(cannon);
        
        Button talkie = new Button("talkie",  R.drawable.allboom, R.drawable.allboom_2,
                                          0, 120, ScreenLayout.layoutWidth);
        talkie.show();
        battle.addWidget(talkie);
        
        battle.addWidget(new Button("medical", R.drawable.btn_medicalbuy,
                R.drawable.btn_medicalbuy_2,
                GameUtils.screenWidth - 38, 182, ScreenLayout.layoutWidth));

        battle.addWidget(new Button("", R.drawable.btn_xj_0,
                R.drawable.btn_xj_1,
                GameUtils.screenWidth - 88, 50,
                ScreenLayout.layoutWidth));
    }
    else if (step == 13)
    {
        	// Pausing here and resuming two steps later leaves one step, 14, between them that
        	// does nothing.
        	battle.pauseBattle();
    }
    else if (step == 15)
    {
        battle.resumeBattle();
    }
    else if (step == 16)
    {
    }
    else if (step == 17)
    {
        	com.umeng.a.a_2.a(CFPActivity.instance, "Login");
        	// The loading screen is popped before the battle is pushed, so it is not left on the
        	// stack; enterBattle goes through getInstance() rather than the battle field.
        	ScreenManager.getInstance().pop();
        	ScreenManager.getInstance().push(battle);
        	GameManager.getInstance().enterBattle();
    }
    // The increment runs after every branch, so steps with no branch (1, 6, 10, 12, 14) only
    // advance the bar.
    step++;
}

public final void onLeave() {}

public final void onTouchDown() {}

public final void onClick() {}

public final void goBack() {}
}
