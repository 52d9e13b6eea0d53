/*
 * Runs the blocking OaidClient lookup on a new thread. It returns the result through a main-looper
 * HintHandler as message 100, with the OAID string stored under the "hint" key.
 */
package com.xiaomi.onetrack.handler;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.handler.oaid.huawei.OaidClient;

public class OaidHelper {

    /**
     * 在工作线程中读取 OAID（需等待主线程上的服务连接），再通过 HintHandler 在主线程交给 listener
     */
    public static void getOaid(final Context context, OaidListener listener) {
        final HintHandler handler = new HintHandler(listener, Looper.getMainLooper());
        new Thread(() -> {
            Message msg = handler.obtainMessage(100);
            msg.getData().putString("hint", new OaidClient().getOaid(context));
            handler.sendMessage(msg);
        }).start();
    }
}
