/*
 * Gets an OAID by binding to the service published by the com.huawei.hwid package. It waits
 * briefly for that service's binder, reads the id through OaidInterface.BinderWrapper, and then
 * unbinds.
 */
package com.xiaomi.onetrack.handler.oaid.huawei;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.onetrack.handler.oaid.binder.OaidInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class OaidClient {

    /**
     * The queue holds at most one binder, and the poll in getOaid blocks the calling thread while
     * it waits.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    ServiceConnection serviceConnection = new OaidServiceConnection(this);

    public String getOaid(Context context) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");

        // The result stays empty when binding fails, when no binder arrives within the second, or
        // when the remote call throws.
        String oaid = "";

        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // Wait up to one second for the service connection to deliver the binder
                IBinder iBinder = binderQueue.poll(1, TimeUnit.SECONDS);
                if (iBinder != null) {
                    oaid = new OaidInterface.BinderWrapper(iBinder).getOaid();//调用获取oaid方法即可（此处为实际执行获取数据）
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This runs only after a successful bindService, so each bind is paired with
                // exactly one unbind.
                try {
                    context.unbindService(serviceConnection);//通过原来的绑定通道解绑HMS服务
                } catch (Exception ignored) {
                }
            }
        }
        return oaid;
    }
}
