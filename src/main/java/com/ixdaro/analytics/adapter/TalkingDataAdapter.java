/*
 * Registers a TalkingData adapter with AnalyticsManager when the class loads, then forwards init,
 * event and lifecycle calls to the TalkingData game SDK. Initialization reads the app id from the
 * manifest meta-data key talkingdata.sdk.appid and turns the adapter on only when that id is
 * non-empty. Until then every other call returns without effect. An onResume that arrives before
 * initialization is remembered and replayed once init succeeds.
 */
package com.ixdaro.analytics.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;
import com.ixdaro.analytics.AnalyticsManager;

import java.util.HashMap;

public class TalkingDataAdapter extends AnalyticsBaseAdapter {

    private static final String TAG = "TalkingData";

    /**
     * Every onResume call sets this flag, and it is cleared only once the resume reaches the SDK,
     * so a resume that came in while uninitialized is replayed at the end of initAnalytics.
     */
    private boolean isTryResume = false;

    static {
        AnalyticsManager.ins().addAdapter(new TalkingDataAdapter());
    }

    @Override
    public void initAnalytics(Activity activity, String channel) {
        super.initAnalytics(activity, channel);
        if (isDebug) {
            Log.i("AnalyticsManager", String.format("[%s] Init Analytics", TAG));
        }
        String appId = "";
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = metaData == null ? "" : metaData.getString("talkingdata.sdk.appid");
        } catch (PackageManager.NameNotFoundException e) {

        }
        // A missing package, a missing meta-data bundle or a missing key leaves appId empty or
        // null, and this check then skips initialization without any log.
        if (appId != null && !appId.isEmpty()) {
            if (isDebug) {
                Log.i("AnalyticsManager", String.format("[%s - Init] AppID: %s", TAG, appId));
            }
            // This is set before the SDK calls so that the replayed onResume below passes its
            // isInit guard.
            isInit = true;
            TalkingDataGA.init(activity, appId, channel);
            TDGAProfile.setProfile(TalkingDataGA.getDeviceId(activity))
                    .setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
            if (isTryResume) {
                onResume();
            }
        }
    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> extData) {
        if (!isInit) {
            return;
        }
        if (isDebug) {
            Log.i("AnalyticsManager", String.format("[%s - reportEvent] EventId: %s", TAG, eventId));
        }
        TalkingDataGA.onEvent(eventId, extData);
    }

    @Override
    public void onResume() {
        isTryResume = true;
        if (!isInit) {
            return;
        }
        if (isDebug) {
            Log.i("AnalyticsManager", String.format("[%s - onResume]", TAG));
        }
        isTryResume = false;
        TalkingDataGA.onResume(mActivity);
    }

    @Override
    public void onPause() {
        if (!isInit) {
            return;
        }
        if (isDebug) {
            Log.i("AnalyticsManager", String.format("[%s - onPause]", TAG));
        }
        TalkingDataGA.onPause(mActivity);
    }

    @Override
    public String analyticsName() {
        return TAG;
    }
}
