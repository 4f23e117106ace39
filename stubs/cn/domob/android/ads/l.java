/*
 * The posted task reads the listener only when it runs; a listener set after that never hears.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Domob banner view (cn.domob.android.ads.l). The banner asks for an ad when it
 * is created; no ad service is served, so the answer, delivered later on the main looper, is
 * always the listener's b() (failed), the listener read when the answer is delivered. a(String)
 * to d(String) set the request's keyword, gender, birthday and postcode.
 */
public class l extends RelativeLayout {
    String keyword;
    String gender;
    String birthday;
    String postcode;
    private h listener;

    public l(Context context, String publisherId, String size) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l.this.listener != null) {
                    l.this.listener.b();
                }
            }
        });
    }

    public final void a(String keyword) {
        this.keyword = keyword;
    }

    public final void b(String gender) {
        this.gender = gender;
    }

    public final void c(String birthday) {
        this.birthday = birthday;
    }

    public final void d(String postcode) {
        this.postcode = postcode;
    }

    public final void a(h listener) {
        this.listener = listener;
    }
}
