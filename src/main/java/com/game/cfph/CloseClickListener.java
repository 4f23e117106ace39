/*
 * Click listener for the takeover close button: each click calls closeIab on the activity.
 */
package com.game.cfph;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final CFPActivity activity;
	
	CloseClickListener(CFPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.closeIab();
	}
}
