/*
 * Builds the main menu and routes its input. The constructor loads the slot list and globals,
 * picks the newest record if no slot is current, and adds a "continue" or a "new" button. draw
 * paints the background and logo, an optional SdkOverlay banner, the buttons, and an optional
 * SdkOverlay dialog on top. Each touch goes to that dialog first, then the banner, and only then
 * to the buttons. onClick turns the button's action string into a screen push.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.CFPActivity;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.element.Button;
import com.game.cfph.model.SaveRecord;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;
import com.tonegames.sdk.SdkOverlay;

public final class MainMenuScreen2 extends Screen {
	 public MainMenuScreen2() {
		 layerId = 1;
		 recycleImages();
         releaseWidgets();
         SaveManager.loadSlotList();
        SaveManager.loadGlobals();
    	SaveRecord record;
        // When no slot is chosen, the last element of records becomes current. This relies on a
        // non-null records list being non-empty, since elementAt(-1) throws.
        if (SaveManager.currentSlotKey == null && SaveManager.records != null) {
            record = (SaveRecord) SaveManager.records.elementAt(SaveManager.records.size() - 1);
            SaveManager.currentSlotKey = String.valueOf(record.id);
            // A record kind of 0 marks the first game slot.
            SaveManager.isFirstGameSlot = record.kind == 0;
            SaveManager.currentStage = record.stage;
        }
        // Reset on each construction, so only a later "continue" click sets it true.
        GameUtils.continueSelected = false;
        
        images = new Bitmap[2];
        images[0] = GameUtils.loadBitmap(R.drawable.menu_caidan);
        images[1] = GameUtils.loadBitmap(R.drawable.menu_logo);
        // recordsLoaded decides which button takes the shared spot at (360, 274).
        if (SaveManager.recordsLoaded) {
        	addWidget(new Button("continue", R.drawable.btn_mainback, R.drawable.btn_mainback_2, 360, 274));
        	
        } else {
        	addWidget(new Button("new", R.drawable.btn_pattern, R.drawable.btn_pattern_2, 360, 274));
        }
        addWidget(new Button("rms", R.drawable.btn_archive, R.drawable.btn_archive_2, 244, 274));
        addWidget(new Button("help", R.drawable.btn_help, R.drawable.btn_help_2, 130, 274));
        addWidget(new Button("glory", R.drawable.btn_honor, R.drawable.btn_honor_2, 14, 274));
        addWidget(new Button("more", R.drawable.btn_more, R.drawable.btn_more_2, 428, 8));
    }


    /**
     * Only ever sets the flag. Calling it more than once changes nothing.
     */
    private static void markGameLoaded() {
        if (!GameUtils.gameLoaded) {
            GameUtils.gameLoaded = true;
        }
    }

    @Override
	public final void draw(Canvas g) {
        ScreenLayout.reset();
        Painter.drawImage(g, images[0], 240, 160, 3);
        Painter.drawImage(g, images[1], 240, 9, 17);
    	if(SdkOverlay.bannerVisible)
    	SdkOverlay.drawBanner(g); 
    	drawWidgets(g);
    	// The dialog is painted last so it covers the banner and buttons, matching the touch
    	// order.
    	if(SdkOverlay.dialogVisible)
    		SdkOverlay.drawDialog(g);
    }

    @Override
	public final void enter() {
    }

    @Override
	public final void goBack() {
    	SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().push(new MessageDialog(R.string.exitgame, (byte) -1));
    }

    @Override
	public final void onTouchDown() {
    	// the dialog layer lies above the banner and gets the touch first
    	boolean handled=false;
    	if(SdkOverlay.dialogVisible)
    		handled= SdkOverlay.dialogTouchDown( GameUtils.touchX,  GameUtils.touchY,
    				ScreenLayout.offsetX, 
	        		 ScreenLayout.offsetY);
    	// A banner hit returns at once, and a dialog hit returns at the check below. Only touches
    	// that neither layer claims reach the buttons.
    	if(!handled&&
    			 SdkOverlay.bannerVisible){
    	        if(SdkOverlay.bannerTouchDown(GameUtils.touchX,  GameUtils.touchY, 
    	        		ScreenLayout.offsetX, 
    	        		ScreenLayout.offsetY))
    	        	return;
    		}
    	if(handled)
    		return;
        findPressedWidget();
    }

    @Override
	public final void onClick() {
    	boolean handled=false;
    	// Mirrors onTouchDown with release coordinates and the touch-up calls, so a click is
    	// offered to the overlay layers in the same order.
    	if(SdkOverlay.dialogVisible)
    		handled= SdkOverlay.dialogTouchUp( GameUtils.releaseX,  GameUtils.releaseY,
    				ScreenLayout.offsetX, 
	        		 ScreenLayout.offsetY);
    		if(!handled&&
    				SdkOverlay.bannerVisible){
    	        if(SdkOverlay.bannerTouchUp(GameUtils.releaseX,  GameUtils.releaseY, 
    	        		ScreenLayout.offsetX, 
    	        		ScreenLayout.offsetY))
    	        	return;
    		}
    		if(handled)
    			return;
        String action = findWidgetAction();
        if (action != null) {
            if (action.equals("new")) {
                ScreenManager.getInstance().push(new GameManager_NewGame());
                markGameLoaded();
            } else if (action.equals("continue")) {
            	// A slot with stage above 0 resumes at that stage. A stage of 0 or below is copied
            	// to lastMode and opens map choice. With no slot, nothing is pushed, but the game
            	// is still marked loaded.
            	GameUtils.continueSelected=true;
                SaveRecord slot = SaveManager.findCurrentSlot();
                if (slot != null) {
                    if (slot.stage > 0) {
                        ScreenManager.getInstance().push(new ResumeScreen(slot.stage));
                    } else {
						SaveManager.lastMode = slot.stage;
						ScreenManager.getInstance().push(new MapChooseScreen());
                	}
                }
                markGameLoaded();
            } else if (action.equals("rms")) {
					// This menu is popped before HelpManager is pushed, so leaving that screen
					// does not return to this instance. The other actions push on top of it.
					ScreenManager.getInstance().pop();
					ScreenManager.getInstance().push(new HelpManager());
				markGameLoaded();
            } else if (action.equals("help")) {
					ScreenManager.getInstance().push(new MainMenuScreen(true));
            } else if (action.equals("glory")) {
					ScreenManager.getInstance().push(new AchievementScreen());
            } else if(action.equals("exit")){
            	CFPActivity.finishGame();
            }else if (action.equals("more")) {
            	ScreenManager.getInstance().push(new MoreScreen());
            }else if (action.equals("moregame")) {
            	CFPActivity.instance.handler.sendEmptyMessage(201);
            }
        }
    }

    @Override
	public final void onLeave() {
    }
}
