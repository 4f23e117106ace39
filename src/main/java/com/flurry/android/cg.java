/*
 * Base RelativeLayout for an ad view that sizes and places a child view from the first entry of
 * f.d() and records events. Each event goes to d_3.a with config e. When f is set, a new bp is
 * also passed to d_3; it is built from the event, the map, the context, f, e and index g_3. This
 * class never assigns f or g_3, so they start as null and 0.
 */
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

abstract class cg extends RelativeLayout {
    private Context a;
    bu d_3;
    br e;

    j f;
    int g_3;

    cg(Context context, bu eventLogger, br config) {
        super(context);
        this.a = context;
        this.d_3 = eventLogger;
        this.e = config;
    }

    public abstract void a(Context context);

    public void a() {
    }

    /**
     * Does nothing when f is null or f.d() is empty. Width and height come from space b() and c()
     * through ah.a with the stored context. The LayoutParams class is picked to match the parent's
     * type, so the view fits that parent.
     */
    final void a(ViewGroup parent, cm view) {
        if (this.f != null && this.f.d().size() > 0) {
            i space = ((b) this.f.d().get(0)).e();
            ViewGroup.LayoutParams lp = null;

            if (parent instanceof LinearLayout) {
                lp = new LinearLayout.LayoutParams(ah.a(this.a, space.b().intValue()), ah.a(this.a, space.c().intValue()));
            } else if (parent instanceof AbsoluteLayout) {
                lp = new AbsoluteLayout.LayoutParams(ah.a(this.a, space.b().intValue()), ah.a(this.a, space.c().intValue()), 0, 0);
            } else if (parent instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(ah.a(this.a, space.b().intValue()), ah.a(this.a, space.c().intValue()), 0);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ah.a(this.a, space.b().intValue()), ah
                        .a(this.a, space.c().intValue()));

                // apply alignment
                String alignment = space.f().toString();
                // A value such as "b-c" splits into ["b", "c"], giving bottom alignment and
                // horizontal centering; a value without exactly one dash, or with an unknown
                // letter, adds no rule for that part.
                String[] alignmentString = alignment.split("-");
                if (alignmentString.length == 2) {
                    if (alignmentString[0].equals("b")) {
                        vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else if (alignmentString[0].equals("t")) {
                        vlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else if (alignmentString[0].equals("m")) {
                        vlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    }

                    if (alignmentString[1].equals("c")) {
                        vlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    } else if (alignmentString[1].equals("l")) {
                        vlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else if (alignmentString[1].equals("r")) {
                        vlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                }

                lp = vlp;
            }

            // For any other ViewGroup subclass the view keeps its current layout parameters.
            if (lp != null) {
                view.setLayoutParams(lp);
            } else {
                new StringBuilder("Ad space layout and alignment from the server is being ignored for ViewGroup subclass ")
                        .append(parent.getClass().getSimpleName());
            }
        }
    }

    final void a(String event, Map params) {
        this.d_3.a(this.e, event, true, params);

        if (this.f != null) {
            this.d_3.a(new bp(event, params, this.a, this.f, this.e, this.g_3), this.d_3,
                    0);
        }
    }

    /**
     * Returns false only when the type read from entry g_3 of f.d() is "takeover". f must be
     * non-null and g_3 a valid index, or this throws.
     */
    boolean e() {
        String type = ((b) this.f.d().get(this.g_3)).e().e().toString();
        if (type.equals("takeover")) {
            return false;
        }
        return true;
    }

}
