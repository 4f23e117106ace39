/*
 * Lets the player pick a map and turns that choice into a starting stage. The constructor creates
 * a new Hero, loads saved stats, then adds map buttons. If lastMode is below currentStage, all
 * maps are shown; otherwise maps unlock by hero.maxStage. visibleRowCount limits which regions of
 * the map sheet draw paints. Touch-down records the pressed map in selectedMapIndex, and onClick
 * turns it into a stage and a follow-up screen.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.CFPActivity;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.element.Button;
import com.game.cfph.entity.Hero;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

public final class MapChooseScreen extends Screen {

    /**
     * -1 means no map. 0 to 4 are map1 to map5, and 5 is "mapmore".
     */
    private byte selectedMapIndex = -1;
    /**
     * draw paints region 0 plus regions 1 to visibleRowCount-1, so 13 covers every row of
     * spriteRects.
     */
    private byte visibleRowCount;

    public MapChooseScreen() {
        layerId = 18;
        images = new Bitmap[1];
        images[0] = GameUtils.loadBitmap(R.drawable.mapchoose);
        // regions of the map sheet; the first one is always drawn as the background
        spriteRects = new short[][] {{0, 0, 0, 0, 480, 320}, 
    	{38, 157, 484, 0, 14, 10}, 
    	{44, 100, 481, 0, 2, 44},
    	{44, 117, 481, 0, 2, 44},
    	{102, 241, 484, 0, 14, 10}, 
    	{108, 201, 481, 0, 2, 44},
    	{224, 158, 484, 0, 14, 10}, 
    	{230, 117, 481, 0, 2, 44}, 
    	{230, 90, 481, 0, 2, 44},
    	{354, 221, 484, 0, 14, 10}, 
    	{360, 180, 481, 0, 2, 44},
    	{454, 164, 484, 0, 14, 10}, 
    	{460, 123, 481, 0, 2, 44}};
        // The Hero is created before the loads and before any maxStage read below.
        GameUtils.hero = new Hero();
        SaveManager.loadBasicStats();
        SaveManager.loadPlayerStats();
        SaveManager.loadGlobals();
        
    	// In this branch every map button and "mapmore" are added, with no unlock check.
    	if (SaveManager.lastMode < SaveManager.currentStage) {
            addWidget(new Button("map1", R.drawable.btnsea_1, R.drawable.btnsea_1_2, 20, 80));
            addWidget(new Button("map2", R.drawable.btnsea_2, R.drawable.btnsea_2_2, 71, 165));
            addWidget(new Button("map3", R.drawable.btnsea_3, R.drawable.btnsea_3_2, 160, 70));
            addWidget(new Button("map4", R.drawable.btnsea_4, R.drawable.btnsea_4_2, 282, 142));
            addWidget(new Button("map5", R.drawable.btnsea_5, R.drawable.btnsea_5_2, 346, 70));
            addWidget(new Button("mapmore", R.drawable.btn_6, R.drawable.btn_6_2, 185, 225));
            visibleRowCount = 13;
    	}  else {    		
    		// Map n appears once maxStage exceeds 6(n-1). While maxStage is still within that
    		// map's six stages, its two images are swapped to mark it. Example: maxStage 14 gives
    		// maps 1-3, map3 marked, and visibleRowCount 9.
    		if (GameUtils.hero.maxStage <= 6) {
    			// Passing the two images in reverse order is what marks the map that holds the
    			// current maxStage.
    			addWidget(new Button("map1", R.drawable.btnsea_1_2, R.drawable.btnsea_1, 20, 80));
    		} else {
    			addWidget(new Button("map1", R.drawable.btnsea_1, R.drawable.btnsea_1_2, 20, 80));
    		}
    		// With only map1 unlocked, regions 1 to 3 are drawn.
    		visibleRowCount = 4;
    		if (GameUtils.hero.maxStage > 6) {
    			visibleRowCount = 6;
    			if (GameUtils.hero.maxStage <= 12) {
    				addWidget(new Button("map2", R.drawable.btnsea_2_2, R.drawable.btnsea_2, 71, 165));    				
    			} else {
    				addWidget(new Button("map2", R.drawable.btnsea_2, R.drawable.btnsea_2_2, 71, 165));
    			}
    		}
    		if (GameUtils.hero.maxStage > 12) {
    			visibleRowCount = 9;
    			if (GameUtils.hero.maxStage <= 18) {
    				// In this branch map3 sits at y 65, not 70 as above.
    				addWidget(new Button("map3", R.drawable.btnsea_3_2, R.drawable.btnsea_3, 160, 65));
    			} else {
    				addWidget(new Button("map3", R.drawable.btnsea_3, R.drawable.btnsea_3_2, 160, 65));    				
    			}
    		}
    		if (GameUtils.hero.maxStage > 18) {
    			visibleRowCount = 11;
    			if (GameUtils.hero.maxStage <= 24) {
    				addWidget(new Button("map4", R.drawable.btnsea_4_2, R.drawable.btnsea_4, 282, 142));
    			} else {
    				addWidget(new Button("map4", R.drawable.btnsea_4, R.drawable.btnsea_4_2, 282, 142));    				
    			}
    		}
    		if (GameUtils.hero.maxStage > 24) {
    			visibleRowCount = 13;
    			if (GameUtils.hero.maxStage <= 30) {
    				addWidget(new Button("map5", R.drawable.btnsea_5_2, R.drawable.btnsea_5, 346, 70));
    			} else {
    				addWidget(new Button("map5", R.drawable.btnsea_5, R.drawable.btnsea_5_2, 346, 70));    				
    			}
    		}
			// Here "mapmore" appears only when lastMode is above 0.
			if (SaveManager.lastMode > 0) {
				addWidget(new Button("mapmore", R.drawable.btn_6, R.drawable.btn_6_2, 185, 225));
            }
    	}
        addWidget(new Button("exit", R.drawable.btn_retreat, R.drawable.btn_retreat_2,193,275));
        // "title" has -1 as its pressed image.
        insertWidget(new Button("title", R.drawable.ui_guanka, -1,0, 0));
    }

		/**
		 * Any action other than a map name gives -1, so onClick then does nothing more for it.
		 */
		private void selectMap(String action) {
        if (action.equals("map1")) {
            selectedMapIndex = 0;
        } else if (action.equals("map2")) {
            selectedMapIndex = 1;
        } else if (action.equals("map3")) {
            selectedMapIndex = 2;
        } else if (action.equals("map4")) {
            selectedMapIndex = 3;
        } else if (action.equals("map5")) {
            selectedMapIndex = 4;
        } else if (action.equals("mapmore")) {
            selectedMapIndex = 5;
        } else {
            selectedMapIndex = -1;
        }
    }

		@Override
		public final void release() {
			super.release();
        if (spriteRects != null) {
				spriteRects = null;
        }
    }

    @Override
    public final void draw(Canvas g) {
        ScreenLayout.reset();
        // Region 0 is the full 480x320 background. The loop starts at 1, so it is never drawn
        // twice.
        drawSprite(g, images[0], spriteRects, 0);
        for (byte i = 1; i < visibleRowCount; i++) {
        	drawSprite(g, images[0], spriteRects, i);
        }
        drawWidgets(g);
    }

    @Override
    public final void enter() {
    }

    @Override
    public final void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
		// Back pushes a fresh MainMenuScreen2, whose constructor reloads the slot list and
		// globals, instead of popping.
		ScreenManager.getInstance().push(new MainMenuScreen2());
    }

    @Override
    public final void onTouchDown() {
        // Reset on every press, so pressing outside a map button clears any earlier choice.
        selectedMapIndex = -1;
        String action = findPressedWidget();
        if (action != null) {
            selectMap(action);
        }
    }

    @Override
    public final void onClick() {
        String action = findWidgetAction();
        if (action != null) {
            if (action.equals("exit")) {
				ScreenManager.getInstance().push(new MainMenuScreen2());
            } else {
                selectMap(action);
            }
            if (selectedMapIndex != -1) {
                if (selectedMapIndex < 5) {
                	// For example, maxStage 14 gives (14-1)/6 = 2, map3. If that map is chosen
                	// while lastMode >= currentStage, play resumes at maxStage. Otherwise it
                	// starts at the map's first stage, index*6+1, such as 7 for map2.
                	int maxStageMapIndex = (GameUtils.hero.maxStage - 1) / 6;
					if (SaveManager.lastMode >= SaveManager.currentStage && selectedMapIndex == maxStageMapIndex) {
                    GameUtils.hero.currentStage = GameUtils.hero.maxStage;
                	} else {
                    GameUtils.hero.currentStage = (short) (selectedMapIndex * 6 + 1);
                	}
                    // The stagesinfo entry at the same index gives the dialog text, shown with
                    // type 8.
                    ScreenManager.getInstance().push(new MessageDialog(CFPActivity.instance.getResources().getStringArray(R.array.stagesinfo)[selectedMapIndex], (byte) 8));
                } else {
                	// "mapmore" skips the dialog. It sets extraStage, pops this screen and goes
                	// straight to LoadingScreen.
                	GameUtils.hero.currentStage = GameUtils.hero.extraStage;
                	ScreenManager.getInstance().pop();
                ScreenManager.getInstance().push(new LoadingScreen());
                }
            }
            // Cleared after every click, so no choice carries over to the next click.
            selectedMapIndex = -1;
        }
    }


    @Override
    public final void onLeave() {
    }
}
