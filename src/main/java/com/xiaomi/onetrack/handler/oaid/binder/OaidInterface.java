/*
 * Asks a remote OAID service for its identifier over a raw binder: getOaid sends one transaction
 * whose request carries DESCRIPTOR as its interface token, and reads the answer as a single
 * string.
 */
package com.xiaomi.onetrack.handler.oaid.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// 华为 OAID 服务的 binder 接口
public interface OaidInterface {

    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    String getOaid() throws RemoteException;

    class BinderWrapper implements OaidInterface {

        private final IBinder remote;

        public BinderWrapper(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows any exception the service wrote into the reply; this status comes
                // before the string, so it must be read first.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
