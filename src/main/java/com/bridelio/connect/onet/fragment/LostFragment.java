/*
 * Shows the screen after a lost level. It plays a losing sound as soon as it is created, shows the
 * current level and the score passed in the "levelScore" argument, and plays a GIF from the
 * assets. The Exit and Retry buttons sit in a bottom bar revealed two seconds after the view is
 * created. An AdController starts loading an interstitial: Retry shows it if it is ready and
 * otherwise goes straight to the play screen, and closing the ad also leads there. The sound
 * player and the ads are released in onDestroy().
 */
package com.bridelio.connect.onet.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelio.connect.onet.App;
import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.ads.AdController;
import com.bridelio.connect.onet.model.GameData;
import com.bridelio.connect.onet.util.Constants;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.Utils;

import pl.droidsonroids.gif.GifDrawable;

public class LostFragment extends BaseFragment {

    private final String logTag = "LostFragment";

    @BindView(R.id.textViewLevelNumberLost)
    TextView textViewLevelNumberLost;

    @BindView(R.id.textViewBonusScore)
    TextView textViewBonusScore;

    @BindView(R.id.textViewEarnedScore)
    TextView textViewEarnedScore;

    @BindView(R.id.imageViewLostEffect)
    ImageView imageViewLostEffect;

    @BindView(R.id.linearLayoutBottom)
    LinearLayout linearLayoutBottom;

    /**
     * The caller must supply these arguments; a missing "levelScore" key reads as 0.
     */
    private Bundle resultArguments;

    /**
     * Created and started in onCreate and released in onDestroy.
     */
    private MediaPlayer lostSoundPlayer;

    /**
     * Assigned in onViewCreated and set to null in onDestroy once its ads are destroyed.
     */
    private AdController adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Close the app when the package check fails
        if (!Utils.getPackageName((MainActivity) getActivity()).equals(new String(Constants.packageName))) {
            ((MainActivity) getActivity()).finish();
            System.exit(1);
        }
        // MediaPlayer.create returns null when the sound cannot be prepared, and start() would
        // then throw. The player is released in onDestroy().
        lostSoundPlayer = MediaPlayer.create(App.getInstance(), R.raw.lose_1);
        lostSoundPlayer.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateAndBind(inflater, container, R.layout.fragment_lost);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultArguments = getArguments();
        // The Handler is created on the main thread here, so showBottomButtons runs there after
        // 2000 ms.
        new Handler().postDelayed(this::showBottomButtons, 2000L);
        // Only onAdDismissed acts; the other callbacks just log. Closing the ad therefore starts a
        // new game, as Retry does when no ad is ready.
        adManager = new AdController(getActivity(), new AdController.AdEventListener() {
            @Override
            public void onAdLoaded() {
                Logger.log("onInterstitialLoaded");
            }

            @Override
            public void onAdFailed() {
                Logger.log("onInterstitialFailedToLoad");
            }

            @Override
            public void onAdShown() {
                Logger.log("onInterstitialDisplayed");
            }

            @Override
            public void onAdDismissed() {
                Logger.log("onInterstitialDismissed");
                ((MainActivity) getActivity()).showPlayFragment();
            }

            @Override
            public void onRewardEarned(int amount) {
                Logger.log("onRewaredCompleted");
            }

            @Override
            public void onRewardedVideoClosed() {
                Logger.log("onRewaredClosed");
            }

            @Override
            public void onRewardSkipped() {
                Logger.log("onRewaredSkipped");
            }

            @Override
            public void onAdUnavailable() {
                Logger.log("onRewaredNone");
            }

            @Override
            public void onRewardFailed() {
                Logger.log("onRewaredError");
            }
        });
        // Loading starts as soon as the view exists, and Retry shows the ad only if loading has
        // finished by the time it is tapped.
        adManager.loadInterstitial();
        // The default here is "2", unlike LevelFragment's "1", and applies only when no level was
        // ever saved. A non-numeric stored value throws.
        String levelText = GameData.getDataValue("db.key.current.level", "2");
        int level = Integer.parseInt(levelText);
        textViewLevelNumberLost.setText(getString(R.string.level, level));
        int bonusScore = resultArguments.getInt("levelScore");
        textViewBonusScore.setText("0");
        // The earned score uses the same "%,d" grouping as the level screen, while the bonus line
        // is set to "0" on this screen.
        textViewEarnedScore.setText(Utils.format("%,d", bonusScore));
        try {
            // A missing or unreadable GIF is logged and the image stays unset, so the rest of the
            // screen still appears.
            GifDrawable gifFromAssets = new GifDrawable(getActivity().getAssets(), "effect/lost.gif");
            imageViewLostEffect.setImageDrawable(gifFromAssets);
        } catch (Exception e) {
            Logger.log("LostFragment", e.toString());
        }
    }

    private void showBottomButtons() {
        linearLayoutBottom.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.buttonExit)
    public void onExitClick() {
        ((MainActivity) getActivity()).showLevelFragment();
    }

    @OnClick(R.id.buttonRetry)
    public void onRetryClick() {
        // Exit returns to the level screen, while Retry either shows the ad or returns straight to
        // the play screen.
        if (adManager.isInterstitialReady()) {
            adManager.showInterstitial();
        } else {
            ((MainActivity) getActivity()).showPlayFragment();
        }
    }

    @Override
    public void onDestroy() {
        // Release runs inside a try so that a failure there still lets the ads be destroyed and
        // super.onDestroy() run.
        try {
            lostSoundPlayer.release();
        } catch (Exception e) {
            Logger.log("LostFragment", e.toString());
        }
        adManager.destroyAllAds();
        adManager = null;
        super.onDestroy();
    }
}
