package com.game.cfph.screen;

import android.widget.Toast;

import com.game.cfph.CFPActivity;

final class GoldShortageToastA implements Runnable {
    final ShopScreen shop;

    GoldShortageToastA(ShopScreen shop) {
        this.shop = shop;
    }

    @Override
    public final void run()
    {
        Toast.makeText(CFPActivity.instance, "金币不足!请到商店购买!", Toast.LENGTH_LONG).show();
    }
}
