/*
 * Runs AntiProcessPlugin's real-name and play-time flow against one AntiServer on the loopback
 * interface, which every test shares. Each test submits the auth dialog through Host.submit with
 * its own uid and ID number. It then alternates real sleeps, since the server answers on its own
 * thread, with main-looper idling. timerRuns counts any delayed main-looper task as the play-time
 * timer.
 */
package com.ixdaro.anti;

import static com.ixdaro.Host.click;
import static com.ixdaro.Host.idleUntil;
import static com.ixdaro.Host.antiServer;
import static com.ixdaro.Host.submit;
import static com.ixdaro.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ixdaro.anti.dialog.ExitDialog;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import anti.AntiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AntiProcessPluginTest {
    private static AntiServer server;// one per process: ANTI_URL is read once
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = antiServer(0.03);// only the minor's test asks for play time: up after 1.8 s
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set for every test so the plug-in works with this test's activity; the minor's test
        // checks that this activity is finishing after the exit.
        UnityPlayer.currentActivity = activity;
    }

    private static boolean timerRuns() {
        // Robolectric gives Duration.ZERO when nothing is scheduled, so any pending task counts as
        // a running timer.
        return !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO);
    }

    @Test
    public void onlyUnverifiedPlayersGetTheDialogAndAdultsPlayOn() throws Exception {
        Dialog dialog = submit("adult", "张三", "110101199003070011");
        idleUntil(() -> !dialog.isShowing());
        AntiProcessPlugin.getInstance().doQueryAuthInfo("biz", "adult");
        // Real time for the server's answer, then one idle: the adult is now verified, so there is
        // still only the first dialog and no timer.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(timerRuns());
    }

    @Test
    public void authDialogStaysOpenOnAnErrorAndCancelClosesIt() throws Exception {
        // The birth date part, 19900230, is 30 February, so the server rejects it and the dialog
        // shows that message.
        Dialog dialog = submit("wrong", "张三", "110101199002300011");
        View form = dialog.getWindow().getDecorView();
        idleUntil(() -> !withText(form, "ID number has no valid birth date").isEmpty());
        assertTrue(dialog.isShowing());
        click(form, "取消");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void minorGetsPlayTimeChecksUntilTheForcedExit() throws Exception {
        // The birth date part, 20150307, makes the player a minor, so play-time checks start.
        submit("minor", "李四", "11010120150307001X");
        idleUntil(AntiProcessPluginTest::timerRuns);
        // Sleeps past the allowance so that the next check is answered as time up; the 60 s of
        // looper time then let the scheduled checks fire.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        idleUntil(() -> getLatestDialog() instanceof ExitDialog);
        // After the forced exit no further check is scheduled.
        assertFalse(timerRuns());
        click(getLatestDialog().getWindow().getDecorView(), "退出游戏");
        assertTrue(activity.isFinishing());
    }
}
