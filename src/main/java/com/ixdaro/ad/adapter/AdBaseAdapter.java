/*
 * Base for one ad network. initAd reads the debug flag and the network's keys from the app's
 * manifest meta-data. loadAllAds is for after the SDK reports a successful init, and tryInitAd is
 * for after a failure. Both retry helpers post to the main looper after ten seconds and give up
 * after three attempts. The boolean fields hold per-format ready and loading state that subclasses
 * read and write, and the abstract methods are the calls AdManager forwards.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixdaro.ad.AdManager;

/**
 * 广告适配器基类
 */
public abstract class AdBaseAdapter {
    private static final int MAX_TRY_COUNT = 3;// 最多重试次数
    private static final long TRY_DELAY = 10 * 1000;// 重试间隔
    protected Activity mActivity;
    protected boolean isDebug = false;
    protected boolean isInit = false;
    protected boolean isBannerReady, isBannerLoading, isTryShowBanner;
    protected boolean isInterReady, isInterLoading;
    protected boolean isVideoReady, isVideoLoading, isVideoPlayFinish;
    protected boolean isNativeReady, isNativeLoading;
    protected AdManager.AdCallBack adBannerCallBack, adInterCallBack, adVideoCallBack, adNativeCallBack;
    protected final ConfigValue mConfigValue = new ConfigValue();
    /**
     * Counts init retries; only this class can touch it and nothing resets it, so an adapter gets
     * at most three init retries in its lifetime.
     */
    private int mInitTryCount = 0;
    /**
     * Counts interstitial retries since the last finishTryLoadInterAds, which sets it back to
     * zero.
     */
    private int mInterTryCount = 0;

    // 广告参数，读自 meta-data "<adName()>.appId" 等
    public static class ConfigValue {
        public String appId, bannerKey, interKey, videoKey, nativeKey;

        @Override
        public String toString() {
            return "appId: " + appId + ", bannerKey: " + bannerKey + ", interKey: " + interKey
                    + ", videoKey: " + videoKey + ", nativeKey: " + nativeKey;
        }
    }

    public void initAd(Activity activity) {
        mActivity = activity;
        // FLAG_DEBUGGABLE is set for debuggable builds, so isDebug follows the build type rather
        // than any meta-data value.
        isDebug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Bundle metaData = null;
        try {
            // If the lookup fails, metaData stays null and every key keeps its previous value,
            // which is null on the first call.
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (metaData != null) {
            // Keys are prefixed with adName(), so an adapter named X reads X.appId. getString
            // gives null for a missing key or a non-string value, such as a purely numeric
            // meta-data value stored as a number.
            mConfigValue.appId = metaData.getString(adName() + ".appId");
            mConfigValue.bannerKey = metaData.getString(adName() + ".bannerKey");
            mConfigValue.interKey = metaData.getString(adName() + ".interKey");
            mConfigValue.videoKey = metaData.getString(adName() + ".videoKey");
            mConfigValue.nativeKey = metaData.getString(adName() + ".nativeKey");
        }
    }

    // 初始化成功后加载所有广告
    protected void loadAllAds() {
        // Set before any loading starts, so anything the loaders trigger already sees the adapter
        // as initialised.
        isInit = true;
        loadBannerAds();
        loadInterAds();
        loadRewardAds();
        loadNativeAds();
    }

    // 初始化失败，延时重试
    protected void tryInitAd() {
        // Post-increment: the check sees 0, 1 and 2 and posts a retry each time. On the fourth
        // failure it sees 3 and stops, giving three retries 10 s apart.
        if (mInitTryCount++ < MAX_TRY_COUNT) {
            // A Handler on the main looper, so the retry runs on the UI thread whichever thread
            // reported the failure.
            new Handler(Looper.getMainLooper()).postDelayed(() -> initAd(mActivity), TRY_DELAY);
        }
    }

    // 插屏加载失败，延时重试，连续最多 MAX_TRY_COUNT 次
    protected void tryLoadInterAds() {
        // Same three-retry budget as init, but it carries over across failures until
        // finishTryLoadInterAds clears it.
        if (mInterTryCount++ < MAX_TRY_COUNT) {
            new Handler(Looper.getMainLooper()).postDelayed(this::loadInterAds, TRY_DELAY);
        }
    }

    /**
     * Call after an interstitial loads, so that later failures get a fresh set of three retries.
     */
    protected void finishTryLoadInterAds() {
        mInterTryCount = 0;
    }

    public abstract void loadBannerAds();

    public abstract void showBanner(AdManager.AdCallBack callBack);

    public abstract void hideBanner();

    public abstract void loadInterAds();

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract void loadRewardAds();

    public abstract boolean isVideoReady();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public abstract void loadNativeAds();

    public abstract void showNative(ViewGroup view, AdManager.AdCallBack callBack);

    public abstract void hideNative();

    public abstract void onDestroy();

    public abstract String adName();

    public abstract boolean isOut();
}
