package com.nd.sdp.android.ndpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The component's friend-pay page shows the order that the wallet gives for it; the wallet answers unpaid. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: NdPaymentEnv keeps the wallet host that it first reads
@Config(instrumentedPackages = {"com.nd.sdp.android.ndpayment"})
public class FriendPayDetailTest {

    @Test
    public void theFriendPayPageShowsTheWalletsUnpaidOrder() throws Exception {
        HttpServer wallet = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wallet.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String json = path.endsWith("/order/F1")
                    ? "{\"uid\":\"42\",\"order_id\":\"F1\",\"general\":{\"subject\":\"Dictionary\",\"amount\":\"6.00\",\"currency\":\"\"}}"
                    : path.endsWith("/wallet/orders/F1")
                    ? "{\"code\":\"80010003\",\"msg\":\"unpaid\",\"data\":{\"status_code\":\"80010003\"}}"
                    : null;
            byte[] body = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(json == null ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        wallet.start();
        try {
            Map<String, Object> payConfig = new HashMap<>();
            payConfig.put("wallet_host", "http://127.0.0.1:" + wallet.getAddress().getPort());
            ((ConfigManager) AppFactory.instance().getConfigManager()).addServiceMap(
                    Collections.singletonMap("com.nd.sdp.component.payment", payConfig));

            PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                    new PageUri("cmp://com.nd.sdp.component.payment/friendpay-detail?order_id=F1&src_cmp_id=dict"));
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), page.getClassName())
                    .putExtra("order_id", page.getParam("order_id"))
                    .putExtra("src_cmp_id", page.getParam("src_cmp_id"));
            PaymentFriendPayDetailActivity activity =
                    Robolectric.buildActivity(PaymentFriendPayDetailActivity.class, intent).setup().get();
            TextView subject = activity.findViewById(R.id.payment_commodity_name);
            View pay = activity.findViewById(R.id.dynamic_btn_generosity_to_pay);
            for (int i = 0; i < 250 && pay.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Dictionary", subject.getText().toString());
            assertEquals("6.00", ((TextView) activity.findViewById(R.id.payment_tv_price)).getText().toString());
            assertEquals(View.VISIBLE, pay.getVisibility());
        } finally {
            wallet.stop(0);
        }
    }
}
