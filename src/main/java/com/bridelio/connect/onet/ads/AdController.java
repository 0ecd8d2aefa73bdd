/*
 * Loads and shows banner, interstitial and rewarded-video ads from AdMob, Facebook Audience
 * Network and Unity Ads, choosing networks from a comma-separated "sequence" string in a JSON
 * config. The constructor reuses a day-stamped config cached through GameData. When that cache is
 * blank or from an earlier day, it starts ConfigLoadTask to fetch and store a new config and uses
 * a built-in default meanwhile. When a load fails, the code finds the failed network's first
 * position in the sequence and loads the same ad kind from the entry after it. Show methods try
 * AdMob, then Audience Network, then Unity, and report every outcome through one AdEventListener.
 */
package com.bridelio.connect.onet.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.Utils;
import com.bridelio.connect.onet.model.GameData;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;
import com.google.android.gms.internal.ads.dwx;
import com.google.android.gms.internal.ads.eaa;
import com.google.android.gms.internal.ads.ead;
import com.google.android.gms.internal.ads.sb;
import com.google.android.gms.internal.ads.sd;
import com.google.android.gms.internal.ads.se;
import com.google.android.gms.internal.ads.xy;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.properties.AdsProperties;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import org.json.JSONObject;

public final class AdController {
    /**
     * May be null; every callback checks it before calling, so a controller without a listener
     * still loads and shows ads silently.
     */
    final AdEventListener listener;
    private final Activity activity;
    private final boolean loadingFlag = false;
    /**
     * Built once in the constructor and passed to ead.a().a before every AdMob banner and
     * interstitial load; the requests handed to the ad objects themselves come fresh from
     * buildAdRequest.
     */
    private final n adRequest;
    g_2 admobBanner;
    /**
     * Each network's ad field is set by its load method and reset to null on load failure or
     * destroy; the ready and show checks skip a network whose field is null.
     */
    j admobInterstitial;
    private com.google.android.gms.ads.g.a admobRewardedVideo;
    AdView fanBanner;
    InterstitialAd fanInterstitial;
    private RewardedVideoAd fanRewardedVideo;
    /**
     * unityBanner exists only after loadUnityBanner is called with a container. unityListener
     * stays null until the first call of loadUnityBanner, and once set it marks the Unity listener
     * as registered.
     */
    private BannerView unityBanner;
    private IUnityAdsListener unityListener;
    /**
     * Static and public, so it is shared by every instance and replaced from ConfigLoadTask's
     * worker thread; each loader reads "sequence" afresh, so a replaced config affects the next
     * load or fallback.
     */
    public static JSONObject config;
    /**
     * Rebuilt by every constructor. Its all-"admob" sequence makes every AdMob fallback stop at
     * once, because the entry after the first "admob" is "admob" again.
     */
    static JSONObject defaultConfig;
    /**
     * Full width and content height; shared by the AdMob, Audience Network and Unity banner paths
     * when they add a view to the container.
     */
    final LinearLayout.LayoutParams bannerLayoutParams;
    /**
     * Last amount passed to showRewardedVideo; reward callbacks from all three networks read it
     * later, when the video completes.
     */
    int rewardAmount = 0;

    public AdController(Activity activity, AdEventListener listener) {
        this.adRequest = new n.a().a();
        this.listener = listener;
        this.activity = activity;
        bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        try {
            // Created before the stored config is read, so the default exists for every fallback
            // branch below, including the catch.
            defaultConfig = new JSONObject();
            defaultConfig.put("sequence", "admob,admob,admob");
        } catch (Exception e) {
            Logger.log("AdController", e.toString());
        }

        // Compared as a plain string with the stored "date", so freshness changes at each calendar
        // day.
        String currentDate = Utils.formatDate("yyyy-MM-dd");

        try {
            // Expected to be the JSON written by saveConfig, holding "date" and "jsAdConfig"; a
            // null or blank value means nothing has been saved yet.
            String gameData = GameData.getDataValue("ad_config", null);
            Logger.log("gameData=" + gameData + "!!!");
            if (Utils.isBlank(gameData)) {
                ConfigLoadTask task = new ConfigLoadTask();
                // The fetch runs on the shared thread pool and replaces config when it finishes;
                // loads started before then use the default.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                config = defaultConfig;
            } else {
                JSONObject json = new JSONObject(gameData);

                // getString throws when the key is missing, and that sends control to the catch,
                // which installs the default.
                String cfgDate = json.getString("date");

                // Example: a record stamped with today's date is used without any network request.
                // A record stamped with an earlier date is ignored, and a fresh fetch starts.
                if (currentDate.equalsIgnoreCase(cfgDate)) {
                    config = json.getJSONObject("jsAdConfig");
                    Logger.log("AdController", "loadConfig from db: " + config);
                } else {
                    ConfigLoadTask task = new ConfigLoadTask();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    config = defaultConfig;
                }
            }
        } catch (Exception e) {
            // Reached for unparsable stored text or missing keys. Saving the default here stamps
            // it with today's date, so later constructions on the same day take the cached branch
            // and do not fetch.
            Logger.log("AdController", "loadConfig: " + e.toString());
            e.printStackTrace();
            config = defaultConfig;
            Logger.log("AdController", "loadConfig default: " + config);
            saveConfig(config);
        }
    }

    /**
     * Wraps data with today's date so the constructor can judge freshness; called from the
     * constructor's catch and from the background task. A failure to build or save is only logged.
     */
    static void saveConfig(JSONObject data) {
        try {
            String currentDate = Utils.formatDate("yyyy-MM-dd");
            JSONObject json = new JSONObject();
            json.put("date", currentDate);
            json.put("jsAdConfig", data);
            new GameData("ad_config", json.toString()).save();
        } catch (Exception e) {
            Logger.log("AdController", "saveJsAdConfigSequence: " + e.toString());
        }
    }

    /**
     * Only the first sequence entry is used here. For example, "fan,admob,unity" loads an Audience
     * Network interstitial, and later entries are reached only through failure callbacks. An
     * unknown name loads nothing, and a missing "sequence" key is logged.
     */
    public final void loadInterstitial() {
        try {
            String sequence = config.getString("sequence");
            String[] array = sequence.split(",");

            String nextBanner = array[0].trim();

            if ("admob".equalsIgnoreCase(nextBanner)) {
                loadAdmobInterstitial();

            } else if ("fan".equalsIgnoreCase(nextBanner)) {
                loadFanInterstitial();

            } else if ("unity".equalsIgnoreCase(nextBanner)) {
                // With a null container no banner is built; the call only registers the Unity
                // listener and initializes the SDK, and the interstitial is later shown by
                // placement name.
                loadUnityBanner(null);
            }
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("loadAdInterstitial error: %s", e.toString()));
        }
    }

    public final boolean isInterstitialReady() {
        // Checks run in the same order as showInterstitial, so a true result means
        // showInterstitial will pick one of these same sources.
        if (admobInterstitial != null && admobInterstitial.a.a()) return true;
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) return true;
        return UnityAds.isReady("Pikachu_Inters");
    }

    public final boolean isRewardedVideoReady() {
        if (admobRewardedVideo != null && admobRewardedVideo.a.a()) return true;
        // An Audience Network video counts as ready only when it is loaded and not invalidated;
        // otherwise the answer falls to Unity's rewarded placement.
        if (fanRewardedVideo == null || !fanRewardedVideo.isAdLoaded() || fanRewardedVideo.isAdInvalidated()) {
            return UnityAds.isReady("rewardedVideo");
        }
        return true;
    }

    public final void showInterstitial() {
        Logger.log("AdController", "showInterstitialAd");
        // Priority is AdMob, then Audience Network, then Unity; only the first ready source is
        // shown.
        boolean adShown = false;
        if (admobInterstitial != null && admobInterstitial.a.a()) {
            admobInterstitial.a.c();
            adShown = true;
        } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            adShown = true;
        } else if (UnityAds.isReady("Pikachu_Inters")) {
            UnityAds.show(activity, "Pikachu_Inters");
            adShown = true;
        }

        // A shown ad reports onAdShown from its network's display callback. When nothing could be
        // shown, the caller still gets onAdDismissed, so game flow waiting for the ad to end
        // carries on.
        if (!adShown && (listener != null)) {
            listener.onAdDismissed();
        }

    }

    public final void showRewardedVideo(int rewardAmount) {
        Logger.info("AdController", "showRewardedVideoAd : " + rewardAmount);

        // Stored before showing, because the reward callbacks fire later and read the field rather
        // than this parameter.
        this.rewardAmount = rewardAmount;

        if (admobRewardedVideo != null && admobRewardedVideo.a.a()) {
            // This local shadows the listener field. Inside the callbacks, the field is therefore
            // reached through AdController.this.
            com.google.android.gms.ads.g.b listener = new com.google.android.gms.ads.g.b() {
                @Override
                public final void a() {
                    if (AdController.this.listener != null) {
                        AdController.this.listener.onRewardedVideoClosed();
                    }
                    loadAdmobRewardedVideo();
                }

                @Override
                public final void b() {
                    if (AdController.this.listener != null) {
                        AdController.this.listener.onRewardEarned(AdController.this.rewardAmount);
                    }
                }

                @Override
                public final void c() {
                    if (AdController.this.listener != null) {
                        AdController.this.listener.onRewardFailed();
                    }
                    loadAdmobRewardedVideo();
                }
            };

            // show through the rewarded ad's internal delegate
            sb rewardedAdImpl = admobRewardedVideo.a;
            // A RemoteException from either delegate call is logged through xy.e, and no
            // AdEventListener method is called for this show.
            try {
                rewardedAdImpl.a.a(new sd(listener));
                rewardedAdImpl.a.a(com.google.android.gms.a.b.a(activity));
            } catch (RemoteException e) {
                xy.e("#007 Could not call remote method.", e);
            }
        } else if (fanRewardedVideo != null && fanRewardedVideo.isAdLoaded() && !fanRewardedVideo.isAdInvalidated()) {
            Logger.info("AdController", "mFanRewardedVideoAd.show()");
            fanRewardedVideo.show();
        } else if (UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(activity, "rewardedVideo");
        } else if (listener != null) {
            listener.onAdUnavailable();
        }
    }

    /**
     * Builds a new request on every call, so each load gets its own request object.
     */
    private static d_2 buildAdRequest() {
        return new d_2.a().a();
    }

    public final void loadAdmobBanner(final ViewGroup container) {
        Logger.debug("AdController", "loadAdmobBanner");

        // A null container loads nothing and triggers no fallback.
        if (container == null) return;

        try {
            ead.a().a(adRequest);

            // Called on every banner and interstitial load, not once per controller.
            l.a(activity, "YOUR_ADMOB_APP_ID");

            admobBanner = new g_2(activity);

            final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Width in dp, truncated: for example, 1080 pixels at density 3.0 gives 360, and 1080
            // at 2.625 gives 411.
            int deviceWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
            e_2 adSize = e_2.a(activity, deviceWidthDp);
            admobBanner.setAdSize(adSize);
            admobBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
            admobBanner.setAdListener(new b_2() {
                @Override
                public final void a(int errorCode) {
                    super.a(errorCode);

                    destroyAdmobBanner();

                    // fall back to the next network in the configured sequence
                    try {
                        String sequence = config.getString("sequence");
                        String[] ss = sequence.split(",");

                        boolean found = false;
                        int i;
                        // Finds the first "admob" entry and leaves i one past it. With
                        // "fan,admob,unity", i ends at 2 and "unity" is loaded next.
                        for (i = 0; i < ss.length; i++) {
                            if (ss[i].trim().equalsIgnoreCase("admob")) {
                                found = true;
                                i += 1;
                                break;
                            }
                        }

                        // found is false when "admob" is absent, and i equals the length when
                        // "admob" is last; in both cases the fallback ends here.
                        if (found && i < ss.length) {
                            String nextBanner = ss[i].trim();

                            if ("admob".equalsIgnoreCase(nextBanner)) {
                                // same network comes next: nothing to load
                            } else if ("fan".equalsIgnoreCase(nextBanner)) {
                                loadFanBanner(container);
                            } else if ("unity".equalsIgnoreCase(nextBanner)) {
                                loadUnityBanner(container);
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                    }
                }

                @Override
                public final void a() {
                    try {
                        container.removeAllViews();
                    } catch (Exception e) {
                        Logger.debug(e.getMessage());
                    }

                    container.setVisibility(View.VISIBLE);
                    container.addView(admobBanner, bannerLayoutParams);
                }
            });
            admobBanner.a(buildAdRequest());
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("loadAdmobBanner error: %s", e.toString()));
        }
    }

    /**
     * Drops the reference after calling c(), so the next loadAdmobBanner starts from a new object.
     */
    final void destroyAdmobBanner() {
        try {
            if (admobBanner != null) {
                admobBanner.c();
                admobBanner = null;
            }
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("destroyAdmobAdBanner error: %s", e.toString()));
        }
    }

    /**
     * Creates a new interstitial object on every call, replacing any earlier one held in
     * admobInterstitial.
     */
    private void loadAdmobInterstitial() {
        Logger.debug("AdController", "loadAdmobBanner");

        try {
            ead.a().a(adRequest);

            l.a(activity, "YOUR_ADMOB_APP_ID");
            admobInterstitial = new j(activity);
            admobInterstitial.a("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            admobInterstitial.a(buildAdRequest());

            admobInterstitial.a(new b_2() {
                @Override
                public final void a(int errorCode) {
                    // Reports the failure, then clears the field so isInterstitialReady and
                    // showInterstitial skip AdMob, then falls back from AdMob's position in the
                    // sequence.
                    if (listener != null) {
                        listener.onAdFailed();
                    }

                    admobInterstitial = null;

                    try {
                        String sequence = config.getString("sequence");
                        String[] ss = sequence.split(",");

                        boolean found = false;
                        int i = 0;
                        for (; i < ss.length; i++) {
                            if (ss[i].trim().equalsIgnoreCase("admob")) {
                                found = true;
                                i += 1;
                                break;
                            }
                        }

                        if (found && i < ss.length) {
                            String nextBanner = ss[i].trim();

                            if ("admob".equalsIgnoreCase(nextBanner)) {
                                // same network comes next: nothing to load
                            } else if ("fan".equalsIgnoreCase(nextBanner)) {
                                loadFanInterstitial();
                            } else if ("unity".equalsIgnoreCase(nextBanner)) {
                                loadUnityBanner(null);
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                    }
                }

                @Override
                public final void b() {
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public final void a() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public final void c() {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                }
            });

        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("loadAdmobInterstitial error: %s", e.toString()));
        }
    }

    /**
     * Public, and also called from the show callbacks after a close or a failed show, so each
     * completed cycle starts a new load.
     */
    public final void loadAdmobRewardedVideo() {
        Logger.log("AdController", "loadAdmobRewardedVideoAd");
        try {
            admobRewardedVideo = new com.google.android.gms.ads.g.a(activity, "YOUR_ADMOB_REWARDED_UNIT_ID");
            com.google.android.gms.ads.g.c listener = new com.google.android.gms.ads.g.c() {
                @Override
                public final void a() {
                    Logger.info("AdController", "onRewardedAdLoaded!");
                }

                @Override
                public final void a(int errorCode) {
                    Logger.log("AdController", "onRewardedAdFailedToLoad: " + errorCode);
                    destroyAdmobRewardedVideo();

                    try {
                        String sequence = config.getString("sequence");
                        String[] ss = sequence.split(",");

                        boolean found = false;
                        int i = 0;
                        for (; i < ss.length; i++) {
                            if (ss[i].trim().equalsIgnoreCase("admob")) {
                                found = true;
                                i += 1;
                                break;
                            }
                        }

                        if (found && i < ss.length) {
                            String nextBanner = ss[i].trim();

                            if ("admob".equalsIgnoreCase(nextBanner)) {
                                // same network comes next: nothing to load
                            } else if ("fan".equalsIgnoreCase(nextBanner)) {
                                loadFanRewardedVideo();
                            } else if ("unity".equalsIgnoreCase(nextBanner)) {
                                // For Unity this only registers the listener and initializes the
                                // SDK; the rewarded video is later shown by placement name.
                                loadUnityBanner(null);
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                    }
                }
            };
            // load through the rewarded ad's internal delegate
            sb rewardedAdImpl = admobRewardedVideo.a;
            // A fresh request from buildAdRequest. A RemoteException from the load call is logged,
            // and no fallback runs for it.
            eaa requestParcel = buildAdRequest().a;
            try {
                rewardedAdImpl.a.a(dwx.a(rewardedAdImpl.b, requestParcel), new se(listener));
            } catch (RemoteException e) {
                xy.e("#007 Could not call remote method.", e);
            }
        } catch (Exception e) {
            Logger.info("AdController", e.toString());
        }
    }

    /**
     * Only clears the reference; no method is called on the ad object before it is dropped.
     */
    final void destroyAdmobRewardedVideo() {
        Logger.log("AdController", "destroyAdmobRewardedVideoAd");
        try {
            admobRewardedVideo = null;
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public final void loadFanBanner(final ViewGroup container) {
        Logger.debug("AdController", "loadFanBanner");

        // A null container loads nothing and triggers no fallback, matching loadAdmobBanner.
        if (container == null) return;

        try {
            AdSettings.addTestDevice("b0093fff-807c-4b90-901d-89ef4d80e54b");

            fanBanner = new AdView(activity, "", AdSize.BANNER_HEIGHT_50);

            AdView.AdViewLoadConfig adLoadConfig = fanBanner.buildLoadAdConfig().withAdListener(new AdListener() {
	            @Override
	            public final void onError(Ad ad, AdError adError) {
		            Logger.log("AdController", "onError " + adError.getErrorMessage());

		            destroyFanBanner();

		            try {
			            String sequence = config.getString("sequence");
			            String[] ss = sequence.split(",");

			            boolean found = false;
			            int i = 0;
			            for (; i < ss.length; i++) {
				            if (ss[i].trim().equalsIgnoreCase("fan")) {
					            found = true;
					            i += 1;
					            break;
				            }
			            }

			            if (found && i < ss.length) {
				            String nextBanner = ss[i].trim();

				            if ("fan".equalsIgnoreCase(nextBanner)) {
					            // same network comes next: nothing to load

				            } else if ("admob".equalsIgnoreCase(nextBanner)) {
					            loadAdmobBanner(container);

				            } else if ("unity".equalsIgnoreCase(nextBanner)) {
					            loadUnityBanner(container);
				            }
			            }

		            } catch (Exception e) {
			            Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
		            }
	            }

	            @Override
	            public final void onAdLoaded(Ad ad) {
		            Logger.log("AdController", "onAdLoaded");

		            try {
			            container.removeAllViews();
		            } catch (Exception e) {
			            Logger.debug(e.getMessage());
		            }

		            container.addView(fanBanner, bannerLayoutParams);
	            }

	            @Override
	            public final void onAdClicked(Ad ad) {
	            }

	            @Override
	            public final void onLoggingImpression(Ad ad) {
	            }
            }).build();

            fanBanner.loadAd(adLoadConfig);
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("loadFanBanner error: %s", e.toString()));
        }
    }

    /**
     * Destroys and clears fanBanner, so a later loadFanBanner starts from a new AdView.
     */
    final void destroyFanBanner() {
        try {
            if (fanBanner != null) {
                fanBanner.destroy();
                fanBanner = null;
            }
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("destroyAdmobAdBanner error: %s", e.toString()));
        }
    }

    private void loadFanInterstitial() {
        Logger.log("AdController", "loadFanInterstitial");

        try {
            // Runs the SDK initialization on every interstitial load.
            AudienceNetworkAds.initialize(activity);
            fanInterstitial = new InterstitialAd(activity, "");
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
	            @Override
	            public final void onInterstitialDisplayed(Ad ad) {
		            if (listener != null) {
			            listener.onAdShown();
		            }
	            }

	            @Override
	            public final void onInterstitialDismissed(Ad ad) {
		            // Starts loading again on the same object before reporting the dismissal, so a
		            // later ready check can find a new ad.
		            fanInterstitial.loadAd();

		            if (listener != null) {
			            listener.onAdDismissed();
		            }
	            }

	            @Override
	            public final void onError(Ad ad, AdError adError) {
		            Logger.log("AdController", "adError " + adError.getErrorMessage());

		            destroyFanInterstitial();

		            try {
			            String sequence = config.getString("sequence");
			            String[] ss = sequence.split(",");

			            boolean found = false;
			            int i = 0;
			            for (; i < ss.length; i++) {
				            if (ss[i].trim().equalsIgnoreCase("fan")) {
					            found = true;
					            i += 1;
					            break;
				            }
			            }

			            if (found && i < ss.length) {
				            String nextBanner = ss[i].trim();

				            if ("fan".equalsIgnoreCase(nextBanner)) {
					            // same network comes next: nothing to load

				            } else if ("admob".equalsIgnoreCase(nextBanner)) {
					            loadAdmobInterstitial();

				            } else if ("unity".equalsIgnoreCase(nextBanner)) {
					            loadUnityBanner(null);
				            }
			            }

		            } catch (Exception e) {
			            Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
		            }
	            }

	            @Override
	            public final void onAdLoaded(Ad ad) {
		            if (listener != null) {
			            listener.onAdLoaded();
		            }
	            }

	            @Override
	            public final void onAdClicked(Ad ad) {
	            }

	            @Override
	            public final void onLoggingImpression(Ad ad) {
	            }
            }).build();

            fanInterstitial.loadAd(loadAdConfig);

        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Destroys and clears fanInterstitial, so isInterstitialReady and showInterstitial skip
     * Audience Network until the next load.
     */
    final void destroyFanInterstitial() {
        try {
            if (fanInterstitial != null) {
                fanInterstitial.destroy();
                fanInterstitial = null;
            }
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("destroyFanInterstitial error: %s", e.toString()));
        }
    }

    public final void loadFanRewardedVideo() {
        Logger.log("AdController", "loadFanRewardedVideoAd");

        try {
            fanRewardedVideo = new RewardedVideoAd(activity, "");
            RewardedVideoAd.RewardedVideoLoadConfig loadConfig = fanRewardedVideo.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
                @Override
                public final void onError(Ad ad, AdError error) {
                    Logger.log("AdController", "Rewarded video ad failed to load: " + error.getErrorMessage());
                    if (listener != null) {
                        listener.onRewardFailed();
                    }

                    destroyFanRewardedVideo();

                    try {
                        String sequence = config.getString("sequence");
                        String[] ss = sequence.split(",");

                        boolean found = false;
                        int i = 0;
                        for (; i < ss.length; i++) {
                            if (ss[i].trim().equalsIgnoreCase("fan")) {
                                found = true;
                                i += 1;
                                break;
                            }
                        }

                        if (found && i < ss.length) {
                            String nextBanner = ss[i].trim();

                            if ("fan".equalsIgnoreCase(nextBanner)) {
                                // same network comes next: nothing to load
                            } else if ("admob".equalsIgnoreCase(nextBanner)) {
                                loadAdmobRewardedVideo();
                            } else if ("unity".equalsIgnoreCase(nextBanner)) {
                                loadUnityBanner(null);
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                    }
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                    Logger.info("AdController", "Rewarded video ad is loaded and ready to be displayed!");
                }

                @Override
                public final void onAdClicked(Ad ad) {
                    Logger.info("AdController", "Rewarded video ad clicked!");
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                    Logger.info("AdController", "Rewarded video ad impression logged!");
                }

                @Override
                public final void onRewardedVideoCompleted() {
                    Logger.info("AdController", "Rewarded video completed!");
                    if (listener != null) {
                        listener.onRewardEarned(rewardAmount);
                    }
                }

                @Override
                public final void onRewardedVideoClosed() {
                    Logger.info("AdController", "Rewarded video ad closed!");
                    if (listener != null) {
                        listener.onRewardedVideoClosed();
                    }
                }
            }).build();

            fanRewardedVideo.loadAd(loadConfig);

        } catch (Exception e) {
            Logger.info("AdController", e.toString());
        }
    }

    /**
     * Destroys and clears fanRewardedVideo, so isRewardedVideoReady skips Audience Network until
     * the next load.
     */
    final void destroyFanRewardedVideo() {
        try {
            if (fanRewardedVideo != null) {
                fanRewardedVideo.destroy();
                fanRewardedVideo = null;
            }
        } catch (Exception e) {
            Logger.log("AdController", e.toString());
        }
    }

    /**
     * Two independent halves: an optional banner load when a container is given, then a one-time
     * Unity listener registration and SDK initialization that run on every call.
     */
    public final void loadUnityBanner(final ViewGroup container) {
        if (container != null) {
            try {
                // Banner size is computed from the activity by UnityBannerSize.getDynamicSize.
                unityBanner = new BannerView(activity, "Pikachu_Banner", UnityBannerSize.getDynamicSize(activity));

                BannerView.Listener listener = new BannerView.Listener() {
	                @Override
	                public final void onBannerLoaded(BannerView bannerAdView) {
		                Logger.log("AdController", "onBannerLoaded");
		                try {
			                container.removeAllViews();
		                } catch (Exception e) {
			                Logger.debug(e.getMessage());
		                }
		                container.addView(bannerAdView, bannerLayoutParams);
	                }

	                @Override
	                public final void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
		                Logger.log("AdController", "Unity onBannerFailedToLoad " + errorInfo.errorMessage);

		                destroyUnityBanner();
		                try {
			                String sequence = config.getString("sequence");
			                String[] ss = sequence.split(",");

			                boolean found = false;
			                int i = 0;
			                for (; i < ss.length; i++) {
				                if (ss[i].trim().equalsIgnoreCase("unity")) {
					                found = true;
					                i += 1;
					                break;
				                }
			                }

			                if (found && i < ss.length) {
				                String nextBanner = ss[i].trim();

				                if ("unity".equalsIgnoreCase(nextBanner)) {
					                // same network comes next: nothing to load

				                } else if ("admob".equalsIgnoreCase(nextBanner)) {
					                loadAdmobBanner(container);

				                } else if ("fan".equalsIgnoreCase(nextBanner)) {
					                loadFanBanner(container);
				                }
			                }
		                } catch (Exception e) {
			                Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
		                }
	                }

	                // Both overrides only call the base implementation.
	                @Override
	                public final void onBannerClick(BannerView bannerAdView) {
		                super.onBannerClick(bannerAdView);
	                }

	                @Override
	                public final void onBannerLeftApplication(BannerView bannerView) {
		                super.onBannerLeftApplication(bannerView);
	                }
                };

                unityBanner.setListener(listener);
                unityBanner.load();
            } catch (Exception e) {
                Logger.debug("AdController", Utils.format("onUnityAdsReady error: %s %s", "Pikachu_Banner", e.toString()));
            }
        }

        try {
            String gameId = "YOUR_UNITY_GAME_ID";

            // Built and registered only once per controller; later calls skip this block and just
            // check initialization.
            if (unityListener == null) {
                unityListener = new IUnityAdsListener() {
                    @Override
                    public final void onUnityAdsReady(String zoneId) {
                        // container here is the value captured on the call that built this
                        // listener; later calls to loadUnityBanner do not replace it.
                        Logger.log("onUnityAdsReady " + zoneId + " | container=" + container);
                    }

                    @Override
                    public final void onUnityAdsStart(String zoneId) {
                        Logger.debug("AdController", Utils.format("onUnityAdsStart %s", zoneId));
                        // Only the interstitial placement reports onAdShown; a rewarded start
                        // sends nothing.
                        if (zoneId.equalsIgnoreCase("Pikachu_Inters") && listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public final void onUnityAdsFinish(String zoneId, UnityAds.FinishState state) {
                        Logger.debug("AdController", Utils.format("onUnityAdsFinish: %s %s", zoneId, state.name()));
                        // For the rewarded placement, COMPLETED grants rewardAmount, SKIPPED and
                        // ERROR send their own events, and any of these is followed by
                        // onRewardedVideoClosed.
                        if (zoneId.equalsIgnoreCase("rewardedVideo")) {
                            if (state == UnityAds.FinishState.COMPLETED) {
                                if (listener != null) listener.onRewardEarned(rewardAmount);
                            } else if (state == UnityAds.FinishState.SKIPPED) {
                                if (listener != null) listener.onRewardSkipped();
                            } else if (state == UnityAds.FinishState.ERROR) {
                                if (listener != null) listener.onRewardFailed();
                            }

                            if (listener != null) listener.onRewardedVideoClosed();

                        } else if (zoneId.equalsIgnoreCase("Pikachu_Inters")) {
                            if (listener != null) {
                                // A finished interstitial is reported as dismissed, matching the
                                // AdMob and Audience Network dismissal paths.
                                listener.onAdDismissed();
                            }
                        }
                    }

                    @Override
                    public final void onUnityAdsError(UnityAds.UnityAdsError error, String msg) {
                        Logger.debug("AdController", Utils.format("onUnityAdsError error: %s %s", msg, error.name()));
                        if (msg.equalsIgnoreCase("Pikachu_Inters")) {
                            if (listener != null) {
                                // An interstitial error reports onAdFailed and then loads the
                                // interstitial of the network after "unity".
                                listener.onAdFailed();
                            }

                            try {
                                String sequence = config.getString("sequence");
                                String[] ss = sequence.split(",");

                                boolean found = false;
                                int i = 0;
                                for (; i < ss.length; i++) {
                                    if (ss[i].trim().equalsIgnoreCase("unity")) {
                                        found = true;
                                        i += 1;
                                        break;
                                    }
                                }

                                if (found && i < ss.length) {
                                    String nextBanner = ss[i].trim();

                                    if ("unity".equalsIgnoreCase(nextBanner)) {
                                        // same network comes next: nothing to load
                                    } else if ("admob".equalsIgnoreCase(nextBanner)) {
                                        loadAdmobInterstitial();
                                    } else if ("fan".equalsIgnoreCase(nextBanner)) {
                                        loadFanInterstitial();
                                    }
                                }
                            } catch (Exception e) {
                                Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                            }

                        } else if (msg.equalsIgnoreCase("Pikachu_Banner")) {
                            // The fallback below receives the captured container; when that is
                            // null, loadAdmobBanner and loadFanBanner return without loading.
                            destroyUnityBanner();

                            try {
                                String sequence = config.getString("sequence");
                                String[] ss = sequence.split(",");

                                boolean found = false;
                                int i = 0;
                                for (; i < ss.length; i++) {
                                    if (ss[i].trim().equalsIgnoreCase("unity")) {
                                        found = true;
                                        i += 1;
                                        break;
                                    }
                                }

                                if (found && i < ss.length) {
                                    String nextBanner = ss[i].trim();

                                    if ("unity".equalsIgnoreCase(nextBanner)) {
                                        // same network comes next: nothing to load
                                    } else if ("admob".equalsIgnoreCase(nextBanner)) {
                                        loadAdmobBanner(container);
                                    } else if ("fan".equalsIgnoreCase(nextBanner)) {
                                        loadFanBanner(container);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                            }

                        } else if (msg.equalsIgnoreCase("rewardedVideo")) {
                            // No listener event is sent for a rewarded error; only the next
                            // network's rewarded loader is started.
                            try {
                                String sequence = config.getString("sequence");
                                String[] ss = sequence.split(",");

                                boolean found = false;
                                int i = 0;
                                for (; i < ss.length; i++) {
                                    if (ss[i].trim().equalsIgnoreCase("unity")) {
                                        found = true;
                                        i += 1;
                                        break;
                                    }
                                }

                                if (found && i < ss.length) {
                                    String nextBanner = ss[i].trim();

                                    if ("unity".equalsIgnoreCase(nextBanner)) {
                                        // same network comes next: nothing to load
                                    } else if ("admob".equalsIgnoreCase(nextBanner)) {
                                        loadAdmobRewardedVideo();
                                    } else if ("fan".equalsIgnoreCase(nextBanner)) {
                                        loadFanRewardedVideo();
                                    }
                                }
                            } catch (Exception e) {
                                Logger.debug("AdController", Utils.format("loadNextBanner error: %s", e.toString()));
                            }
                        }
                    }
                };

                try {
                    // The listener returned by AdsProperties.getListener is removed before ours is
                    // added; if removal throws, the error is logged and addListener still runs.
                    UnityAds.removeListener(AdsProperties.getListener());
                } catch (Exception ee) {
                    Logger.debug("AdController", Utils.format("UnityAds.removeListener error: %s", ee.toString()));
                }

                UnityAds.addListener(unityListener);
            }

            // Initialization runs once; later calls only ensure the listener is registered.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(activity, gameId, true);
            }

        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("loadUnityBanner error: %s", e.toString()));
        }
    }

    /**
     * Destroys and clears unityBanner; the Unity listener and the SDK stay as they are.
     */
    final void destroyUnityBanner() {
        try {
            if (unityBanner != null) {
                unityBanner.destroy();
                unityBanner = null;
            }
        } catch (Exception e) {
            Logger.debug("AdController", Utils.format("destroyUnityBanner error: %s", e.toString()));
        }
    }

    /**
     * Clears every network's ad objects. unityListener is not reset, so a later loadUnityBanner
     * does not register a second listener.
     */
    public final void destroyAllAds() {
        destroyAdmobBanner();
        destroyFanBanner();
        destroyUnityBanner();
        admobInterstitial = null;
        destroyFanInterstitial();
        destroyAdmobRewardedVideo();
        destroyFanRewardedVideo();
    }

    /**
     * onAdDismissed also means that nothing could be shown. onRewardedVideoClosed can follow
     * onRewardEarned, onRewardSkipped or onRewardFailed.
     */
    public interface AdEventListener {
        /**
         * Sent only by the AdMob and Audience Network interstitial load callbacks.
         */
        void onAdLoaded();
        /**
         * Sent by the AdMob interstitial load failure and the Unity interstitial error; the
         * Audience Network interstitial error does not send it.
         */
        void onAdFailed();
        /**
         * Sent when an interstitial from any of the three networks starts displaying.
         */
        void onAdShown();
        void onAdDismissed();

        void onRewardedVideoClosed();
        void onRewardEarned(int reward);
        /**
         * Sent only by Unity, when the rewarded placement finishes in the SKIPPED state.
         */
        void onRewardSkipped();
        /**
         * Sent by a failed AdMob rewarded show, by an Audience Network rewarded error, and by a
         * Unity rewarded finish in the ERROR state.
         */
        void onRewardFailed();

        /**
         * Sent only by showRewardedVideo, when no network has a rewarded video ready.
         */
        void onAdUnavailable();
    }

    /**
     * Raw AsyncTask started by the constructor when the cached config is blank or stale; its work
     * is all in the static fetchRemoteConfig.
     */
    static final class ConfigLoadTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchRemoteConfig();
        }

        /**
         * Replaces the static config with the fetched JSON, or with the default on any failure,
         * and always saves the result so later constructions that day use it.
         */
        private static Void fetchRemoteConfig() {
            try {
                String url = "https://raw.githubusercontent.com/example-user/a/master/com.bridelio.connect.onet.cfg";
                // A null result makes trim throw, which the catch turns into the default config.
                String result = Utils.fetchUrlContent(url);

                // The whole response becomes the config, so it must hold "sequence"; without that
                // key each loader's getString throws and the error is only logged.
                config = new JSONObject(result.trim());

                Logger.log("LoadConfigAsyncTask", "doInBackground: " + config);
            } catch (Exception e) {
                Logger.log("LoadConfigAsyncTask", "doInBackground error: " + e.toString());
                config = defaultConfig;
            }

            // The save runs after both outcomes, so even a failed fetch is cached with today's
            // date and is not retried until the date changes.
            saveConfig(config);

            return null;
        }
    }
}
