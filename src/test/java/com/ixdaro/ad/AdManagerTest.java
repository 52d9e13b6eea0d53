/*
 * Drives the AdManager singleton through each ad kind on a Robolectric activity and checks two
 * things: the callback lines each show produces, collected in calls, and how often a message was
 * logged under the AdManager tag. Each test builds a fresh activity and calls init on it first.
 * setOnline switches the network on and off, and main-looper time is advanced so that retries and
 * timers fire without real waiting.
 */
package com.ixdaro.ad;

import static com.ixdaro.Host.click;
import static com.ixdaro.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdaro.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The adapter is one per process, as in the game: init comes first, and the banner closed for 30 s last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Each callback adds a line such as "onStart {}"; JUnit makes a new instance for every test
     * method, so the list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdManager.AdCallBack callBack = Host.callBack(calls::add);
    private Activity activity;
    private ViewGroup content;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        connectivity = activity.getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
        AdManager.ins().init(activity);
    }

    private void setOnline(boolean online) {
        // Robolectric then reports no active network, and a1 and a2 show that the adapter's loads
        // fail while it is null.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private static long logged(String msg) {
        // Counts matching lines instead of only testing presence, so a test reads a step's effect
        // as the change in the count.
        return ShadowLog.getLogsForTag("AdManager").stream().filter(log -> log.msg.contains(msg)).count();
    }

    private static int gravity(View ad) {
        // Only works when the ad's wrapper sits in a FrameLayout, such as the activity's content;
        // any other parent would make the cast throw.
        return ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity;
    }

    @Test
    public void a1_initRetriesWhileOfflineThenLoadsEveryAdKind() {
        // Set offline before the looper first runs, so the init work fails and is logged exactly
        // once as onFailed.
        setOnline(false);
        idleMainLooper();
        assertEquals(1, logged("[Xiaomi - Init] onFailed"));
        setOnline(true);
        // Ten seconds of looper time let the retry run; the init success and each ad kind's load
        // must then be logged once, not once per attempt.
        idleMainLooper(10, TimeUnit.SECONDS);
        for (String loaded : new String[]{"Init] onSuccess", "onBannerAdLoaded", "onFullScreenInterstitialAdLoaded", "onAdLoadSuccess", "onTemplateAdLoaded"}) {
            assertEquals(loaded, 1, logged(loaded));
        }
        assertTrue(AdManager.ins().isVideoReady());
    }

    @Test
    public void a2_interstitialShowsClicksClosesAndRetriesAFailedReload() {
        AdManager.ins().showInter(callBack);
        idleMainLooper();
        click(getLatestDialog().getWindow().getDecorView(), "Ad inter");
        // Going offline before the dismiss makes the reload after the close fail, which is logged
        // once as onFullScreenInterstitialAdLoadError.
        setOnline(false);
        getLatestDialog().dismiss();
        idleMainLooper();
        assertEquals(List.of("onStart {}", "onClick {}", "onFinish {}"), calls);
        assertEquals(1, logged("onFullScreenInterstitialAdLoadError"));
        setOnline(true);
        // Counted after coming back online, so 10 s of looper time must add exactly one load from
        // the retry.
        long loaded = logged("onFullScreenInterstitialAdLoaded");
        idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(loaded + 1, logged("onFullScreenInterstitialAdLoaded"));
    }

    @Test
    public void a3_videoRewardsOnlyWhenWatchedToTheEndAndFinishesOnAnError() {
        idleMainLooper();
        assertTrue(AdManager.ins().isVideoReady());
        AdManager.ins().showVideo(callBack);
        idleMainLooper();
        click(getLatestDialog().getWindow().getDecorView(), "Ad video");
        // Fifteen seconds of looper time play the video to its end, which is what earns onFinish
        // with Status true; a close before the end gives Status false.
        idleMainLooper(15, TimeUnit.SECONDS);
        getLatestDialog().dismiss();
        idleMainLooper();
        assertTrue(AdManager.ins().isVideoReady());
        AdManager.ins().showVideo(callBack);
        idleMainLooper();
        getLatestDialog().dismiss();
        idleMainLooper();
        AdManager.ins().showVideo(callBack);
        // Dropping the network while the video plays still ends in onFinish with Status false, so
        // the callback is never left open.
        setOnline(false);
        idleMainLooper(15, TimeUnit.SECONDS);
        getLatestDialog().dismiss();
        idleMainLooper();
        assertEquals(List.of("onStart {}", "onClick {}", "onFinish {\"Status\":true}", "onStart {}", "onFinish {\"Status\":false}", "onStart {}", "onFinish {\"Status\":false}"), calls);
    }

    @Test
    public void a4_nativeShowsCentredClicksHidesAndReloadsThroughRepeatedShowsAndHides() {
        long loaded = logged("onTemplateAdLoaded");
        AdManager.ins().showNative(content, callBack);
        AdManager.ins().showNative(content, callBack);// again, before a hide
        idleMainLooper();
        assertEquals(Gravity.CENTER, gravity((View) withText(content, "Ad native").get(0).getParent()));
        click(content, "Ad native");
        AdManager.ins().hideNative();
        AdManager.ins().hideNative();// while the next one loads
        AdManager.ins().showNative(content, callBack);
        idleMainLooper();
        assertTrue(withText(content, "Ad native").isEmpty());
        // The two shows give two onStart lines, then one onClick and one onFinish from the first
        // hide; the second hide and the show made during the reload add nothing.
        assertEquals(List.of("onStart {}", "onStart {}", "onClick {}", "onFinish {}"), calls);
        assertEquals(loaded + 1, logged("onTemplateAdLoaded"));
    }

    @Test
    public void a5_onDestroyReleasesShownAds() {
        AdManager.ins().showBanner(callBack);
        AdManager.ins().showInter(callBack);
        idleMainLooper();
        Dialog inter = getLatestDialog();
        assertTrue(inter.isShowing() && withText(content, "Ad banner").size() == 1);
        // Checked with no looper idle in between: onDestroy must dismiss the interstitial dialog
        // and take the banner out at once.
        AdManager.ins().onDestroy();
        assertFalse(inter.isShowing());
        assertTrue(withText(content, "Ad banner").isEmpty());
        AdManager.ins().hideBanner();// the adapter outlives this activity here: take its banner view off
        idleMainLooper();
    }

    @Test
    public void a6_bannerShowsAtBottomClicksHidesAndIsNotShownWithin30sOfItsClose() {
        AdManager.ins().showBanner(callBack);
        AdManager.ins().showBanner(callBack);// again, while shown
        idleMainLooper();
        // Two getParent calls: the text's parent is the banner row, and the row's parent is the
        // container the adapter passed to the SDK, placed at bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, gravity((View) withText(content, "Ad banner").get(0).getParent().getParent()));
        click(content, "Ad banner");
        AdManager.ins().hideBanner();
        idleMainLooper();
        assertTrue(withText(content, "Ad banner").isEmpty());
        AdManager.ins().showBanner(callBack);
        idleMainLooper();
        click(content, "Close");
        AdManager.ins().hideBanner();
        idleMainLooper();
        // Shown again less than 30 s after the Close, so no banner may appear and no onStart is
        // added.
        AdManager.ins().showBanner(callBack);
        idleMainLooper();
        assertTrue(withText(content, "Ad banner").isEmpty());
        assertEquals(List.of("onStart {}", "onStart {}", "onClick {}", "onFinish {}", "onStart {}", "onFinish {}"), calls);
    }
}
