package com.soldedor.android.classical.pay;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;
import com.soldedor.android.classical.stub.DictServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The pay and activation screens of a device that has not paid, as a signed-in user's settings
 * page opens them: the page offers to pay the server's price, its activation code entry opens the
 * code page, a code the server does not know is refused, and one it knows activates the device;
 * the code page's loading view stays hidden throughout.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: PayHelper is one per process
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
        "com.soldedor.android.classical.view"})
public class PayScreensTest {

    private UcServer uc;

    @After
    public void tearDown() {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.uc_component/logout");
        uc.stop();
    }

    @Test
    public void anUnpaidDeviceIsOfferedToPayAndAWrongCodeIsRefused() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final DictServer server = DictTestEnv.start(app);
        server.addActivationCode("123-456-78901");
        server.setPrice("12.00");
        uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        uc.addAccount("reader", "secret1", "Reader");
        Setups.logIn("reader", "secret1");

        // the home page's settings icon, then the settings page's activation entry, once the home
        // page has fetched the user's state for it
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_home_uc).performClick();
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> PayHelper.getInstance().getPayActivateState().getUserId() != 0);
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.rt_setting_activate).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivateActivity.class.getName(), open.getComponent().getClassName());
        final Activity pay = Robolectric.buildActivity(PayActivateActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay).getVisibility());
        waitFor(() -> "Price: ￥12.00".equals(((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString()));
        assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());
        pay.findViewById(R.id.tv_pay_activate_right).performClick();
        Intent code = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivateCodeActivity.class.getName(), code.getComponent().getClassName());

        final Activity activate = Robolectric.buildActivity(ActivateCodeActivity.class, code).setup().get();
        View loading = activate.findViewById(R.id.loadingview);
        assertEquals(View.GONE, loading.getVisibility());
        ((EditText) activate.findViewById(R.id.activate_code_one_et)).setText("WRONG-00001");
        activate.findViewById(R.id.activate_confirm_btn).performClick();
        waitFor(() -> app.getString(R.string.non_exist_activate_code_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activate.isFinishing());
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());

        // the code the server knows, typed without the dashes the page puts in, activates the device
        // and closes the code and pay pages
        ((EditText) activate.findViewById(R.id.activate_code_one_et)).setText("12345678901");
        activate.findViewById(R.id.activate_confirm_btn).performClick();
        waitFor(activate::isFinishing);
        assertEquals(app.getString(R.string.activate_code_success_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(pay.isFinishing());
        assertTrue(PayHelper.getInstance().getPayActivateState().getActivateState());
    }
}
