package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's Fragment, by the shrunk name the game calls. The manager (i) calls the
 * hooks in this order: b create, onCreateView, a view created, n resume, o pause, p view
 * destroyed, q destroy.
 */
public class c {
    /** The arguments. */
    public Bundle g_3;

    // Set and cleared by the manager.
    Activity activity;
    View view;
    ViewGroup container;
    boolean resumed;

    /** Create. */
    public void b(Bundle savedInstanceState) {
    }

    /** Makes the view; the manager adds it to the container. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** View created. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Resume. */
    public void n() {
    }

    /** Pause; comes only after n(). */
    public void o() {
    }

    /** View destroyed. */
    public void p() {
    }

    /** Destroy. */
    public void q() {
    }

    /** The activity this fragment is in, null while it is not added. */
    public final Activity g() {
        return activity;
    }

    /** Its context, null while it is not added. */
    public final Context f() {
        return activity;
    }

    public final Resources i() {
        return activity.getResources();
    }

    public final String a(int resId) {
        return activity.getString(resId);
    }

    public final String a(int resId, Object... formatArgs) {
        return activity.getString(resId, formatArgs);
    }

    /** Sets the arguments. */
    public void a(Bundle arguments) {
        g_3 = arguments;
    }
}
