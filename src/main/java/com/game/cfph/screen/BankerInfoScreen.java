/*
 * Shows a dialog for one banker: its type icon, its level and a wrapped description, plus buttons
 * chosen by the banker's state. setBanker must run before the dialog is shown, because
 * layoutButtons and draw both read the banker. While the static flash flag is set, draw shows the
 * level at double size; startFlash sets the flag and enter clears it once a second has passed.
 * Buttons either pop the dialog, start a purchase, or open a BankerActionDialog. onLeave charges
 * the hero, marks the banker as placed and sends two event maps.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BuildManager;
import com.game.cfph.CFPActivity;
import com.game.cfph.StringTable.TextResources;
import com.game.cfph.element.Button;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.unit.Banker;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

import java.util.HashMap;
import java.util.Map;

public final class BankerInfoScreen extends MessageDialog {


    /**
     * These are static, so a flash started by startFlash is shared by every instance, including
     * ones created later.
     */
    private static boolean flashing = false;
    private static long flashStartTime = 0L;
    private Banker banker;

    public BankerInfoScreen() {
    }

    public static void startFlash() {
        flashing = true;
        flashStartTime = System.currentTimeMillis();
    }

    @Override
    public final void release() {
        super.release();
        banker = null;
    }

    @Override
    public final void draw(Canvas g) {
        // The base dialog is drawn first so that the icon and the level text land on top of it.
        super.draw(g);
        // images[1] is the type-specific icon loaded in layoutButtons.
        Painter.drawImage(g, images[1], originX + 16, originY + 16, 20);
        if (!banker.hideLevel) {
			if (flashing) {
				g.save();
				// Scaling by 2 about a pivot leaves only the pivot fixed. The text anchor at
				// (originX+17, originY+64) maps to (originX+1, originY+48), 16 px up and left, so
				// the enlarged text grows around the pivot. The save and restore pair keeps the
				// scale out of later drawing.
				g.scale(2, 2, originX + 16 + 1 + 16,
						originY + 16 + 38 + 10 + 16);
			}
            Painter.setColor(0xffce08);
            // The stored level is shown plus one, so a level of 0 displays as "Lv 1".
            Painter.drawString(g, "Lv " + (banker.getLevel() + 1), originX + 16 + 1,
                    originY + 16 + 38 + 10, 20);
			if (flashing) {
				g.restore();
			}
        }
    }

    /**
     * A null banker makes layoutButtons throw here.
     */
    public final void setBanker(Banker banker) {
        layerId = 17;
        visible = false;
        this.banker = banker;
        highlightColor = 0xd87a00;
        layoutButtons();
    }

    @Override
    public final void enter() {
        // This is the only place the flash is cleared, so it lasts until enter runs at least 1000
        // ms after startFlash.
        if (flashing) {
            long elapsed = System.currentTimeMillis() - flashStartTime;
            if (elapsed >= 1000L) {
                flashing = false;
                flashStartTime = 0L;
            }
        }
    }

    @Override
    public final void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
		ScreenManager.getInstance().pop();
    }

    @Override
    public final void onTouchDown() {
        findPressedWidget();
    }

    @Override
    public final void onClick() {
        String action = findWidgetAction();
        if (action != null) {
            if (action.equals("back")) {
				ScreenManager.getInstance().pop();
            } else if (action.equals("build")) {
                // onLeave reads this same index to pick the buy_name entry for its event map.
                GameUtils.buyItemIndex = 6;
                BuildManager.prepare();
                BuildManager.purchase();
            } else if (action.equals("repair")) {
				// Action code 2 opens the repair dialog for this banker, and code 1 below opens
				// the upgrade dialog.
				ScreenManager.getInstance().push(new BankerActionDialog((byte) 2, banker));
            } else if (action.equals("up")) {
				ScreenManager.getInstance().push(new BankerActionDialog((byte) 1, banker));
            }
        }
    }

    @Override
    public final void onLeave() {
    	// Build state 0 makes a later layoutButtons show repair and upgrade instead of build.
    	// placed=true makes TowerPlaceScreen draw the banker with -1 instead of 150.
    	GameUtils.hero.pay(banker.getCost());
        banker.setStatus((byte) 2);
        banker.setBuildState((byte) 0);
        banker.placed=true;
        SaveManager.bunkersBuilt++;
        
        // report the purchase to analytics
        String[] types = CFPActivity.instance.getResources().getStringArray(R.array.buy_name);
        // banker.type must be 0, 1 or 2 here, or the lookup throws ArrayIndexOutOfBoundsException.
        String[] bankerType={
        		"机枪碉堡",
        		"反坦克碉堡",
        		"重炮碉堡"
		};
		Map<String, String> position = new HashMap<String, String>();
		// For example, lastMode 1 and stage 7 give a "level" value of "Lv1_7". The "ok" value is
		// the buy name and the type label joined by "_".
		position.put("ok",new StringBuilder(String.valueOf(types[GameUtils.buyItemIndex])).append("_")
        							.append(bankerType[banker.type]).toString());
		position.put("level", "Lv" + SaveManager.lastMode + "_" + GameUtils.hero.currentStage);
		com.flurry.android.r.a("Buy", position);
		 // The second map has one entry, with the type label as its key and "ok" as its value.
		 Map<String, String> hashMap= new HashMap<String, String>();
			hashMap.put(bankerType[banker.type],"ok");
			com.flurry.android.r.a("Buy State",hashMap);
        
		ScreenManager.getInstance().pop();
    }

    @Override
    public final void layoutButtons() {
        images = new Bitmap[2];
        images[0] = GameUtils.loadBitmap(R.drawable.ui_kuangjia1);
		// A type other than 0 to 2 leaves images[1] null.
		if(banker.type==0){
			images[1] = GameUtils.loadBitmap(R.drawable.banker0small); 
        }else 
			if(banker.type==1){
				images[1] = GameUtils.loadBitmap(R.drawable.banker1small); 
	        }else 
				if(banker.type==2){   
				images[1] = GameUtils.loadBitmap(R.drawable.banker2small);
		        }
        // Every button position below is an offset from originX, originY, width and height, so
        // this call comes first.
        centerOnBitmap();
        int buttonX=45;
        // Build state 1 offers only build and back. Otherwise repair (if damaged) sits at +45 and
        // upgrade (if allowed) at +140, and both can appear together.
        if (banker.getBuildState() == 1) {
		addWidget(new Button("build", R.drawable.btn_put, R.drawable.btn_put_2, originX + buttonX, originY + height - 38));
           
        } else {
            if (!banker.isFullHealth()) {
					addWidget(new Button("repair", R.drawable.btn_weixiu, R.drawable.btn_weixiu_2, originX + buttonX, originY + height - 38));
            }
            if (banker.canUpgrade())
            	addWidget(new Button("up", R.drawable.btn_upgrade, R.drawable.btn_upgrade_2, originX + buttonX+95, originY + height - 38));
        }
        addWidget(new Button("back", R.drawable.btn_cancel, R.drawable.btn_cancel_2, originX + width - 125, originY + height - 38));
        // The wrap width is width minus 100. Text starts 85 px right of the origin, clear of the
        // icon.
        lines = GameUtils.wrapText(TextResources.getStringArray(R.array.bankerinfo)[banker.type], width - 80 - 20, "", 16);
        textX = originX + 85;
        textY = originY + 20;
    }
}
