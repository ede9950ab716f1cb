/*
 * Checks PayHelper's activation state as it is read back from shared preferences and as it is set
 * by checking a code against a DictServer stub. Before each test the stored status is overwritten.
 * A forged plain-JSON record or unreadable text must not count as activated, and an unknown code
 * must fail. A code added to the server must succeed and leave a stored value that is neither JSON
 * nor readable. The check helper turns the listener's callback into a string by waiting for it.
 */
package com.soldedor.android.classical.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.testing.Waits;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The paid activation: nothing stored or a plain record is not activated; an activation code is
 * checked by the server and the answer kept encrypted.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: PayHelper is one per process and keeps the preferences of the first app
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay"})
public class PayActivationTest {
    private DictServer server;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Later codes are registered on this same stub instance, which the app's activation
        // requests go to.
        server = DictTestEnv.start(app);
        prefs = new SharedPreferencesUtil(AppContextUtils.getContext());
        // Overwrites any status stored earlier, so the first read sees no activation record.
        prefs.putString(Keys.KEY_PAY_USE_STATUS, "");
    }

    @Test
    public void onlyACodeTheServerKnowsActivatesAndTheStateIsKeptEncrypted() throws Exception {
        PayHelper pay = PayHelper.getInstance();
        assertFalse(pay.getPayActivateState().getActivateState());

        // a record written as plain JSON, or not by this device, proves nothing
        PayActivateState forged = new PayActivateState();
        forged.setActivateState(true);
        prefs.putString(Keys.KEY_PAY_USE_STATUS, JsonUtil.toJson(forged));
        assertFalse(pay.getPayActivateState().getActivateState());
        prefs.putString(Keys.KEY_PAY_USE_STATUS, "bm90IGEgcmVjb3Jk");
        // Stored text that does not read back as a record yields null rather than an inactive
        // state.
        assertNull(pay.getPayActivateState());

        assertEquals("fail", check(pay, "NOPE-0000"));
        assertFalse(pay.getPayActivateState().getActivateState());

        server.addActivationCode("A1B2-C3D4");
        assertEquals("success", check(pay, "A1B2-C3D4"));
        assertTrue(pay.getPayActivateState().getActivateState());
        String stored = prefs.getString(Keys.KEY_PAY_USE_STATUS);
        // The kept answer is not JSON and does not show the field name in clear, so a plain record
        // like the forged one cannot pass for it.
        assertFalse(JsonUtil.isJson(stored));
        assertFalse(stored.contains("activateState"));
    }

    private static String check(PayHelper pay, String code) throws Exception {
        // A one-slot array lets the anonymous listener hand back its result, because a captured
        // local cannot be reassigned.
        final String[] result = new String[1];
        pay.checkActivateCode(code, new PayHelper.OnCheckActivateCodeListener() {
            @Override
            public void onCheckActivateCodeSuccess() {
                result[0] = "success";
            }

            @Override
            public void onCheckActivateCodeFail() {
                result[0] = "fail";
            }
        });
        // Waits until either callback has filled the slot, so what is returned is the callback's
        // answer.
        Waits.waitFor(() -> result[0] != null);
        return result[0];
    }
}
