/*
 * Static Android helpers for the app label, screen size in pixels, dp/px conversion, detaching a
 * view from its parent, and a form-encoded HTTP client. getRequest delegates to postRequest with
 * no parameters, so both requests take the same worker-thread path. The listener is called on that
 * worker thread, so a caller that touches views must move back to the UI thread itself, as
 * AuthDialog does with runOnUiThread.
 */
package com.ixdaro;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NativeUtil {

    public interface OnResponseListener {
        void onSuccess(String resp);

        void onError(String error);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales by the display density and rounds to the nearest pixel: 10dp at density 2.75 gives
     * 27.5, which rounds to 28.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Inverse of dp2px, so a round trip can drift: 28px at density 2.75 gives 10.18, which rounds
     * back to 10dp.
     */
    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * A null view, or one whose parent is not a ViewGroup, is left alone, so this can be called on
     * a view that was never attached.
     */
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * With a null params map, postRequest skips the body and method setup, so the connection keeps
     * its default GET.
     */
    public static void getRequest(String url, String charset, OnResponseListener listener) {
        postRequest(url, null, charset, listener);
    }

    /**
     * 在工作线程中发起请求（params 为 null 时为 GET），回调也在该线程
     */
    public static void postRequest(final String url, final Map<String, String> params, final String charset, final OnResponseListener listener) {
        // Each call starts its own thread; nothing waits for it, and the listener is called from
        // it.
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                // Pairs are joined with '&' in the map's iteration order, and each key and value
                // is URL-encoded in the given charset. A map iterating {a: 1, b: "x y"} gives
                // a=1&b=x+y; a null key or value throws inside encode and ends in onError.
                if (params != null) {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), charset))
                                .append('=').append(URLEncoder.encode(param.getValue(), charset));
                    }
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(charset));
                    }
                }
                // Any status other than 200, including other 2xx codes, is reported as "HTTP
                // <code>" and the body is not read.
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    listener.onError("HTTP " + code);
                    return;
                }
                listener.onSuccess(new String(conn.getInputStream().readAllBytes(), charset));
            } catch (Exception e) {
                listener.onError(e.getMessage());
            }
        }).start();
    }
}
