/*
 * Implements com.tonegames.sdk.l with no methods of its own, keeping a reference to the activity.
 */
package com.game.cfph;

final class ActivityCallbackAdapter implements com.tonegames.sdk.l
{
	final CFPActivity activity;
	
	ActivityCallbackAdapter(CFPActivity activity)
	{
		this.activity = activity;
	}
}
