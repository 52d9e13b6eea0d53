/*
 * Lazily created singleton that forwards analytics init, events and resume/pause to every
 * registered adapter, in order. Creating the instance also tries to load the TalkingData adapter
 * class by name. That class's static block then registers it, so lifecycle calls made before init
 * already reach it.
 */
package com.ixdaro.analytics;

import android.app.Activity;

import com.ixdaro.analytics.adapter.AnalyticsBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计管理类，把游戏的调用分发给各统计适配器
 */
public class AnalyticsManager {

    private static AnalyticsManager sInstance;
    private final List<AnalyticsBaseAdapter> mAdapters = new ArrayList<>();

    /**
     * synchronized so that two threads calling first at the same time cannot create two instances.
     */
    public static synchronized AnalyticsManager ins() {
        if (sInstance == null) {
            // Assigned before the adapter class is loaded. A registration call back into ins()
            // from that class's static block therefore gets this same instance instead of creating
            // another; the lock is reentrant.
            sInstance = new AnalyticsManager();
            // 按类名加载适配器，其静态块会注册自身；在此加载，init 之前的 onResume 才能交给适配器保留
            try {
                Class.forName("com.ixdaro.analytics.adapter.TalkingDataAdapter");
            } catch (ClassNotFoundException ignored) {
            }
        }
        return sInstance;
    }

    public void addAdapter(AnalyticsBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    public void init(Activity activity, String channel) {
        mAdapters.forEach(adapter -> adapter.initAnalytics(activity, channel));
    }

    public void reportEvent(String eventId, HashMap<String, Object> extData) {
        // The same extData map object is handed to each adapter in turn.
        mAdapters.forEach(adapter -> adapter.reportEvent(eventId, extData));
    }

    public void onResume() {
        mAdapters.forEach(AnalyticsBaseAdapter::onResume);
    }

    public void onPause() {
        mAdapters.forEach(AnalyticsBaseAdapter::onPause);
    }
}
