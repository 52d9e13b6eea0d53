/*
 * Tests OaidHelper and OaidClient against Robolectric's service binding. One test registers the
 * OaidService binder for the Huawei component and expects the listener to get its oaid on the main
 * thread. The other makes the service action unbindable and expects an empty string.
 */
package com.xiaomi.onetrack.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.huawei.hwid.OaidService;
import com.ixdaro.Host;
import com.xiaomi.onetrack.handler.oaid.huawei.OaidClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listenerGetsTheServicesOaidOnTheMainThread() throws Exception {
        OaidService service = new OaidService();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.huawei.hwid", "com.huawei.hwid.OaidService"), service);
        String[] hint = new String[1];
        // Off the main thread the listener stores a marker instead of the oaid, so the equality
        // check also proves which thread ran it.
        OaidHelper.getOaid(app, oaid -> hint[0] = Looper.myLooper() == Looper.getMainLooper() ? oaid : "off the main thread");
        Host.idleUntil(() -> hint[0] != null);
        assertEquals(service.oaid, hint[0]);
    }

    @Test
    public void absentServiceGivesEmptyOaid() {
        shadowOf(app).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        assertEquals("", new OaidClient().getOaid(app));
    }
}
