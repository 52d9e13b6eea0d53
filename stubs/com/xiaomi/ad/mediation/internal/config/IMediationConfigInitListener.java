// Stand-in for Xiaomi's ad SDK (an ad service): only what XiaomiAdapter calls.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
