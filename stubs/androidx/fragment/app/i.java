package androidx.fragment.app;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for androidx's FragmentManager, by the shrunk name the game calls. */
public class i {
    private final Activity activity;
    private final List<c> added = new ArrayList<>();
    private boolean resumed;

    public i(Activity activity) {
        this.activity = activity;
    }

    /** A snapshot of the fragments added. */
    public List<c> c() {
        return new ArrayList<>(added);
    }

    /** Begins a transaction. */
    public n a() {
        return new n(this);
    }

    /** Called after the activity's onResume: resumes the fragments not yet resumed. */
    public void dispatchResume() {
        resumed = true;
        for (c fragment : c()) {
            if (!fragment.resumed) {
                fragment.resumed = true;
                fragment.n();
            }
        }
    }

    /** Called from the activity's onPause: pauses the resumed fragments. */
    public void dispatchPause() {
        resumed = false;
        for (c fragment : c()) {
            if (fragment.resumed) {
                fragment.resumed = false;
                fragment.o();
            }
        }
    }

    /** Adds the fragment's view into the container, first removing what it holds when replacing. */
    void add(int containerId, c fragment, boolean replace, int enterAnim) {
        ViewGroup container = activity.findViewById(containerId);
        if (replace) {
            for (c old : c()) {
                if (old.container == container) {
                    remove(old);
                }
            }
        }
        added.add(fragment);
        fragment.activity = activity;
        fragment.b(null);
        fragment.container = container;
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container);
        container.addView(fragment.view);
        fragment.a(fragment.view, null);
        if (resumed) {
            fragment.resumed = true;
            fragment.n();
        }
        if (enterAnim != 0) {
            fragment.view.startAnimation(AnimationUtils.loadAnimation(activity, enterAnim));
        }
    }

    /** Pause if resumed, view destroyed, view out of its container, destroy; then it can be added again. */
    void remove(c fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        if (fragment.resumed) {
            fragment.resumed = false;
            fragment.o();
        }
        fragment.p();
        fragment.container.removeView(fragment.view);
        fragment.view = null;
        fragment.container = null;
        fragment.q();
        fragment.activity = null;
    }
}
