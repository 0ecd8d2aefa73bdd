/*
 * Single activity that hosts the game's screens as fragments in one container. The level, play,
 * win and lost fragments are created once with the activity and then reused. showFragment swaps in
 * whichever fragment is passed, and the other show methods are shortcuts to it. On creation the
 * activity inflates its layout, keeps the screen on and opens the level screen.
 */
package com.bridelio.connect.onet.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.fragment.LevelFragment;
import com.bridelio.connect.onet.fragment.LostFragment;
import com.bridelio.connect.onet.fragment.PlayFragment;
import com.bridelio.connect.onet.fragment.WinFragment;
import com.bridelio.connect.onet.util.Logger;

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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showLevelFragment();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Each fragment the manager holds is removed in its own transaction before the new one
     * replaces the container's content, so only the passed fragment stays attached. The same
     * instance is added again on every call, since the fields are never recreated.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (Fragment f : fragmentManager.getFragments()) {
            fragmentManager.beginTransaction().remove(f).commit();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fade resources are the enter and exit animations; there are none for going back.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
        transaction.replace(R.id.frameContainer, fragment, "tagFragment");
        transaction.commit();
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
        // The new configuration is only logged; the activity is not otherwise adjusted.
        Logger.log("newConfig " + newConfig);
    }
}
