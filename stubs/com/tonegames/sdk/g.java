package com.tonegames.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform / billing SDK's entry point (com.tonegames.sdk.g). No payment
 * service is served.
 *
 * API:
 * <ul>
 * <li>g.a(Activity activity, String channel, l callback): start-up (CFPActivity.onCreate); keeps
 * the activity, channel and callback.</li>
 * <li>g.a(): release (CFPActivity.onDestroy); forgets them.</li>
 * <li>g.pay(String payCode, g.PayCallback callback): asks for one payment. The pay code is added
 * to payRequests at once; the answer comes later, on the main looper, as
 * callback.onPayResult(payCode, paid). paid is false (UNPAID) unless approveNextPayment() was
 * called before this pay; that approval is used up by this one pay.</li>
 * <li>g.approveNextPayment(): the test switch; nothing in the game calls it. Only a test's own
 * call makes the next payment answer PAID.</li>
 * <li>g.payRequests: the pay codes asked for, in order.</li>
 * </ul>
 */
public final class g {
    /** Told how a payment ended. */
    public interface PayCallback {
        void onPayResult(String payCode, boolean paid);
    }

    public static final List<String> payRequests = new ArrayList<String>();

    static Activity activity;
    static String channel;
    static l callback;
    private static boolean nextPaymentApproved = false;

    public static void a(Activity activity, String channel, l callback) {
        g.activity = activity;
        g.channel = channel;
        g.callback = callback;
    }

    public static void a() {
        activity = null;
        channel = null;
        callback = null;
    }

    public static void pay(final String payCode, final PayCallback payCallback) {
        payRequests.add(payCode);
        final boolean paid = nextPaymentApproved;
        nextPaymentApproved = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payCallback.onPayResult(payCode, paid);
            }
        });
    }

    public static void approveNextPayment() {
        nextPaymentApproved = true;
    }
}
