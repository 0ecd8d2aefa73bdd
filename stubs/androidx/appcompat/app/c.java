package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.i;
import androidx.fragment.app.n;

/**
 * Stand-in for androidx's AppCompatActivity, by the shrunk name the game calls: an Activity that
 * holds a fragment manager and passes its resume, pause and destroy on to the fragments.
 */
public class c extends Activity {
    private final i fragmentManager = new i(this);

    /** The fragment manager of this activity. */
    public final i h() {
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentManager.dispatchPause();
    }

    /** Removes every fragment (pause if resumed, view destroyed, destroy) before the activity goes. */
    @Override
    protected void onDestroy() {
        n transaction = fragmentManager.a();
        for (androidx.fragment.app.c fragment : fragmentManager.c()) {
            transaction.a(fragment);
        }
        transaction.b();
        super.onDestroy();
    }
}
