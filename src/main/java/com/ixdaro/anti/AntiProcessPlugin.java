/*
 * Runs a minor-protection flow against the server at ANTI_URL: doQueryAuthInfo asks for a user's
 * verification status, authProcess routes the answer, and playTime polls the play allowance. An
 * unverified result (status 2 or 3) opens AuthDialog, and a successful dialog feeds its result
 * back into authProcess. A verified minor (status 1, not adult) starts polling, and a nonzero
 * playtime status shows ExitDialog and cancels the timer. The one static CountDownTimer is the
 * shared state: each new query cancels it, and it is created only when none exists.
 */
package com.ixdaro.anti;

import android.os.CountDownTimer;

import com.unity3d.player.UnityPlayer;
import com.ixdaro.NativeUtil;
import com.ixdaro.anti.dialog.AuthDialog;
import com.ixdaro.anti.dialog.ExitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiProcessPlugin {

    private static class SingletonHolder {
        private static final AntiProcessPlugin INSTANCE = new AntiProcessPlugin();
    }

    private AntiProcessPlugin() {
    }

    public static AntiProcessPlugin getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This is static, so at most one polling timer is referenced at a time, and doQueryAuthInfo
     * cancels and clears it before it sends a new query.
     */
    private static CountDownTimer mCountDownTimer;
    /**
     * The anti.url system property can override this, and the default applies when the property is
     * unset.
     */
    public static final String ANTI_URL = System.getProperty("anti.url", "https://anti.studio.example");

    public void doQueryAuthInfo(final String bizId, final String uid) {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bizId", bizId);
        // The uid is sent with an sdk_ prefix, while the raw uid is passed on unchanged to
        // authProcess and AuthDialog.
        params.put("uid", "sdk_" + uid);
        NativeUtil.postRequest(ANTI_URL + "/auth/Query", params, "utf-8", new NativeUtil.OnResponseListener() {
            @Override
            public void onSuccess(String resp) {
                try {
                    JSONObject respJson = new JSONObject(resp);
                    // A reply with a nonzero code, or JSON that lacks the expected fields, ends
                    // the flow with only a printed stack trace and no dialog or polling.
                    if (respJson.getInt("code") == 0) {
                        JSONObject jsonObject = respJson.getJSONObject("data");
                        int status = jsonObject.getInt("status");
                        boolean isAdult = jsonObject.getBoolean("isAdult");
                        authProcess(status, isAdult, bizId, uid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    final void authProcess(final int status, final boolean isAdult, final String bizId, final String uid) {
        // Status 1 with isAdult true does nothing more, and any status other than 1, 2 or 3 is
        // ignored.
        if (status == 1) {
            if (!isAdult) {
                /**
                 * 定时查询状态，每一分钟请求一次
                 */
                playTime();
            }
        } else if (status == 2 || status == 3) {
            showAuthDialog(bizId, uid);
        }
    }

    public void playTime() {
        NativeUtil.getRequest(ANTI_URL + "/auth/Playtime", "utf-8", new NativeUtil.OnResponseListener() {
            @Override
            public void onSuccess(String resp) {
                try {
                    JSONObject respJson = new JSONObject(resp);
                    if (respJson.getInt("code") == 0) {
                        final JSONObject jsonObject = respJson.getJSONObject("data");
                        final int status = jsonObject.getInt("status");
                        // The work moves to the UI thread because the dialog needs it, and so does
                        // the CountDownTimer, which binds to the looper of the thread that creates
                        // it.
                        UnityPlayer.currentActivity.runOnUiThread(() -> {
                            // Status 0 keeps the timer running; any other status forces an exit
                            if (status == 0) {
                                // The null check keeps repeated status-0 replies, including those
                                // triggered by the timer's own ticks, from starting a second
                                // timer.
                                if (null == mCountDownTimer) {
                                    startCountDownTimer();
                                }
                            } else {
                                /**
                                 * 强制登出
                                 */
                                new ExitDialog(UnityPlayer.currentActivity).show();
                                if (null != mCountDownTimer) {
                                    mCountDownTimer.cancel();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void startCountDownTimer() {
        // The duration is Long.MAX_VALUE with a 60 000 ms interval, so each onTick acts as the
        // periodic trigger for another playtime query.
        mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 60 * 1000) {
            public void onFinish() {

            }

            public void onTick(long millisUntilFinished) {
                playTime();
            }
        };
        mCountDownTimer.start();
    }

    private void showAuthDialog(final String bizId, final String uid) {
        UnityPlayer.currentActivity.runOnUiThread(() -> new AuthDialog(UnityPlayer.currentActivity, bizId, uid, new AuthDialog.AuthListener() {

            @Override
            public void success(int status, boolean isAdult) {
                authProcess(status, isAdult, bizId, uid);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail() {

            }
        }).show());
    }
}
