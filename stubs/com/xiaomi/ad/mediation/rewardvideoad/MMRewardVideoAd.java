// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
// The video streams for VIDEO_LENGTH: closed before that, it was skipped; offline then, it fails.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMRewardVideoAd {
    private static final long VIDEO_LENGTH = 15 * 1000;
    private final String tagId;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable complete = () -> {
            if (!MiMoNewSdk.isOnline(activity)) {
                listener.onAdError(this, new MMAdError(-1, "network unavailable"));
                return;
            }
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
        };
        handler.postDelayed(complete, VIDEO_LENGTH);
        MiMoNewSdk.adDialog(activity, tagId, () -> listener.onAdClicked(this), () -> {
            if (handler.hasCallbacks(complete)) {
                handler.removeCallbacks(complete);
                listener.onAdVideoSkipped(this);
            }
            listener.onAdClosed(this);
        });
        MiMoNewSdk.post(() -> listener.onAdShown(this));
    }
}
