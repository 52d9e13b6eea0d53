// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMTemplateAd {
    private final ViewGroup container;
    private final String tagId;

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    MMTemplateAd(ViewGroup container, String tagId) {
        this.container = container;
        this.tagId = tagId;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        container.addView(MiMoNewSdk.textView(container.getContext(), "Ad " + tagId, listener::onAdClicked));
        MiMoNewSdk.post(() -> {
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }
}
