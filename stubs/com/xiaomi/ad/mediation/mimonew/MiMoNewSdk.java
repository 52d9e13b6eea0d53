// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.function.Consumer;

public class MiMoNewSdk {
    private static boolean sInit;

    public static class Loader {
        protected final Context context;
        protected final String tagId;

        protected Loader(Context context, String tagId) {
            this.context = context;
            this.tagId = tagId;
        }

        public void onCreate() {
        }

        // Init, and then a load, succeed when the device is online; the SDK answers on the main thread
        protected void answer(Runnable loaded, Consumer<MMAdError> failed) {
            post(() -> {
                if (sInit && isOnline(context)) {
                    loaded.run();
                } else {
                    failed.accept(new MMAdError(-1, sInit ? "network unavailable" : "sdk not initialised"));
                }
            });
        }
    }

    /**
     * appId, appName and config are ignored in this stub, unlike the Xiaomi SDK, which uses them
     * to set itself up.
     */
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        post(() -> {
            if (isOnline(context)) {
                sInit = true;
                listener.onSuccess();
            } else {
                listener.onFailed(-1);
            }
        });
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static View textView(Context context, String text, Runnable clicked) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(v -> clicked.run());
        return view;
    }

    public static Dialog adDialog(Activity activity, String tagId, Runnable clicked, Runnable closed) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(textView(activity, "Ad " + tagId, clicked));
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
