/*
 * Binding callback for OaidClient. When the service connects, it puts the returned binder on that
 * client's binderQueue. Disconnects are ignored.
 */
package com.xiaomi.onetrack.handler.oaid.huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class OaidServiceConnection implements ServiceConnection {

    private final OaidClient client;

    public OaidServiceConnection(OaidClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.binderQueue.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
