package com.nd.sdp.android.ndpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nd.paysdk.inner.InnerPay;
import com.nd.paysdk.utils.NdSafe;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.testing.Setups;
import com.soldedor.android.classical.R;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The dictionary's buy panel pays through the payment component: the order from the dictionary
 * server goes to the wallet for its pay parameters and on to the pay SDK, whose result comes back
 * to the panel. Without its native loader the SDK cannot start and the dictionary stays
 * unactivated; with it, the billing stand-in leaves an order unpaid until the test pays it.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary keeps its server and the pay helper its app from the first test in one
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay", "com.nd.sdp.android.ndpayment"})
public class BuyPanelPayTest {

    /** The SDK's native loader (libNdSafe), which cannot load on the JVM: the payload's classes are on the class path. */
    @Implements(NdSafe.class)
    public static class ShadowNdSafe {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static int loadLib(Context context, String id) {
            return 0;
        }

        @Implementation
        protected static int init(Context context) {
            return 0;
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private HttpServer wallet;
    private Activity activity;

    /** The buy panel on the dictionary's server, and a wallet that gives pay parameters for order D1. */
    private void openPanel() throws Exception {
        // the wallet's pay parameters for the order (a billing service: it takes no money)
        wallet = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wallet.createContext("/v0.1/appname/wallet/payvoucher", ex -> {
            byte[] body = ("{\"errorCode\":\"0\",\"msg\":\"\",\"data\":{\"PayParams\":\"p=1\",\"Channel\":\"alipay\","
                    + "\"OrderNo\":\"D1\",\"Amount\":\"6.00\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        wallet.start();
        // the buy panel is one of the dictionary's screens: the dictionary is set up, on its server
        DictTestEnv.start(RuntimeEnvironment.getApplication());
        Setups.service("com.nd.sdp.component.payment", "wallet_host", "http://127.0.0.1:" + wallet.getAddress().getPort());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new PayLayout(activity));
    }

    /** What the panel's pay button asks for, up to the toast that the panel shows for the result. */
    private void pay(Callable<String> toast) throws Exception {
        PayHelper.getInstance().createOrder("device-1", PayLayout.CHANNEL_ALIPAY);
        Intent pay = null;
        for (int i = 0; i < 250 && pay == null; i++) {
            idle(1);
            pay = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PaymentTranslentActivity.class.getName(), pay.getComponent().getClassName());

        ShadowToast.reset();
        Robolectric.buildActivity(PaymentTranslentActivity.class, pay).setup();
        for (int i = 0; i < 250 && !toast.call().equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(1);
        }
        assertEquals(toast.call(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderThatThePaySdkCannotPayLeavesTheDictionaryUnactivated() throws Exception {
        openPanel();
        try {
            // the SDK's strings are looked up when it starts
            pay(() -> activity.getString(com.nd.paysdk.resource.StringIds.sdkInitFailed));
            assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());
        } finally {
            wallet.stop(0);
        }
    }

    @Test
    @Config(instrumentedPackages = "com.nd.paysdk", shadows = ShadowNdSafe.class)
    public void onlyAnOrderThatThePayerPaidActivatesTheDictionary() throws Exception {
        openPanel();
        // the SDK's payload files, which its native loader reads, in a split of the app
        File split = File.createTempFile("payload", ".apk");
        split.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(split))) {
            zip.putNextEntry(new ZipEntry("assets/data1"));
            zip.putNextEntry(new ZipEntry("assets/data2"));
        }
        RuntimeEnvironment.getApplication().getAssets().addAssetPath(split.getPath());
        try {
            pay(() -> activity.getString(R.string.dict_pay_cancel));
            assertFalse(PayHelper.getInstance().getPayActivateState().getActivateState());

            InnerPay.setPaid("D1");
            pay(() -> activity.getString(R.string.activate_code_success_tip));
            assertTrue(PayHelper.getInstance().getPayActivateState().getActivateState());
        } finally {
            wallet.stop(0);
        }
    }
}
