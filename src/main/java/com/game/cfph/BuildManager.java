package com.game.cfph;

import android.view.ViewGroup;

import com.game.cfph.screen.ScreenManager;
import com.game.cfph.screen.SplashScreen;
import com.game.cfph.sound.SoundManager;
import com.tonegames.cfp_nomal.R;

/**
 * Runs the game: it finds the game view that the activity laid out, enters the game with the
 * splash screen and starts and stops the view's loop.
 */
public final class BuildManager {
	private static BuildManager instance = null;

	private CFPActivity activity;
	private StringTable gameView;

	public static BuildManager getInstance() {
		if (instance == null) {
			instance = new BuildManager();
		}
		return instance;
	}

	/** The activity adds the game view first in fruitLayout before it calls this. */
	public final void init(CFPActivity activity) {
		this.activity = activity;
		this.gameView = (StringTable) ((ViewGroup) activity.findViewById(R.id.fruitLayout)).getChildAt(0);
	}

	public final void enterGame() {
		new ScreenManager();
		ScreenManager.getInstance().push(new SplashScreen());
	}

	public final void start() {
		this.gameView.start();
	}

	public final void release() {
		this.gameView.stop();
		SoundManager.getInstance().stop();
		instance = null;
	}
}
