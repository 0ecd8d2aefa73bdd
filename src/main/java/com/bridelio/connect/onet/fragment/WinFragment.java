/*
 * Shows the level-won screen by playing a win sound from onCreate and then, in onViewCreated,
 * filling in the won level, the star image and the bonus and total score. These come from the
 * fragment arguments and the stored GameData. It also adds the bonus to the stored total score
 * once, starts two GIF effects, loads an interstitial ad and reveals the collect button after two
 * seconds. Tapping collect shows the ad if it is loaded and otherwise calls
 * MainActivity.showPlayFragment directly; closing the ad leads there as well. The arguments Bundle
 * supplies levelScore and levelStars, and its bonusAdded flag records that the stored score
 * already includes this win's bonus.
 */
package com.bridelio.connect.onet.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelio.connect.onet.App;
import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.ads.AdController;
import com.bridelio.connect.onet.util.Constants;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.Utils;
import com.bridelio.connect.onet.model.GameData;

import pl.droidsonroids.gif.GifDrawable;

public class WinFragment extends BaseFragment {
    private final String tag = "WinFragment";

    @BindView(R.id.textViewLevelNumberWon)
    TextView textViewLevelNumberWon;

    @BindView(R.id.textViewBonusScore)
    TextView textViewBonusScore;

    @BindView(R.id.textViewEarnedScore)
    TextView textViewEarnedScore;

    @BindView(R.id.imageViewStars)
    ImageView imageViewStars;

    @BindView(R.id.imageViewWinPh)
    ImageView imageViewWinPh;

    @BindView(R.id.imageViewWinEffect)
    ImageView imageViewWinEffect;

    @BindView(R.id.buttonCollect)
    Button buttonCollect;
    /**
     * Created in onViewCreated; destroyed and nulled in onDestroy.
     */
    private AdController adManager;

    private MediaPlayer mediaPlayer;

    public WinFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the package-name check of BaseFragment.onCreate before the sound starts.
        if(!Utils.getPackageName((MainActivity) getActivity()).equals(new String(Constants.packageName))) {
            ((MainActivity) getActivity()).finish();
            System.exit(1);
        }
        // The win sound starts here and is released in onDestroy().
        mediaPlayer = MediaPlayer.create(App.getInstance(), R.raw.win_1);
        // Playback begins as soon as the fragment is created, before its view exists; the player
        // is released in onDestroy.
        mediaPlayer.start();

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields through BaseFragment, so they can be used from onViewCreated
        // on.
        View view = inflateAndBind(inflater, container, R.layout.fragment_win);
        return view;
    }

    private Bundle arguments;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments returns the fragment's own Bundle, so the bonusAdded flag put into it below
        // stays with the fragment, including when the fragment is recreated.
        arguments = getArguments();

        (new Handler()).postDelayed(() -> showCollectButton(), 2000);


        // Only onAdDismissed acts, moving on to the play screen once the interstitial closes;
        // every other callback only logs.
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
            public void onRewardEarned(int showControlFrom) {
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
        // Loading starts here so the ad may be ready by the time the collect button appears and is
        // tapped.
        adManager.loadInterstitial();

        // The stored current level is the one to play next, so the won level is one less. A stored
        // "5" shows level 4, and with no stored value the default "2" gives level 1.
        String currentLevel = GameData.getDataValue("db.key.current.level", "2");
        int levelNumber = Integer.parseInt(currentLevel) - 1;

        textViewLevelNumberWon.setText(getString(R.string.level, levelNumber));

        // Bundle.getInt returns 0 for a missing key, so absent values give score 0 and zero stars.
        int earnedScore = arguments.getInt("levelScore");
        int earnedStars = arguments.getInt("levelStars");

        // The star count selects the drawable by name; for example, 3 stars loads ic_stars_big_3.
        String starFile = "ic_stars_big_" + earnedStars;
        imageViewStars.setImageResource(Utils.getDrawableResId(getActivity(), starFile));

        int bonusScore;
        // 2 stars give a bonus of 25, 3 stars give 45, and any other count, including 0 or 1,
        // gives 10. For example, levelScore 120 with 3 stars shows 165.
        if (earnedStars == 2) {
            bonusScore = 25;
        } else if (earnedStars == 3) {
            bonusScore = 45;
        } else {
            bonusScore = 10;
        }
        earnedScore += bonusScore;

        textViewBonusScore.setText(bonusScore + "");
        // The %,d pattern adds grouping separators, for example showing 1234 as 1,234.
        String formattedScore = Utils.format("%,d", earnedScore);
        textViewEarnedScore.setText(formattedScore);


        // add the bonus to the stored score, once for this win however often the view is created
        if (!arguments.getBoolean("bonusAdded")) {
            // The total score lives in one GameData row keyed db.key.score; only the bonus is
            // added to it here, not levelScore.
            GameData config = GameData.getOne(GameData.class, "config_key=?", "db.key.score");
            if (config == null) {
                // this is the very first time save score
                config = new GameData("db.key.score", bonusScore + "");
            } else {
                // game data is existed
                int oldCollected = Integer.parseInt(config.configValue);
                // For example, a stored "300" with 3 stars is saved as "345".
                oldCollected += bonusScore;
                config.configValue = oldCollected + "";
            }
            config.save();
            // The flag is set after saving, so a recreated view finds it true and does not add the
            // same bonus again.
            arguments.putBoolean("bonusAdded", true);
        }

        // play win effect
        try {
            // Both GIFs are read from the app's assets; any failure is only logged and leaves the
            // image views as they were.
            GifDrawable gifDrawable = new GifDrawable(getActivity().getAssets(), "effect/win_1.gif");
            this.imageViewWinEffect.setImageDrawable(gifDrawable);

            GifDrawable gifDrawable2 = new GifDrawable(getActivity().getAssets(), "effect/win_ph.gif");
            this.imageViewWinPh.setImageDrawable(gifDrawable2);

        } catch (Exception e) {
            Logger.log(tag, e.toString());

        }

        // The button names the level about to be played, which is the unadjusted stored level, so
        // it shows 5 while the title shows 4.
        buttonCollect.setText(getString(R.string.play_level, Integer.parseInt(currentLevel)));

    }


    private void showCollectButton() {
        // Called only from the delayed callback posted in onViewCreated, two seconds after the
        // view is set up.
        buttonCollect.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.buttonCollect)
    public void onCollectClick() {
        // With a loaded interstitial, the play screen comes later from onAdDismissed; without one,
        // the player goes straight on.
        if (adManager.isInterstitialReady()) {
            adManager.showInterstitial();
        } else {
            ((MainActivity) getActivity()).showPlayFragment();
        }
    }

    /**
     * Ads are destroyed and the sound released before super.onDestroy(). A failed release is only logged.
     */
    @Override
    public void onDestroy() {

        // destroy ads
        adManager.destroyAllAds();
        adManager = null;

        try {
            mediaPlayer.release();
        }catch (Exception e) {
            Logger.log(tag, e.toString());
        }

        super.onDestroy();
    }
}
