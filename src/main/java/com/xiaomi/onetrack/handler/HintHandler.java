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
            String hint = msg.getData().getString("hint");
            this.listener.onHint(hint);
        }
    }
}
