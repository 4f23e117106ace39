/*
 * Reuses the shared send intent with no text and pins it to one app package, so that app opens
 * directly instead of a chooser.
 */
package com.game.cfph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Sends the screenshot to WeChat through Android's share intent. The result panel offers it only
 * when CFPActivity found WeChat installed.
 */
public final class WeixinSender {
	private static WeixinSender instance = null;

	private WeixinSender() {
		instance = this;
	}

	public static WeixinSender getInstance() {
		if (instance == null) {
			instance = new WeixinSender();
		}
		return instance;
	}

	public final void sendShare(Activity activity, Bitmap bitmap) {
		Intent intent = ShareManager.createIntent(activity, null, bitmap);
		// If that package is not installed, startActivity throws ActivityNotFoundException.
		intent.setPackage("com.tencent.mm");
		activity.startActivity(intent);
	}
}
