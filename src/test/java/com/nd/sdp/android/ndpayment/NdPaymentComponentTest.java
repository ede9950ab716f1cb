/*
 * Checks the payment component as the app's start leaves it, with no setup of its own: the
 * application is the dictionary application, the payment-channel KV provider is registered, and
 * the friend-pay URI resolves to its activity. It also checks that a channel selector whose screen
 * was destroyed hears no channel change the provider announces afterwards. A third test checks
 * that a login event reaches the rbac component even though the app has no wallet component.
 */
package com.nd.sdp.android.ndpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import com.nd.sdp.uc.utils.UcComponentUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** NdPaymentComponent at the start: its KV providers are registered and its friend-pay page opens. */
@RunWith(RobolectricTestRunner.class)
public class NdPaymentComponentTest {

    @Test
    public void startRegistersProvidersAndOpensTheFriendPayDetailPage() {
        // Everything below relies on the component start performed by this application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
        // The provider key is the component id and the provider name joined by a colon.
        assertNotNull(AppFactory.instance().getDataCenter()
                .getKvProvider("com.nd.sdp.component.payment:support_payment_channel"));

        // a guest is sent to sign in first, so the page is asked for as goPage asks for it
        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.component.payment/friendpay-detail?order_id=A1&src_cmp_id=dict"));
        assertNotNull(page);
        assertEquals(PaymentFriendPayDetailActivity.class.getName(), page.getClassName());
        assertEquals("A1", page.getParam("order_id"));
        assertEquals("dict", page.getParam("src_cmp_id"));
    }

    @Test
    public void aClosedScreensChannelSelectorNoLongerHearsTheChannels() throws Exception {
        // The controller is kept, not only the activity, so the screen can later be paused,
        // stopped and destroyed.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        PayChannelSelector selector = PayChannelHelper.createSelector(screen.get());
        List<String> heard = new ArrayList<>();
        // Every channel the selector reports is recorded here; the test expects the list to stay
        // empty.
        selector.setPayChannelChangeListener(heard::add);
        Map<String, String> order = Collections.singletonMap("payment_channel", "CHANNEL_CASH");
        // The same map, turned into JSON, is the key that the provider is notified with below.
        selector.setPayChannelParam(order);
        screen.get().setContentView(selector.getView());
        // The screen is destroyed before the provider sends its notice, so any listener that still
        // hears it was left behind by a destroyed activity.
        screen.pause().stop().destroy();

        // the provider answers the order's channels (its own notice, as after its server's reply)
        Method notifyChange = KvDataProviderBase.class.getDeclaredMethod("notifyChange", String.class, String.class);
        notifyChange.setAccessible(true);
        notifyChange.invoke(AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel"),
                new JSONObject(order).toString(), "{\"data\":[{\"payment_channel\":\"CHANNEL_CASH\"}]}");
        // Runs whatever the notice posted to the main thread before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void aLoginReachesTheComponentsAfterPaymentWhenTheAppHasNoWallet() {
        // A precondition for this case: the app has no wallet component.
        assertNull(AppFactory.instance().getComponent("com.nd.sdp.component.wallet"));
        UcComponentUtils.sendLoginEvent(RuntimeEnvironment.getApplication());
        // The state {apf_is_login_called} exists only if the login event reached the rbac
        // component.
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.rbaccmp")
                .isStateExist("{apf_is_login_called}"));
    }
}
