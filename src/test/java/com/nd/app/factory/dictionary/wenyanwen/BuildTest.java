/*
 * Checks under Robolectric that resource ids from several R classes resolve to one shared table
 * with pinned values, and that the event-name helpers split protocol strings at the last at sign.
 * Both tests only read static state and the application context, so they can run in either order.
 */
package com.nd.app.factory.dictionary.wenyanwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.smartcan.commons.util.Protocol.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: one resource table for every R package, the fixed ids kept, and code from the first commit running. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void everyRPackageSharesThePinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        // the values of the checked-in com.nd.smartcan.frame.R and of AboutActivity's @OnClick literal
        assertEquals(2131427346, com.nd.smartcan.frame.R.array.error_code_message);
        assertEquals(com.nd.smartcan.frame.R.array.error_code_message,
                com.nd.smartcan.accountclient.R.array.error_code_message);
        assertEquals(2131689631, com.soldedor.android.classical.R.id.rl_author_description);
        assertEquals("com.nd.app.factory.dictionary.wenyanwen", context.getPackageName());
        // Two packages' app_name ids must give the same string, which holds only when both R
        // classes point into the one merged table.
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.nd.sdp.android.module.ucmaincomlan.R.string.app_name));
    }

    @Test
    public void eventNamesSplitAtTheLastAt() {
        assertEquals("refresh", CommonUtils.getEventName("cmp@react@refresh"));
        assertEquals("cmp@react", CommonUtils.getEventProtocol("cmp@react@refresh"));
        // A string without any at sign yields no protocol part at all, so the result is null
        // rather than an empty string.
        assertNull(CommonUtils.getEventProtocol("refresh"));
        assertTrue(CommonUtils.isEventSendReact("cmp@react"));
        assertFalse(CommonUtils.isEventSendReact("react@cmp"));
        assertTrue(CommonUtils.isEventSendCMP(null));
    }
}
