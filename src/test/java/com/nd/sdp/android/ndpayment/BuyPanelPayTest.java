package com.nd.sdp.android.ndpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.pay.PayLayout;
import com.soldedor.android.classical.DictTestEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The dictionary's buy panel pays through the payment component: the order from the dictionary
 * server goes to the wallet for its pay parameters and on to the pay SDK, which cannot start here,
 * so the result that comes back is a failure and the dictionary stays unactivated.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary keeps its server and the pay helper its app from the first test in one
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay", "com.nd.sdp.android.ndpayment"})
public class BuyPanelPayTest {

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOrderThatThePaySdkCannotPayLeavesTheDictionaryUnactivated() throws Exception {
        // the wallet's pay parameters for the order (a billing service: it takes no money)
        HttpServer wallet = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wallet.createContext("/v0.1/appname/wallet/payvoucher", ex -> {
            byte[] body = ("{\"errorCode\":\"0\",\"msg\":\"\",\"data\":{\"PayParams\":\"p=1\",\"Channel\":\"alipay\","
                    + "\"OrderNo\":\"D1\",\"Amount\":\"6.00\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        wallet.start();
        try {
            // the buy panel is one of the dictionary's screens: the dictionary is set up, on its server
            DictTestEnv.start(RuntimeEnvironment.getApplication());
            Map<String, Object> payConfig = new HashMap<>();
            payConfig.put("wallet_host", "http://127.0.0.1:" + wallet.getAddress().getPort());
            ((ConfigManager) AppFactory.instance().getConfigManager()).addServiceMap(
                    Collections.singletonMap("com.nd.sdp.component.payment", payConfig));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PayLayout panel = new PayLayout(activity);
            activity.setContentView(panel);
            // what the panel's pay button asks for
            PayHelper.getInstance().createOrder("device-1", PayLayout.CHANNEL_ALIPAY);
            Intent pay = null;
            for (int i = 0; i < 250 && pay == null; i++) {
                idle(1);
                pay = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(PaymentTranslentActivity.class.getName(), pay.getComponent().getClassName());

            Robolectric.buildActivity(PaymentTranslentActivity.class, pay).setup();
            String failed = activity.getString(com.nd.paysdk.resource.StringIds.sdkInitFailed);
            for (int i = 0; i < 250 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
                idle(1);
            }
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());
        } finally {
            wallet.stop(0);
        }
    }
}
