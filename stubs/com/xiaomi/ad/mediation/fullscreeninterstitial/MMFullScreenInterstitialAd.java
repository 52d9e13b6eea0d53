// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMFullScreenInterstitialAd {
    private final String tagId;
    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }

    MMFullScreenInterstitialAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        dialog = MiMoNewSdk.adDialog(activity, tagId, () -> listener.onAdClicked(this), () -> listener.onAdClosed(this));
        MiMoNewSdk.post(() -> listener.onAdShown(this));
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
