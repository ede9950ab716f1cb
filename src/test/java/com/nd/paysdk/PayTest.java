package com.nd.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay SDK's doPay: bad charge data is refused, and without the SDK's payload a valid order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static final class Result implements PayCallBack {
        ChargeInfo info;
        PayState state;
        int code;
        String msg;

        @Override
        public void onComplete(ChargeInfo info, PayState state, int code, String msg) {
            this.info = info;
            this.state = state;
            this.code = code;
            this.msg = msg;
        }
    }

    /** NdPaymentComponent starts the SDK at init, before any order is paid. */
    private Boolean initSdk() throws Exception {
        final Boolean[] result = new Boolean[1];
        Pay.initSdk(context, new CallBack() {
            @Override
            public void callback(boolean ok) {
                result[0] = ok;
            }
        });
        Waits.idleUntil(5000, 20, () -> result[0] != null);
        return result[0];
    }

    private Result pay(String data) throws Exception {
        Result r = new Result();
        Pay.doPay(context, data, r);
        // the SDK loads on a worker thread and answers on the main looper
        Waits.idleUntil(5000, 20, () -> r.state != null);
        return r;
    }

    @Test
    public void invalidChargeDataIsRefused() throws Exception {
        initSdk();
        Result malformed = pay("not json");
        assertEquals(PayState.Fail, malformed.state);
        assertEquals(-1, malformed.code);
        assertEquals("Invalid payment data", malformed.msg);

        // a server error code throws the charge info away
        Result refused = pay("{\"errorCode\":\"7\",\"data\":{\"Channel\":\"wx\",\"OrderNo\":\"A1\"}}");
        assertEquals(PayState.Fail, refused.state);
        assertEquals(-1, refused.code);
    }

    @Test
    public void validOrderStaysUnpaidWithoutTheSdkPayload() throws Exception {
        // no payload and no native library: the SDK does not start
        assertEquals(Boolean.FALSE, initSdk());
        // the JSON PaymentCenterHelper.doPay hands over: a serialized CashPayParam
        Result r = pay("{\"errorCode\":\"0\",\"msg\":\"\",\"data\":{\"PayParams\":\"p=1\",\"Channel\":\"wx\","
                + "\"OrderNo\":\"A1\",\"Amount\":\"6.00\"}}");
        assertEquals(PayState.Fail, r.state);
        assertEquals(-9, r.code);
        assertEquals("Payment SDK failed to start", r.msg);
        assertNull(Pay.getChargeInfo());
    }
}
