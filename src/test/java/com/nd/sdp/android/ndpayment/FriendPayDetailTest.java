/*
 * Drives the payment component's friend-pay screens against an in-process HTTP server that plays
 * the wallet. The server is started once for the class, and before each test the component's
 * wallet_host setting is pointed at its port. Each test builds an activity from an intent, waits
 * through idleUntil until the views are filled from the server's replies, and then checks the
 * subject and the price. The third test follows the pay-certificate event through the friend-pay
 * passage chooser to the QR-code screen, reading each started intent with nextStarted.
 */
package com.nd.sdp.android.ndpayment;

import static com.nd.testing.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.sdp.android.ndpayment.view.PaymentQrCodeActivity;
import com.nd.sdp.android.ndpayment.view.PaymentSelectFriendPayPassageActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.testing.Setups;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The friend-pay screens that the component opens show the order that the wallet gives for it; the
 * wallet answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, with its own wallet
@Config(instrumentedPackages = {"com.nd.sdp.android.ndpayment"})
public class FriendPayDetailTest {

    // Shared by every test in the class: created in startWallet and stopped in stopWallet, so its
    // port stays the same for the whole class.
    private static HttpServer wallet;

    /**
     * A wallet (a billing service) whose orders are all unpaid, for the whole class: NdPaymentEnv
     * keeps the wallet host that it first reads.
     */
    @BeforeClass
    public static void startWallet() throws Exception {
        // Port 0 lets the system pick a free port, which pointAtWallet reads back through
        // getAddress; a backlog of 0 takes the system default.
        wallet = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path, and the order id is the last path segment, so a request
        // for a path ending in /order/F1 gives orderId F1.
        wallet.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String orderId = path.substring(path.lastIndexOf('/') + 1);
            // Paths containing /order/ get an order with subject Dictionary and amount 6.00, and
            // ids starting with N get no uid field, which anOrderWithoutItsCreatorStillShows
            // relies on. Paths containing /wallet/orders/ get a status reply that carries the id
            // and the friend-pay channel. Any other path gives null.
            String json = path.contains("/order/")
                    ? "{" + (orderId.startsWith("N") ? "" : "\"uid\":\"42\",") + "\"order_id\":\"" + orderId + "\",\"general\":{\"subject\":\"Dictionary\",\"amount\":\"6.00\",\"currency\":\"\"}}"
                    : path.contains("/wallet/orders/")
                    ? "{\"code\":\"80010003\",\"msg\":\"unpaid\",\"data\":{\"status_code\":\"80010003\",\"order_id\":\"" + orderId + "\","
                    + "\"payment_channel\":\"CHANNEL_FRIEND_PAY\"}}"
                    : null;
            // A null reply is still sent with a body that is valid JSON, an empty object, together
            // with status 404.
            byte[] body = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not its character count.
            ex.sendResponseHeaders(json == null ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client does not wait for more data.
            ex.close();
        });
        wallet.start();
    }

    @AfterClass
    public static void stopWallet() {
        // A delay of 0 stops the server at once, without waiting for exchanges that are still
        // open.
        wallet.stop(0);
    }

    @Before
    public void pointAtWallet() {
        Setups.service("com.nd.sdp.component.payment", "wallet_host", "http://127.0.0.1:" + wallet.getAddress().getPort());
    }

    // Waits through idleUntil until the activity has started another one, and returns that intent.
    // The one-slot array lets the lambda pass the value out, because a lambda cannot assign a
    // local variable.
    private static Intent nextStarted(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(10000, 20, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // If the wait runs out, the test fails here rather than later on a null intent.
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void theFriendPayPageShowsTheWalletsUnpaidOrder() throws Exception {
        // The page is resolved from its cmp URI through the app factory, so the URI's mapping to
        // the activity and its two query parameters are part of what this test exercises.
        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.component.payment/friendpay-detail?order_id=F1&src_cmp_id=dict"));
        // The intent is built from the resolved class name, with the page parameters copied into
        // it as extras, because the activity reads order_id and src_cmp_id from its extras.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), page.getClassName())
                .putExtra("order_id", page.getParam("order_id"))
                .putExtra("src_cmp_id", page.getParam("src_cmp_id"));
        // setup drives the activity to resumed and visible, so its views exist before they are
        // looked up.
        PaymentFriendPayDetailActivity activity =
                Robolectric.buildActivity(PaymentFriendPayDetailActivity.class, intent).setup().get();
        TextView subject = activity.findViewById(R.id.payment_commodity_name);
        View pay = activity.findViewById(R.id.dynamic_btn_generosity_to_pay);
        // Waits for both conditions because the order and its status arrive in separate replies:
        // the subject is filled by one and the pay button is shown after the other.
        idleUntil(10000, 20, () -> pay.getVisibility() == View.VISIBLE && subject.getText().length() > 0);
        assertEquals("Dictionary", subject.getText().toString());
        assertEquals("6.00", ((TextView) activity.findViewById(R.id.payment_tv_price)).getText().toString());
        assertEquals(View.VISIBLE, pay.getVisibility());
    }

    @Test
    public void anOrderWithoutItsCreatorStillShows() throws Exception {
        // Built directly from the class, unlike the first test. The order id N1 starts with N, so
        // the wallet's order reply has no uid field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentFriendPayDetailActivity.class)
                .putExtra("order_id", "N1").putExtra("src_cmp_id", "dict");
        PaymentFriendPayDetailActivity activity =
                Robolectric.buildActivity(PaymentFriendPayDetailActivity.class, intent).setup().get();
        TextView subject = activity.findViewById(R.id.payment_commodity_name);
        idleUntil(10000, 20, () -> subject.getText().length() > 0);
        // the order's status comes in its own reply
        idleUntil(1000, 20, () -> false);
        // The wait just above never meets its condition, so it idles for its full 1000 and the
        // later status reply is handled before the fields are checked again.
        assertEquals("Dictionary", subject.getText().toString());
        assertEquals("6.00", ((TextView) activity.findViewById(R.id.payment_tv_price)).getText().toString());
    }

    @Test
    public void anUnpaidFriendPayOrderOpensTheQrCodeScreenWithTheOrder() throws Exception {
        // A plain activity acts as the caller of the event, and nextStarted reads what it starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable<String, Object> cert = new MapScriptable<>();
        cert.put("source_component_id", "dict");
        // pay_params is a JSON string rather than a map, and it names order Q1 and the friend-pay
        // channel.
        cert.put("pay_params", "{\"order_id\":\"Q1\",\"payment_channel\":\"CHANNEL_FRIEND_PAY\"}");
        AppFactory.instance().triggerEvent(caller, "payment_event_pay_certificate", cert);

        // the passages a friend can pay by; the QR passage
        Intent passages = nextStarted(caller);
        assertEquals(PaymentSelectFriendPayPassageActivity.class.getName(), passages.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(PaymentSelectFriendPayPassageActivity.class, passages).setup().get();
        // Clicking the scan row picks the QR passage, which starts the next screen from the
        // chooser.
        select.findViewById(R.id.payment_ll_scan_2d_code).performClick();

        Intent qr = nextStarted(select);
        assertEquals(PaymentQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The order id travels from pay_params through the chooser into the QR screen's extras.
        assertEquals("Q1", qr.getStringExtra("order_id"));
        Activity screen = Robolectric.buildActivity(PaymentQrCodeActivity.class, qr).setup().get();
        TextView subject = screen.findViewById(R.id.payment_qr_code_commodity_name);
        // The QR screen fetches order Q1 itself. Q1 does not start with N, so the reply includes
        // the uid.
        idleUntil(10000, 20, () -> subject.getText().length() > 0);
        assertEquals("Dictionary", subject.getText().toString());
        assertEquals("6.00", ((TextView) screen.findViewById(R.id.payment_qr_code_price)).getText().toString());
    }
}
