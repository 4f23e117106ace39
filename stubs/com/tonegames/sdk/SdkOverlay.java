package com.tonegames.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the platform SDK's overlay (com.tonegames.sdk.SdkOverlay) drawn on the main menu:
 * a banner and a dialog the platform may show over the game, in game coordinates. No platform
 * service is served, so neither is shown (bannerVisible and dialogVisible stay false) and their
 * areas stay empty. A touch (x, y) lies at (x - offsetX, y - offsetY) in the game; a touch
 * method answers true when the touch lies in a shown area and so is taken; letting go inside the
 * dialog closes it.
 */
public final class SdkOverlay {
    public static boolean bannerVisible = false;
    public static boolean dialogVisible = false;
    public static final Rect bannerArea = new Rect();
    public static final Rect dialogArea = new Rect();
    private static final Paint paint = new Paint();

    public static void drawBanner(Canvas canvas) {
        canvas.drawRect(bannerArea, paint);
    }

    public static void drawDialog(Canvas canvas) {
        canvas.drawRect(dialogArea, paint);
    }

    public static boolean bannerTouchDown(int x, int y, int offsetX, int offsetY) {
        return bannerVisible && bannerArea.contains(x - offsetX, y - offsetY);
    }

    public static boolean bannerTouchUp(int x, int y, int offsetX, int offsetY) {
        return bannerVisible && bannerArea.contains(x - offsetX, y - offsetY);
    }

    public static boolean dialogTouchDown(int x, int y, int offsetX, int offsetY) {
        return dialogVisible && dialogArea.contains(x - offsetX, y - offsetY);
    }

    public static boolean dialogTouchUp(int x, int y, int offsetX, int offsetY) {
        if (dialogVisible && dialogArea.contains(x - offsetX, y - offsetY)) {
            dialogVisible = false;
            return true;
        }
        return false;
    }
}
