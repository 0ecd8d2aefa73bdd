/*
 * Base for the app's screens that keeps them full-screen and ignores the back button. At creation
 * it first compares the running package name with the one held in Constants and ends the process
 * on a mismatch, then hides the system bars. It hides them again whenever the window regains focus
 * or the visibility listener sees the full-screen flag cleared, and it removes that listener in
 * onDestroy.
 */
package com.bridelio.connect.onet.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bridelio.connect.onet.util.Constants;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.Utils;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Utils.hideSystemUi(getWindow());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so a mismatch ends the process with exit code 1 before
        // any screen setup happens.
        if (!Utils.getPackageName(this).equals(new String(Constants.packageName))) {
            finish();
            System.exit(1);
        }

        super.onCreate(savedInstanceState);
        Utils.hideSystemUi(getWindow());

        BaseActivity activity = BaseActivity.this;
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> activity.handleSystemUiVisibility(visibility));
    }

    private void handleSystemUiVisibility(int flags) {
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            //The UI is now NOT in "immersive" mode.
            Utils.hideSystemUi(getWindow());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    @Override
    public void onBackPressed() {
    }
}
