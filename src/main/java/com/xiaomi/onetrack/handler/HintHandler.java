/*
 * A Handler on a looper chosen by the caller passes the hint string from each message whose what
 * is 100 to an OaidListener.
 */
package com.xiaomi.onetrack.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HintHandler extends Handler {

    final OaidListener listener;

    HintHandler(OaidListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            this.listener.onHint(msg.getData().getString("hint"));
        }
    }
}
