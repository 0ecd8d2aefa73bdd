/*
 * Tests that drive ad loading through the stored network sequence, either from the real play
 * screen or from a bare AdController. Each test stores its sequence with adSequence before
 * anything loads and sets load errors through the libraries' setLoadError calls. It then advances
 * the main looper with idle so that ad callbacks and game timers run. GameTest's @After clears
 * those errors, so each test starts with loads that succeed.
 */
package com.bridelio.connect.onet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridelio.connect.onet.ads.AdController;
import com.bridelio.connect.onet.util.Utils;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.l;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** No test here lets Unity load: its stand-in keeps static state for the rest of the JVM. */
public class AdsTest extends GameTest {

    /**
     * Requires exactly one child in the ad area, so an area with no banner, or with a second
     * banner added by a fallback, fails the test.
     */
    private View banner() {
        ViewGroup ad = view(R.id.layoutAd);
        assertEquals(1, ad.getChildCount());
        return ad.getChildAt(0);
    }

    @Test
    public void byDefaultThePlayScreenShowsTheAdMobBanner() {
        play();
        assertTrue(banner() instanceof g_2);
        assertEquals(View.VISIBLE, view(R.id.layoutAd).getVisibility());
    }

    @Test
    public void audienceNetworkFirstGivesTheBannerRewardedAdAndInterstitial() {
        adSequence("fan,unity");
        play();
        assertTrue(banner() instanceof AdView);
        idle(40000);
        int before = timerSeconds();
        tap(R.id.imageViewAddTime);
        // The add-time button, served by the first network in the sequence, adds exactly 30
        // seconds to the clock.
        assertEquals(before + 30, timerSeconds());
        // Time runs out: the lost screen loads an interstitial, which Retry shows before playing.
        idle(270000);
        // Cleared just before the tap, so the count below sees only what Retry caused.
        ShadowLog.clear();
        tap(R.id.buttonRetry);
        // The stand-in ad draws nothing; the lost screen's listener logs that it was shown, once.
        assertEquals(1, ShadowLog.getLogsForTag("AppLogs").stream()
                .filter(item -> item.msg.equals("onInterstitialDisplayed")).count());
        assertNotNull(view(R.id.recyclerViewBoard));
    }

    @Test
    public void whenAdMobFailsThePlayScreenTakesAudienceNetworksAds() {
        adSequence("admob,fan,unity");
        l.setLoadError(3);
        play();
        assertTrue(banner() instanceof AdView);
        idle(10000);
        tap(R.id.imageViewAddTime);
        assertEquals("04:30", text(R.id.textViewTimer));
    }

    @Test
    public void todaysStoredConfigIsUsedAnythingElseFallsBackToTheDefault() throws Exception {
        launch();
        String today = Utils.formatDate("yyyy-MM-dd");
        adSequence("fan,unity");
        // The constructor reads ad_config and fills the static AdController.config, which each
        // later construction in this test overwrites.
        new AdController(activity, null);
        assertEquals("fan,unity", AdController.config.getString("sequence"));

        // A broken value is replaced by the default, saved under today's date.
        store("ad_config", "{\"jsAdConfig\":{\"sequence\":\"fan\"}}");
        new AdController(activity, null);
        assertEquals("admob,admob,admob", AdController.config.getString("sequence"));
        JSONObject saved = new JSONObject(stored("ad_config"));
        assertEquals(today, saved.getString("date"));
        assertEquals("admob,admob,admob", saved.getJSONObject("jsAdConfig").getString("sequence"));

        // Another day's config is not used; the fetch it starts fails here and saves the default.
        store("ad_config", "{\"date\":\"2000-01-01\",\"jsAdConfig\":{\"sequence\":\"fan\"}}");
        new AdController(activity, null);
        assertEquals("admob,admob,admob", AdController.config.getString("sequence"));
        // The refetch finishes on its own schedule. The loop polls up to 100 times, 100 ms apart
        // (about 10 s), and idles the main looper between checks until the stored config no longer
        // holds the old date.
        for (int i = 0; i < 100 && stored("ad_config").contains("2000-01-01"); i++) {
            Thread.sleep(100);
            idle();
        }
        saved = new JSONObject(stored("ad_config"));
        assertEquals(today, saved.getString("date"));
        assertEquals("admob,admob,admob", saved.getJSONObject("jsAdConfig").getString("sequence"));
    }

    @Test
    public void aFailedLoadHandsOnToTheEntryAfterTheNetworksFirstOne() {
        launch();
        List<String> events = new ArrayList<>();
        // A dynamic proxy implements the listener: every method called on it appends its name to
        // events, in call order, and returns null.
        AdController.AdEventListener listener = (AdController.AdEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AdController.AdEventListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });

        adSequence("fan,admob");
        // With the Audience Network banner failing, the banner box ends up with the next entry's
        // banner, of type g_2, as its only child.
        AudienceNetworkAds.setLoadError("No fill");
        LinearLayout box = new LinearLayout(activity);
        new AdController(activity, listener).loadFanBanner(box);
        idle();
        assertEquals(1, box.getChildCount());
        assertTrue(box.getChildAt(0) instanceof g_2);
        // Cleared here as well as in @After, so the interstitial part below loads Audience Network
        // normally.
        AudienceNetworkAds.setLoadError(null);

        // AdMob's interstitial fails and Audience Network's loads.
        adSequence("admob,fan");
        l.setLoadError(3);
        new AdController(activity, listener).loadInterstitial();
        idle();
        assertEquals(List.of("onAdFailed", "onAdLoaded"), events);

        // AdMob comes after AdMob again: nothing else is loaded.
        adSequence("admob,admob,admob");
        events.clear();
        AdController ads = new AdController(activity, listener);
        box = new LinearLayout(activity);
        ads.loadAdmobBanner(box);
        // The load error set above on l still applies, because @After runs only at the end of the
        // test. With no other network in the sequence, the box stays empty and only a single
        // onAdFailed is recorded.
        ads.loadInterstitial();
        idle();
        assertEquals(0, box.getChildCount());
        assertEquals(List.of("onAdFailed"), events);
    }
}
