package com.bridelio.connect.onet.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.c;
import androidx.fragment.app.i;
import androidx.fragment.app.n;

import butterknife.ButterKnife;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.fragment.LevelFragment;
import com.bridelio.connect.onet.fragment.LostFragment;
import com.bridelio.connect.onet.fragment.PlayFragment;
import com.bridelio.connect.onet.fragment.WinFragment;
import com.bridelio.connect.onet.util.Logger;

/**
 * Fragments are created once and reused, so each one keeps its instance fields across every switch
 * between the level, play, win and lost screens.
 */
public class MainActivity extends BaseActivity {
    private final LevelFragment levelFragment = new LevelFragment();
    private final PlayFragment playFragment = new PlayFragment();
    public final WinFragment winFragment = new WinFragment();
    public final LostFragment lostFragment = new LostFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Keeps the display awake for the whole activity, not only during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showLevelFragment();
    }

    /**
     * Back is ignored, so screens change only through showFragment calls.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public final void showFragment(c fragment) {
        i fragmentManager = h();
        // Every fragment currently listed is handled in its own transaction before the new one is
        // added. All fragments share the one "tagFragment" tag.
        for (c f : fragmentManager.c()) {
            fragmentManager.a().a(f).b();
        }

        n transaction = fragmentManager.a();
        transaction.a(R.id.frameContainer, fragment, "tagFragment", 2);
        // The fade resources go into the first two fields; the other two are set to 0.
        transaction.e_3 = R.anim.fade_in;
        transaction.f = R.anim.fade_out;
        transaction.g = 0;
        transaction.h = 0;
        transaction.b();
    }

    public final void showLevelFragment() {
        showFragment(levelFragment);
    }

    public final void showPlayFragment() {
        showFragment(playFragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("newConfig " + newConfig);
    }
}
