/*
 * Singleton that passes each ad call from the game to every registered adapter, in registration
 * order. Adapters join through addAdapter, and init first tries to load the Xiaomi adapter class
 * so its static block can register it before initAd runs on all of them. Show and hide calls reach
 * every adapter, so with several registered, each one tries to show.
 */
package com.ixdaro.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixdaro.ad.adapter.AdBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告管理类，把游戏的调用分发给各广告适配器
 */
public class AdManager {

    public interface AdCallBack {
        void onStart(JSONObject result);

        void onClick(JSONObject result);

        void onFinish(JSONObject result);
    }

    /**
     * Created eagerly with the class, so ins() never returns null.
     */
    private static final AdManager INSTANCE = new AdManager();
    private final List<AdBaseAdapter> mAdapters = new ArrayList<>();

    public static AdManager ins() {
        return INSTANCE;
    }

    public void addAdapter(AdBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    public void init(Activity activity) {
        // 按类名加载适配器，其静态块会注册自身；未打包的适配器跳过
        try {
            Class.forName("com.ixdaro.ad.adapter.XiaomiAdapter");
        } catch (ClassNotFoundException ignored) {
        }
        // Adapters added after this call never receive initAd.
        mAdapters.forEach(adapter -> adapter.initAd(activity));
    }

    public void showBanner(AdCallBack callBack) {
        mAdapters.forEach(adapter -> adapter.showBanner(callBack));
    }

    public void hideBanner() {
        mAdapters.forEach(AdBaseAdapter::hideBanner);
    }

    public void showInter(AdCallBack callBack) {
        mAdapters.forEach(adapter -> adapter.showInter(callBack));
    }

    /**
     * True as soon as any one adapter has a video ready, and false when no adapters are
     * registered.
     */
    public boolean isVideoReady() {
        return mAdapters.stream().anyMatch(AdBaseAdapter::isVideoReady);
    }

    public void showVideo(AdCallBack callBack) {
        mAdapters.forEach(adapter -> adapter.showVideo(callBack));
    }

    public void showNative(ViewGroup view, AdCallBack callBack) {
        mAdapters.forEach(adapter -> adapter.showNative(view, callBack));
    }

    public void hideNative() {
        mAdapters.forEach(AdBaseAdapter::hideNative);
    }

    public void onDestroy() {
        mAdapters.forEach(AdBaseAdapter::onDestroy);
    }
}
