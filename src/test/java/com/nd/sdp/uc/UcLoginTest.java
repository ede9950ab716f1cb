package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.TYPE_PROTOCOL;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Sign-in through the UC component's login page against the UC server's stand-in (127.0.0.1, the
 * "UCBaseUrl" setting), then what rests on it: logout, token refresh and user info.
 */
@RunWith(RobolectricTestRunner.class)
public class UcLoginTest {

    private UcServer server;
    private Application app;
    private long uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", server.url());
        uid = server.addAccount("reader", "secret1", "Reader");
    }

    @After
    public void tearDown() throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        UCManager.getInstance().setGuestMode(false);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UcLoginActivity openLoginPage() {
        return openLoginPage("cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

    private UcLoginActivity openLoginPage(String url) {
        AppFactory.instance().goPage(app, url);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UcLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UcLoginActivity.class, intent).setup().get();
    }

    private void logIn(final UcLoginActivity page, String password) throws Exception {
        ((EditText) page.findViewById(R.id.et_account)).setText("reader");
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        final View button = page.findViewById(R.id.btn_login);
        button.performClick();
        waitFor(() -> button.isEnabled() || page.isFinishing());
    }

    @Test
    public void loginPageSignsInAndTellsTheComponents() throws Exception {
        UcLoginActivity page = openLoginPage();
        assertEquals(View.GONE, page.findViewById(R.id.btn_guest).getVisibility());

        logIn(page, "wrong");
        assertFalse(page.isFinishing());
        assertNull(UCManager.getInstance().getCurrentUser());
        assertEquals(app.getString(R.string.uc_component_password_not_correct), ShadowToast.getTextOfLatestToast());

        logIn(page, "secret1");
        assertTrue(page.isFinishing());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        assertEquals(uid, AppFactory.instance().getUid());
        assertFalse(UCManager.getInstance().isGuest());
        assertTrue(server.isTokenLive(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken()));
        final ComponentManager components = (ComponentManager) AppFactory.instance().getProtocol(TYPE_PROTOCOL.COMPONENT);
        waitFor(() -> components.getLoginEventParam() != null);
        MapScriptable loginEvent = components.getLoginEventParam();
        assertEquals(uid, ((Number) loginEvent.get("uid")).longValue());
    }

    @Test
    public void guestsGoOnWithoutSigningIn() {
        // As the guide and splash pages open it: the guest way stays open.
        UcLoginActivity page = openLoginPage("cmp://com.nd.sdp.uc_component/login");
        View guest = page.findViewById(R.id.btn_guest);
        assertEquals(View.VISIBLE, guest.getVisibility());

        guest.performClick();
        assertTrue(page.isFinishing());
        assertTrue(UCManager.getInstance().isGuest());
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void logoutPageDropsTheUserAndItsToken() throws Exception {
        logIn(openLoginPage(), "secret1");
        final String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        assertNull(UCManager.getInstance().getCurrentUser());
        assertEquals(-1, AppFactory.instance().getUid());
        waitFor(() -> !server.isTokenLive(token));
        assertFalse(server.isTokenLive(token));
    }

    @Test
    public void refreshSwapsTheToken() throws Exception {
        logIn(openLoginPage(), "secret1");
        String before = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();

        assertTrue(UCManager.getInstance().refreshToken());
        String after = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        assertNotEquals(before, after);
        assertFalse(server.isTokenLive(before));
        assertTrue(server.isTokenLive(after));
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
    }

    @Test
    public void userInfoComesBySignedRequest() throws Exception {
        logIn(openLoginPage(), "secret1");

        User user = UCManager.getInstance().getUserById(uid, null, true);
        assertEquals(uid, user.getUid());
        assertEquals("Reader", user.getNickName());
    }
}
