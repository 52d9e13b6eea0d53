/*
 * Connects an ad mediation SDK to the shared adapter base and registers one instance with
 * AdManager from a static initializer when the class loads. initAd starts the SDK with the
 * configured app id and the app name. On success it calls loadAllAds, and after that each ad kind
 * runs a load, show, close and reload cycle driven by SDK listener callbacks. Loading and ready
 * flags inherited from the base stop loads from overlapping and tell callers what can be shown,
 * while this class keeps the loaded ad objects and two reusable container views. A show call made
 * before an ad exists only starts a load, and the stored callbacks receive start, click and finish
 * events.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 小米广告适配器类
 */
public class XiaomiAdapter extends AdBaseAdapter {
    /**
     * Returned by adName as this adapter's name; the log lines use the fixed tag AdManager and put
     * the adapter name inside the message text.
     */
    private static final String TAG = "Xiaomi";// 适配器名称
    /**
     * Holds the first banner from the latest successful load; showBanner shows it when it is
     * non-null and starts a load when it is null.
     */
    private MMBannerAd mBannerAd;// 小米橫幅對象
    private MMFullScreenInterstitialAd mInterstitialAd;// 小米插屏對象
    private MMRewardVideoAd mRewardVideoAd;// 小米视频對象
    private MMTemplateAd mNativeAd;// 小米原生模板對象
    /**
     * Created once in loadBannerAds and reused across loads; the SDK renders banners into it, and
     * showBanner and hideBanner attach it to and detach it from the activity content.
     */
    private ViewGroup mBannerView;// 横幅广告布局
    /**
     * Created lazily by loadNativeAds and set back to null by hideNative, so each hide leads to a
     * fresh container for the next native ad.
     */
    private ViewGroup mNativeView;// 原生广告布局
    /**
     * Wall-clock time in milliseconds of the last banner dismiss; zero means never dismissed, and
     * because the current time is far beyond 30000, the quiet-period check in showBanner then
     * passes.
     */
    private long mBannerCloseTime = 0;

    static {
        // 添加小米广告适配器类
        AdManager.ins().addAdapter(new XiaomiAdapter());
    }

    /**
     * The base initAd runs first; the SDK is started only when both the configured app id and the
     * app name are non-empty, otherwise the method returns quietly and no ad loads follow.
     */
    @Override
    public void initAd(Activity activity) {
        super.initAd(activity);
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] Init Ad - " +
                    mConfigValue.toString());
        }
        if (TextUtils.isEmpty(mConfigValue.appId)) {
            return;
        }
        String appName = NativeUtil.getAppName(mActivity);
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        // Debug and staging are both switched off, so the SDK setting does not follow the
        // adapter's own isDebug flag, which only controls logging.
        MIMOAdSdkConfig miConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build();
        MiMoNewSdk.init(mActivity, mConfigValue.appId, appName, miConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - Init] onSuccess");
                }
                // Loads start only while isInit is still false; once it is true, a success
                // callback only logs.
                if (!isInit) {
                    loadAllAds();
                }
            }

            @Override
            public void onFailed(int code) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - Init] onFailed : " + code);
                }
                // Retrying after a failed start is handed to the base class's tryInitAd rather
                // than handled here.
                tryInitAd();
            }
        });
    }

    /**
     * 加载横幅广告
     */
    @Override
    public void loadBannerAds() {
        // A load is skipped before init, while one is already in flight, or when no banner key is
        // configured; the in-flight flag stops repeated showBanner calls from stacking loads.
        if (!isInit || isBannerLoading || TextUtils.isEmpty(mConfigValue.bannerKey)) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] loadBannerAds");
        }
        // The container is built once and starts hidden; it keeps its identity across reloads, so
        // a later show can detach it from its old parent and attach it again.
        if (mBannerView == null) {
            mBannerView = new FrameLayout(mActivity);
            mBannerView.setVisibility(View.GONE);
        }
        // Any earlier banner is destroyed before a new one is requested, so only one banner object
        // is held at a time.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        isBannerReady = false;
        isBannerLoading = true;

        // The request asks for a fixed 600 by 50 size; the real height on screen is checked later
        // by the layout listener in showBanner.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 600;
        adConfig.imageHeight = 50;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 50;
        adConfig.setBannerContainer(mBannerView);
        adConfig.setBannerActivity(mActivity);

        // The banner is built with the application context, while the activity reaches the SDK
        // separately through setBannerActivity above.
        MMAdBanner miBanner = new MMAdBanner(mActivity.getApplicationContext(), mConfigValue.bannerKey);
        miBanner.onCreate();
        miBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - BannerAd] onBannerAdLoaded");
                }
                isBannerLoading = false;
                // A null or empty list leaves isBannerReady false and mBannerAd null, so the next
                // showBanner call loads again.
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                    isBannerReady = mBannerAd != null;
                    // A show requested while the load was running is carried out here, unless the
                    // container is already visible, so a banner already on screen is not shown
                    // again.
                    if (isTryShowBanner && mBannerView.getVisibility() != View.VISIBLE) {
                        showBanner(adBannerCallBack);
                    }
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - BannerAd] onBannerAdLoadError : " + error.errorCode + " " + error.errorMessage);
                }
                // Only the flags are reset and no retry is scheduled; a new load waits for the
                // next showBanner or hideBanner call.
                isBannerReady = false;
                isBannerLoading = false;
            }
        });
    }

    /**
     * 显示横幅广告
     */
    @Override
    public void showBanner(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] showBanner");
        }

        // 横幅被关闭后30秒内不再显示
        if (System.currentTimeMillis() - mBannerCloseTime <= 30 * 1000) {
            return;
        }
        // The request and the callback are recorded before the ad is checked, so a banner that
        // finishes loading later is shown by onBannerAdLoaded.
        isTryShowBanner = true;
        adBannerCallBack = callBack;
        if (mBannerAd != null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.BOTTOM | Gravity.CENTER;
            // The container is detached from any earlier parent first, because Android will not
            // add a view that already has a parent.
            NativeUtil.removeSelfFromParent(mBannerView);
            mActivity.addContentView(mBannerView, param);
            mBannerView.setVisibility(View.VISIBLE);
            // Once the laid-out banner is taller than 80 dp, the listener removes itself and
            // pushes the container 11 dp below the bottom edge with a negative margin. For
            // example, at a density of 3 a 270 px height is 90 dp, so the margin becomes about -33
            // px. At 80 dp or less the listener stays attached.
            mBannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = mBannerView.getHeight();
                    if (height != 0 && NativeUtil.px2dp(mActivity, height) > 80) {
                        mBannerView.removeOnLayoutChangeListener(this);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        param.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        param.bottomMargin = -NativeUtil.dp2px(mActivity, 11);
                        mBannerView.setLayoutParams(param);
                    }
                }
            });
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    if (isDebug) {
                        Log.i("AdManager", "[Xiaomi - BannerAd] onAdShow");
                    }
                    if (adBannerCallBack != null) {
                        adBannerCallBack.onStart(new JSONObject());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (isDebug) {
                        Log.i("AdManager", "[Xiaomi - BannerAd] onAdClicked");
                    }
                    if (adBannerCallBack != null) {
                        adBannerCallBack.onClick(new JSONObject());
                    }
                }

                @Override
                public void onAdDismissed() {
                    if (isDebug) {
                        Log.i("AdManager", "[Xiaomi - BannerAd] onAdDismissed");
                    }
                    // Only the dismiss time is recorded, which starts the 30 second quiet period
                    // checked at the top of showBanner.
                    mBannerCloseTime = System.currentTimeMillis();
                }

                @Override
                public void onAdRenderFail(int code, String msg) {
                    if (isDebug) {
                        Log.i("AdManager", "[Xiaomi - BannerAd] onAdRenderFail : " + code + " " + msg);
                    }
                }
            });
        } else {
            // With no banner the call becomes a load; because isTryShowBanner is already true,
            // onBannerAdLoaded shows the banner when it arrives.
            loadBannerAds();
        }
    }

    /**
     * 隐藏横幅广告
     */
    @Override
    public void hideBanner() {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] hideBanner");
        }
        // Cleared first, so a banner that arrives from a pending load is not shown after the hide.
        isTryShowBanner = false;
        // The finish callback and the teardown happen only while the container is visible, so
        // hiding twice reports onFinish once.
        if (mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            if (adBannerCallBack != null) {
                adBannerCallBack.onFinish(new JSONObject());
                adBannerCallBack = null;
            }
            // Removing the rendered children and detaching the container leaves it empty for the
            // next banner, and the reload that follows prepares a new ad in the background.
            mBannerView.removeAllViews();
            NativeUtil.removeSelfFromParent(mBannerView);
            mBannerView.setVisibility(View.GONE);
            loadBannerAds();
        }
    }

    /**
     * 加载插屏广告
     */
    @Override
    public void loadInterAds() {
        // Same guard pattern as the banner: no load before init, during a running load, or without
        // an interstitial key.
        if (!isInit || isInterLoading || TextUtils.isEmpty(mConfigValue.interKey)) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] loadInterAds");
        }
        // The previous interstitial is destroyed before the request, so the field only ever points
        // at the newest loaded ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestroy();
            mInterstitialAd = null;
        }
        isInterReady = false;
        isInterLoading = true;

        // Unlike the banner, the interstitial asks for full-screen size, taking screen width and
        // height from NativeUtil for both image and view.
        MMAdFullScreenInterstitial miInterstitial = new MMAdFullScreenInterstitial(mActivity, mConfigValue.interKey);
        miInterstitial.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = NativeUtil.getScreenHeight(mActivity);
        adConfig.imageWidth = NativeUtil.getScreenWidth(mActivity);
        adConfig.viewHeight = NativeUtil.getScreenHeight(mActivity);
        adConfig.viewWidth = NativeUtil.getScreenWidth(mActivity);
        adConfig.setInsertActivity(mActivity);
        miInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onFullScreenInterstitialAdLoaded");
                }
                isInterReady = true;
                isInterLoading = false;
                mInterstitialAd = ad;
                // A successful load reports to the base through finishTryLoadInterAds, and a
                // failed one calls tryLoadInterAds below; retry timing is left to the base.
                finishTryLoadInterAds();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onFullScreenInterstitialAdLoadError : "
                            + error.errorCode + " " + error.errorMessage);
                }
                isInterReady = false;
                isInterLoading = false;
                tryLoadInterAds();
            }
        });
    }

    /**
     * 显示插屏广告
     */
    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] showInter");
        }
        // The callback is stored even when no ad is loaded yet; in that case only a load starts,
        // and the loaded ad is not shown by itself when it arrives.
        adInterCallBack = callBack;
        if (mInterstitialAd == null) {
            loadInterAds();
            return;
        }
        // The listener is set again right before every showAd, and its methods read the
        // adInterCallBack field at event time rather than the callBack argument.
        mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onAdShow");
                }
                if (adInterCallBack != null) {
                    adInterCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onAdClick");
                }
                if (adInterCallBack != null) {
                    adInterCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onAdVideoComplete");
                }
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onAdClosed");
                }
                if (adInterCallBack != null) {
                    adInterCallBack.onFinish(new JSONObject());
                    adInterCallBack = null;
                }
                // After a close a new interstitial is requested, and loadInterAds destroys the
                // closed ad before it is replaced.
                loadInterAds();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onAdVideoSkipped");
                }
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - InterAd] onAdRenderFail : " + code + " " + msg);
                }
            }
        });
        mInterstitialAd.showAd(mActivity);
    }

    /**
     * 加载激励视频广告
     */
    @Override
    public void loadRewardAds() {
        // Unlike the other kinds, the previous video ad is not destroyed here; mRewardVideoAd
        // keeps it until a new one loads.
        if (!isInit || isVideoLoading || TextUtils.isEmpty(mConfigValue.videoKey)) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] loadRewardAds");
        }
        isVideoReady = false;
        isVideoLoading = true;
        // The video is requested at full-screen size, with the activity passed through
        // setRewardVideoActivity.
        MMAdRewardVideo miVideo = new MMAdRewardVideo(mActivity, mConfigValue.videoKey);
        miVideo.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = NativeUtil.getScreenWidth(mActivity);
        adConfig.imageHeight = NativeUtil.getScreenHeight(mActivity);
        adConfig.viewHeight = NativeUtil.getScreenHeight(mActivity);
        adConfig.viewWidth = NativeUtil.getScreenWidth(mActivity);
        adConfig.setRewardVideoActivity(mActivity);
        miVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdLoadFailed : " + error.errorCode + " " + error.errorMessage);
                }
                // A load error only clears the flags; the next isVideoReady call sees neither
                // ready nor loading and requests again.
                isVideoReady = false;
                isVideoLoading = false;
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdLoadSuccess");
                }
                mRewardVideoAd = ad;
                isVideoReady = true;
                isVideoLoading = false;
            }
        });
    }

    /**
     * 是否有视频广告
     *
     * @return 视频广告是否已加载
     */
    @Override
    public boolean isVideoReady() {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] isVideoReady:" + isVideoReady);
        }
        // Since && binds tighter than ||, this reads: no ad, or neither ready nor loading. The
        // check starts a background load but returns the flag as it was, so a caller may get false
        // on this call and true on a later one.
        if (mRewardVideoAd == null || !isVideoReady && !isVideoLoading) {
            loadRewardAds();
        }
        return isVideoReady;
    }

    /**
     * 显示视频广告
     *
     * @param callBack 回调
     */
    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] showVideo");
        }
        adVideoCallBack = callBack;
        // The play-finished flag is reset before showing, so a completion from an earlier play
        // does not leak into this play's Status.
        isVideoPlayFinish = false;
        if (mRewardVideoAd == null) {
            loadRewardAds();
            return;
        }
        mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdShown");
                }
                // Reset again when the SDK reports the ad on screen, so Status depends only on
                // events after this point.
                isVideoPlayFinish = false;
                if (adVideoCallBack != null) {
                    adVideoCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdClicked");
                }
                if (adVideoCallBack != null) {
                    adVideoCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdError : " + error.errorCode + " " + error.errorMessage);
                }
                // 出错也回调结束，且只回调一次
                onAdClosed(ad);
                // Clearing the callback after the forwarded close means a later onAdClosed for the
                // same ad no longer reaches the caller, while the forwarded close has already
                // started the next load.
                adVideoCallBack = null;
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onVideoComplete");
                }
                // Both full playback here and onAdReward below set the flag, so Status is true
                // when either event came before the close.
                isVideoPlayFinish = true;
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdClosed");
                }
                // Status carries isVideoPlayFinish, for example {"Status":true} after a reward and
                // false when closed early. The put sits in a try block because JSONObject.put
                // declares a checked JSONException.
                if (adVideoCallBack != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("Status", isVideoPlayFinish);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adVideoCallBack.onFinish(object);
                }
                // A new video is requested after every close, which replaces mRewardVideoAd once
                // it loads.
                loadRewardAds();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdReward");
                }
                isVideoPlayFinish = true;
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - VideoAd] onAdVideoSkipped");
                }
            }
        });
        mRewardVideoAd.showAd(mActivity);
    }

    @Override
    public void loadNativeAds() {
        // Native loads follow the same guard: initialised, not already loading, and a native key
        // is present.
        if (!isInit || isNativeLoading || TextUtils.isEmpty(mConfigValue.nativeKey)) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] loadNativeAds");
        }
        // A new container is built only when none exists, which is always the case after
        // hideNative has run.
        if (mNativeView == null) {
            mNativeView = new FrameLayout(mActivity);
            mNativeView.setVisibility(View.VISIBLE);
            mNativeView.setPadding(0, 0, 0, 0);
        }
        isNativeLoading = true;
        isNativeReady = false;

        // The template gets the screen size as its image size and renders into the shared
        // container.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = NativeUtil.getScreenHeight(mActivity);
        adConfig.imageWidth = NativeUtil.getScreenWidth(mActivity);
        adConfig.setTemplateContainer(mNativeView);

        MMAdTemplate miTemplate = new MMAdTemplate(mActivity, mConfigValue.nativeKey);
        miTemplate.onCreate();
        miTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onTemplateAdLoaded");
                }
                isNativeLoading = false;
                isNativeReady = true;
                // mNativeAd is replaced only when the list has an item; isNativeReady is set true
                // in both cases.
                if (!ads.isEmpty()) {
                    mNativeAd = ads.get(0);
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onTemplateAdLoadError : " + error.errorCode + " " + error.errorMessage);
                }
                isNativeLoading = false;
                isNativeReady = false;
            }
        });
    }

    /**
     * 显示原生广告
     */
    @Override
    public void showNative(ViewGroup view, AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] showNative");
        }
        adNativeCallBack = callBack;

        // Both the template ad and its container are needed; once hideNative has dropped the
        // container, the next show only loads.
        if (mNativeAd == null || mNativeView == null) {
            loadNativeAds();
            return;
        }
        mNativeView.setVisibility(View.VISIBLE);

        mNativeAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onAdLoaded");
                }
            }

            @Override
            public void onAdRenderFailed() {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onAdRenderFailed");
                }
            }

            @Override
            public void onError(MMAdError error) {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onError : " + error.errorCode + " " + error.errorMessage);
                }
            }

            @Override
            public void onAdShow() {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onAdShow");
                }
                if (adNativeCallBack != null) {
                    adNativeCallBack.onStart(new JSONObject());
                }
                // The container is attached to the activity only when the SDK reports the ad
                // shown, centred and sized to its content, after being detached from any earlier
                // parent.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER;
                NativeUtil.removeSelfFromParent(mNativeView);
                mActivity.addContentView(mNativeView, param);
                mNativeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onAdClicked");
                }
                if (adNativeCallBack != null) {
                    adNativeCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdDismissed() {
                if (isDebug) {
                    Log.i("AdManager", "[Xiaomi - NativeAd] onAdDismissed");
                }
            }
        });

    }

    /**
     * 隐藏原生广告
     */
    @Override
    public void hideNative() {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] hideNative");
        }
        // The container is detached from the activity before the field is cleared, so it does not
        // stay on screen, and loadNativeAds then builds a fresh container for the next ad.
        if (mNativeView != null) {
            if (adNativeCallBack != null) {
                adNativeCallBack.onFinish(new JSONObject());
                adNativeCallBack = null;
            }
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();
            NativeUtil.removeSelfFromParent(mNativeView);
            mNativeView = null;
            loadNativeAds();
        }
    }

    /**
     * Releases the held banner and interstitial objects; the fields keep their references.
     */
    @Override
    public void onDestroy() {
        if (isDebug) {
            Log.i("AdManager", "[Xiaomi] onDestroy");
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestroy();
        }
    }

    /**
     * 广告适配器名称
     *
     * @return 适配器名称
     */
    @Override
    public String adName() {
        return TAG;
    }

    /**
     * Returns false for this adapter in every case.
     */
    @Override
    public boolean isOut() {
        return false;
    }
}
