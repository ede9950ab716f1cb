package com.soldedor.android.classical.pay;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.stub.DictServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay and activation screens of a device that has not paid: the page offers to pay the
 * server's price, its activation code entry opens the code page, and a code the server does not
 * know is refused.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: PayHelper is one per process
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
        "com.soldedor.android.classical.view"})
public class PayScreensTest {

    @Test
    public void anUnpaidDeviceIsOfferedToPayAndAWrongCodeIsRefused() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final DictServer server = DictTestEnv.start(app);
        server.addActivationCode("RIGHT-00001");
        server.setPrice("12.00");

        final Activity pay = Robolectric.buildActivity(PayActivateActivity.class).setup().get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay).getVisibility());
        waitFor(() -> "Price: ￥12.00".equals(((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString()));
        assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());
        pay.findViewById(R.id.tv_pay_activate_right).performClick();
        Intent code = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivateCodeActivity.class.getName(), code.getComponent().getClassName());

        Activity activate = Robolectric.buildActivity(ActivateCodeActivity.class, code).setup().get();
        ((EditText) activate.findViewById(R.id.activate_code_one_et)).setText("WRONG-00001");
        activate.findViewById(R.id.activate_confirm_btn).performClick();
        waitFor(() -> app.getString(R.string.non_exist_activate_code_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activate.isFinishing());
        assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());
    }
}
