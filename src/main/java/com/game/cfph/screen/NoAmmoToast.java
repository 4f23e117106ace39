/*
 * Runnable that, when run, shows a fixed text as a short Android toast over CFPActivity.instance.
 */
package com.game.cfph.screen;

import android.widget.Toast;

import com.game.cfph.CFPActivity;

final class NoAmmoToast implements Runnable {
	final GameManager manager;

	NoAmmoToast(GameManager gameManager) {
		manager = gameManager;
	}

	@Override
	public final void run() {
        Toast.makeText(CFPActivity.instance,
                "\u70ae\u5f39\u5df2\u7528\u5b8c\uff0c\u8bf7\u5230\u6b66\u5668\u754c\u9762\u8d2d\u4e70", Toast.LENGTH_SHORT).show();
    }
}
