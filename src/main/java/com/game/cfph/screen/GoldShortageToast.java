/*
 * Shows a long toast with the gold-shortage text on CFPActivity.instance whenever run() is called.
 */
package com.game.cfph.screen;

import android.widget.Toast;

import com.game.cfph.CFPActivity;

final class GoldShortageToast implements Runnable {
    final ShopScreen shop;

    GoldShortageToast(ShopScreen shop) {
        this.shop = shop;
    }

    @Override
    public final void run()
    {
        Toast.makeText(CFPActivity.instance, "金币不足!请到商店购买!", Toast.LENGTH_LONG).show();
    }
}
