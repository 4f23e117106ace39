/*
 * Builds a send intent holding text and an optional PNG of a bitmap, and starts it through a
 * chooser from the activity given to init. createIntent is static so that WeixinSender can reuse
 * it with its own target.
 */
package com.game.cfph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a text and the screenshot through Android's share intent; init is called by
 * CFPActivity.onCreate.
 */
public final class ShareManager {
	private static ShareManager instance = null;

	private Activity activity = null;

	private ShareManager() {
		instance = this;
	}

	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public final void init(Activity activity) {
		this.activity = activity;
	}

	public final void share(String text, Bitmap bitmap) {
		// A null title leaves the chooser's default heading; init must have run, or activity is
		// null.
		this.activity.startActivity(Intent.createChooser(createIntent(this.activity, text, bitmap), null));
	}

	/**
	 * A send intent with the text (when given) and the bitmap saved as a PNG the receiving app can
	 * read; when the file cannot be written, only the text is sent.
	 */
	static Intent createIntent(Context context, String text, Bitmap bitmap) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		if (bitmap != null) {
			// The file name never changes, so each share overwrites the previous image in the
			// external cache directory.
			File file = new File(context.getExternalCacheDir(), "share.png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				// The type switches to image/png only after the write succeeds, so a failed write
				// keeps text/plain.
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			} catch (IOException e) {
			}
		}
		return intent;
	}
}
