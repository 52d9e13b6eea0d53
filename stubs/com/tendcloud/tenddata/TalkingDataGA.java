// Replacement for TalkingData's game analytics SDK (not available here): once initialised with an
// app id, it records each session, event and the profile as one Logcat line under the tag TalkingDataGA.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    private static String sAppId;
    private static String sChannel;
    private static long sSessionStart;

    public static void init(Context context, String appId, String channel) {
        sAppId = appId;
        sChannel = channel;
        record("init");
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TalkingDataGA", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("event " + eventId + " " + eventData);
    }

    public static void onResume(Activity activity) {
        sSessionStart = SystemClock.elapsedRealtime();
        record("session start");
    }

    public static void onPause(Activity activity) {
        record("session end, length " + (SystemClock.elapsedRealtime() - sSessionStart) + " ms");
    }

    /**
     * Only writes to Logcat, and drops lines until init has set an app id, whereas TalkingData's
     * SDK sends its data to its servers.
     */
    static void record(String line) {
        if (sAppId != null) {
            Log.i("TalkingDataGA", "[" + sAppId + "/" + sChannel + "] " + line);
        }
    }
}
