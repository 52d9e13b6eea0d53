/*
 * Runs the plug-in end to end and prints each ad callback and Logcat line to standard output
 * instead of asserting. The activity is set on UnityPlayer, and the anti-addiction server and the
 * OAID service binding are set up before the first call. Analytics runs first, then each ad kind
 * against the Xiaomi SDK classes, then a minor's auth and play-time checks, and last the OAID
 * lookup; the server is stopped at the end.
 */
package com.ixdaro.example;

import static com.ixdaro.Host.click;
import static com.ixdaro.Host.idleUntil;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.ViewGroup;

import com.huawei.hwid.OaidService;
import com.ixdaro.Host;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.onetrack.handler.OaidHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import anti.AntiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part: calls the plug-in's starts as the game's scripts do and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Prefixes each callback line with the ad kind, giving for example "banner onStart {}".
     */
    private static AdManager.AdCallBack print(String ad) {
        return Host.callBack(call -> System.out.println(ad + " " + call));
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AntiServer server = Host.antiServer(0.05);// play time is up after 3 s
        // Binding to this component then hands back the OaidService binder, which the OAID lookup
        // at the end depends on.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.huawei.hwid", "com.huawei.hwid.OaidService"), new OaidService());
        // Routes Logcat, including the analytics records, to standard output next to the printed
        // callbacks.
        ShadowLog.stream = System.out;
        ViewGroup content = activity.findViewById(android.R.id.content);

        // A resume before init, as in AnalyticsManagerTest's t1: the session start is only
        // recorded once init runs.
        AnalyticsManager.ins().onResume();
        AnalyticsManager.ins().init(activity, "example");
        AnalyticsManager.ins().reportEvent("level_start", new HashMap<>(Map.of("level", 1)));
        AnalyticsManager.ins().onPause();

        AdManager.ins().init(activity);
        // Lets init's ad loads finish before the first show.
        idleMainLooper();
        AdManager.ins().showBanner(print("banner"));
        idleMainLooper();
        click(content, "Ad banner");
        AdManager.ins().hideBanner();
        AdManager.ins().showInter(print("inter"));
        idleMainLooper();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad inter");
        ShadowDialog.getLatestDialog().dismiss();
        System.out.println("isVideoReady " + AdManager.ins().isVideoReady());
        AdManager.ins().showVideo(print("video"));
        // Fifteen seconds of looper time play the video to its end, so its onFinish carries Status
        // true.
        idleMainLooper(15, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().dismiss();
        AdManager.ins().showNative(content, print("native"));
        idleMainLooper();
        click(content, "Ad native");
        AdManager.ins().hideNative();
        AdManager.ins().onDestroy();

        // An unverified player, a minor: the real-name dialog, then play-time checks until time is up
        Dialog dialog = Host.submit("player", "李四", "11010120150307001X");
        System.out.println("anti: " + dialog.getClass().getSimpleName() + " shown and submitted");
        idleUntil(() -> !dialog.isShowing());
        // A real sleep past the 3 s allowance, then looper time for the checks; the wait ends when
        // a dialog other than the auth dialog is the latest one.
        Thread.sleep(3500);
        idleMainLooper(60, TimeUnit.SECONDS);
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        System.out.println("anti: " + ShadowDialog.getLatestDialog().getClass().getSimpleName() + " shown");

        // A one-element array lets the lambda store the answer, and the wait ends once it is no
        // longer null.
        String[] oaid = new String[1];
        OaidHelper.getOaid(activity, hint -> System.out.println("oaid: " + (oaid[0] = hint)));
        idleUntil(() -> oaid[0] != null);
        // Stops the HTTP server without waiting for open exchanges to finish.
        server.http.stop(0);
    }
}
