// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMBannerAd {
    private final ViewGroup container;
    private final String tagId;
    private View view;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    MMBannerAd(ViewGroup container, String tagId) {
        this.container = container;
        this.tagId = tagId;
    }

    // the ad, with a close control that removes it
    public void show(AdBannerActionListener listener) {
        LinearLayout banner = new LinearLayout(container.getContext());
        banner.addView(MiMoNewSdk.textView(container.getContext(), "Ad " + tagId, listener::onAdClicked));
        banner.addView(MiMoNewSdk.textView(container.getContext(), "Close", () -> {
            destroy();
            listener.onAdDismissed();
        }));
        view = banner;
        container.addView(banner);
        MiMoNewSdk.post(listener::onAdShow);
    }

    /**
     * Only takes the view out of the container, and this class never calls onAdRenderFail.
     */
    public void destroy() {
        container.removeView(view);
    }
}
