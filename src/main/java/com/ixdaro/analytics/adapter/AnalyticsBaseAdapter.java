/*
 * Base for one analytics backend. initAnalytics stores the activity and derives the debug flag
 * from the build, and subclasses provide the event and lifecycle hooks that AnalyticsManager
 * forwards.
 */
package com.ixdaro.analytics.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;

/**
 * 统计适配器基类
 */
public abstract class AnalyticsBaseAdapter {
    protected Activity mActivity;
    protected boolean isDebug = false;
    protected boolean isInit = false;

    /**
     * channel is not used here, so a subclass that needs it must override this and call super to
     * keep mActivity and isDebug set.
     */
    public void initAnalytics(Activity activity, String channel) {
        mActivity = activity;
        isDebug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public abstract void reportEvent(String eventId, HashMap<String, Object> extData);

    public abstract void onResume();

    public abstract void onPause();

    public abstract String analyticsName();
}
