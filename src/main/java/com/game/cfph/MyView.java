/*
 * OffersWebView subclass whose onCreate only calls the superclass version.
 */
package com.game.cfph;

import android.os.Bundle;

import cn.waps.OffersWebView;

public class MyView extends OffersWebView {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
