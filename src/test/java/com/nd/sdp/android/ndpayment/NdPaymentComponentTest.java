package com.nd.sdp.android.ndpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import com.nd.sdp.uc.utils.UcComponentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NdPaymentComponent at the start: its KV providers are registered and its friend-pay page opens. */
@RunWith(RobolectricTestRunner.class)
public class NdPaymentComponentTest {

    @Test
    public void startRegistersProvidersAndOpensTheFriendPayDetailPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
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
    public void aLoginReachesTheComponentsAfterPaymentWhenTheAppHasNoWallet() {
        assertNull(AppFactory.instance().getComponent("com.nd.sdp.component.wallet"));
        UcComponentUtils.sendLoginEvent(RuntimeEnvironment.getApplication());
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.rbaccmp")
                .isStateExist("{apf_is_login_called}"));
    }
}
