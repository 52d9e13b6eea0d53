/*
 * Checks the AnalyticsManager singleton by reading back what TalkingDataGA logs under its own tag.
 * Each entry starts with RECORD, which holds the app id and the channel passed to init, so entries
 * are matched as whole lines. Each test builds a new activity, and t1 restores the manifest
 * meta-data it removes before it ends.
 */
package com.ixdaro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// The adapter is one per process, as in the game: the test before its first init comes first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private static final String RECORD = "[TD-APPID-PLACEHOLDER/test] ";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<String> recorded() {
        return ShadowLog.getLogsForTag("TalkingDataGA").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void t1_initWithoutMetaDataStaysOffAndAnEarlyResumeWaitsForTheRealInit() {
        // Robolectric's own package record for the app, so clearing its metaData makes the app
        // look as if it declared none.
        ApplicationInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        Bundle metaData = info.metaData;
        info.metaData = null;
        AnalyticsManager.ins().onResume();
        AnalyticsManager.ins().init(activity, "test");
        AnalyticsManager.ins().reportEvent("level_start", new HashMap<>());
        // Not even an init line is recorded, so an init without meta-data leaves the SDK
        // unstarted.
        assertTrue(recorded().isEmpty());
        info.metaData = metaData;
        AnalyticsManager.ins().init(activity, "test");
        List<String> recorded = recorded();
        assertEquals(RECORD + "init", recorded.get(0));
        // The profile id is 36 characters of hex digits and dashes, set as ANONYMOUS.
        assertTrue(recorded.get(1).matches("\\Q" + RECORD + "profile \\E[-0-9a-f]{36} ANONYMOUS"));
        // The onResume made before any init is only recorded now, as the third entry after init
        // and the profile.
        assertEquals(RECORD + "session start", recorded.get(2));
    }

    @Test
    public void t2_reportEventRecordsItsIdAndData() {
        AnalyticsManager.ins().init(activity, "test");
        AnalyticsManager.ins().reportEvent("level_start", new HashMap<>(Map.of("level", 3)));
        assertTrue(recorded().contains(RECORD + "event level_start {level=3}"));
    }

    @Test
    public void t3_sessionRecordsItsStartAndLength() {
        AnalyticsManager.ins().init(activity, "test");
        AnalyticsManager.ins().onResume();
        // Paused-looper time also moves SystemClock forward, so 5 s here yields the expected 5000
        // ms session length.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AnalyticsManager.ins().onPause();
        // Only the last two entries, because init and the resume have logged others before them.
        List<String> recorded = recorded().subList(recorded().size() - 2, recorded().size());
        assertEquals(List.of(RECORD + "session start", RECORD + "session end, length 5000 ms"), recorded);
    }
}
