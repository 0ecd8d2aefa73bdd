package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Stand-in for the AdMob SDK's banner view (shrunk name g): a blank view. */
public final class g_2 extends View {
    private b_2 listener;
    private boolean destroyed;

    public g_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads; the outcome is posted to the main looper, and dropped once destroyed. */
    public void a(d_2 request) {
        int error = l.loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (error != 0) listener.a(error);
            else listener.a();
        });
    }

    /** Destroys. */
    public void c() {
        destroyed = true;
    }

    /** Blank, 50 dp tall: it doesn't take the height left in its container. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
