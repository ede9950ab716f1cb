package com.nd.smartcan.accountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account API other parts call: before init every call refuses; after it, nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public class UCManagerTest {

    @Test
    public void nobodySignedInAfterInitAndGuestOnlyInGuestMode() {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        UCManager manager = UCManager.getInstance();
        try {
            manager.getCurrentUserId();
            fail("a call before init must throw");
        } catch (IllegalStateException expected) {
            // init is the one way in
        }
        manager.init(UCManagerConfiguration.createDefault());
        assertNull(manager.getCurrentUser());
        assertEquals(0, manager.getCurrentUserId());
        manager.setGuestMode(false);
        assertFalse(manager.isGuest());
        manager.setGuestMode(true);
        assertTrue(manager.isGuest());
    }
}
