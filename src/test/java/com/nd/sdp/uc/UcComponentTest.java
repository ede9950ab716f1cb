package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start creates the UC component, which starts the account client; nobody is signed in until a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UcComponentTest {

    @Test
    public void startInitsTheAccountClientAndLogoutLeavesNoUser() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.uc_component") instanceof UcComponent);
        UCManager manager = UCManager.getInstance();
        assertNull(manager.getCurrentUser());
        assertEquals(0, manager.getCurrentUserId());
        manager.setGuestMode(false);
        assertFalse(manager.isGuest());
        manager.setGuestMode(true);
        assertTrue(manager.isGuest());

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        assertNull(manager.getCurrentUser());
        assertEquals(0, manager.getCurrentUserId());
    }

    @Test
    public void anotherUsersAvatarOpensNoOwnAvatarSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarHandlerActivity.class)
                .putExtra("uid", "42");
        Activity activity = Robolectric.buildActivity(AvatarHandlerActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
