// Stand-in for Huawei's identifier service (a device service, not available here): a binder that
// answers transaction 1 with an OAID made once. Tests and the example register it for binding.
package com.huawei.hwid;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class OaidService extends Binder {
    public final String oaid = UUID.randomUUID().toString();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        reply.writeNoException();
        reply.writeString(oaid);
        return true;
    }
}
