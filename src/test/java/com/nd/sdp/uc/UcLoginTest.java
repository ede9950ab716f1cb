/*
 * Runs the UC component's login page, and the flows that follow it, against a UcServer started for
 * each test. setUp binds UCBaseUrl to that server and adds the account reader with password
 * secret1; tearDown logs out, turns guest mode off and stops the server, so each test starts
 * signed out. Tests open pages through goPage, read the started intent from the shadow application
 * and build that activity. They then fill its fields and click, and wait through waitFor for the
 * asynchronous server calls before checking UCManager's user and the server's token state.
 */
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

import com.nd.sdp.uc.ui.activity.UcAgreementDialogActivity;
import com.nd.sdp.uc.ui.activity.UcDeviceUpperLimitedActivity;
import com.nd.sdp.uc.ui.activity.UcInvalidTokenDialogActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.TYPE_PROTOCOL;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.ucsdkadapter.OnInvalidTokenListener;
import com.nd.uc.ucsdkadapter.UCManagerInterface;
import com.nd.testing.Setups;
import com.nd.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.Callable;

/**
 * Sign-in through the UC component's login page against the UC server's stand-in (127.0.0.1, the
 * "UCBaseUrl" setting), then what rests on it: logout, token refresh, user info, the signed-in
 * user's pages and the login agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class UcLoginTest {

    /**
     * A new server for each test, so its accounts, tokens and settings do not carry over from one
     * test to the next.
     */
    private UcServer server;
    private Application app;
    /**
     * The uid the server gave the reader account, compared later with the signed-in user's id.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UcServer.start(0);
        // Every UC request built on UCBaseUrl now goes to this test's server.
        GlobalHttpConfig.bindArgument("UCBaseUrl", server.url());
        uid = server.addAccount("reader", "secret1", "Reader");
    }

    @After
    public void tearDown() throws Exception {
        // Logging out first drops any user and token the test left, so the next test begins signed
        // out.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        // Reset because guestsGoOnWithoutSigningIn leaves guest mode on.
        UCManager.getInstance().setGuestMode(false);
        server.stop();
    }

    /** Up to 30 s, for slow machines; a wait that runs out leaves it to the checks after it. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        Waits.idleUntil(30000, 20, done);
        // A last idle of the main looper runs anything still posted before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UcLoginActivity openLoginPage() {
        // open_guest_mode=false hides the guest button, which
        // loginPageSignsInAndTellsTheComponents checks.
        return openLoginPage("cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

    private UcLoginActivity openLoginPage(String url) {
        AppFactory.instance().goPage(app, url);
        // Idling first lets a start that was posted to the main thread happen before the next
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails here if goPage opened some other page.
        assertEquals(UcLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UcLoginActivity.class, intent).setup().get();
    }

    private void logIn(final UcLoginActivity page, String password) throws Exception {
        ((EditText) page.findViewById(R.id.et_account)).setText("reader");
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        final View button = page.findViewById(R.id.btn_login);
        button.performClick();
        // The wait ends when the button is enabled again after a refused attempt, or when the page
        // finishes after a sign-in.
        waitFor(() -> button.isEnabled() || page.isFinishing());
    }

    @Test
    public void loginPageSignsInAndTellsTheComponents() throws Exception {
        UcLoginActivity page = openLoginPage();
        assertEquals(View.GONE, page.findViewById(R.id.btn_guest).getVisibility());

        // The same page is used for the second attempt, because a refused sign-in does not finish
        // it.
        logIn(page, "wrong");
        assertFalse(page.isFinishing());
        assertNull(UCManager.getInstance().getCurrentUser());
        assertEquals(app.getString(R.string.uc_component_password_not_correct), ShadowToast.getTextOfLatestToast());

        logIn(page, "secret1");
        assertTrue(page.isFinishing());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        assertEquals(uid, AppFactory.instance().getUid());
        assertFalse(UCManager.getInstance().isGuest());
        // The token the client holds is one that the server issued and still accepts.
        assertTrue(server.isTokenLive(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken()));
        final ComponentManager components = (ComponentManager) AppFactory.instance().getProtocol(TYPE_PROTOCOL.COMPONENT);
        // The component manager gets the login event asynchronously. Its uid comes back as a
        // Number, so it is widened with longValue before the comparison.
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

        // Going on as a guest needs no server call, so no wait follows the click.
        guest.performClick();
        assertTrue(page.isFinishing());
        assertTrue(UCManager.getInstance().isGuest());
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void logoutPageDropsTheUserAndItsToken() throws Exception {
        logIn(openLoginPage(), "secret1");
        // Read before logout, because afterwards the user and its token are gone.
        final String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        assertNull(UCManager.getInstance().getCurrentUser());
        // After logout the factory's uid is -1, unlike the 0 that UCManager reports with nobody
        // signed in.
        assertEquals(-1, AppFactory.instance().getUid());
        // The server learns of the logout asynchronously, so the test waits for that request to
        // arrive before checking.
        waitFor(() -> !server.isTokenLive(token));
        assertFalse(server.isTokenLive(token));
    }

    @Test
    public void refreshSwapsTheToken() throws Exception {
        logIn(openLoginPage(), "secret1");
        String before = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();

        // The refresh returns its result directly, so the checks after it need no wait.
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

        // The user is fetched from the server with the current token; the nickname Reader was
        // given when the account was added.
        User user = UCManager.getInstance().getUserById(uid, null, true);
        assertEquals(uid, user.getUid());
        assertEquals("Reader", user.getNickName());
    }

    @Test
    public void modifyPasswordPageChangesThePasswordOnTheServer() throws Exception {
        logIn(openLoginPage(), "secret1");
        // As the settings page opens it: the uid follows the page name.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/modify_password" + uid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UcModifyPasswordActivity.class.getName(), intent.getComponent().getClassName());
        final UcModifyPasswordActivity page = Robolectric.buildActivity(UcModifyPasswordActivity.class, intent).setup().get();
        final View submit = page.findViewById(R.id.btn_submit);

        ((EditText) page.findViewById(R.id.et_old_password)).setText("wrong1");
        ((EditText) page.findViewById(R.id.et_new_password)).setText("secret2");
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText("secret2");
        // A wrong old password keeps the page open and enables the button again, which ends the
        // wait.
        submit.performClick();
        waitFor(() -> submit.isEnabled());
        assertEquals(app.getString(R.string.uc_component_old_pw_not_correct), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_old_password)).setText("secret1");
        submit.performClick();
        // The wait ends on either outcome, so a failed change is reported by the assertion after
        // it rather than by a timeout.
        waitFor(() -> page.isFinishing() || submit.isEnabled());
        assertTrue(page.isFinishing());
        // Changing the password keeps the current token live, so the user stays signed in.
        assertTrue(server.isTokenLive(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken()));

        // Logging out and back in with secret2 shows that the server really changed the password.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        logIn(openLoginPage(), "secret2");
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
    }

    @Test
    public void changedAgreementIsShownAfterLoginAndRefusingLogsOut() throws Exception {
        // Turns the agreement check on; finally turns it off again, because the login page config
        // outlives this test.
        UcComponentUtils.getLoginPageConfig().setProperty("show_modifiable_user_login_agreement", "true");
        // Points the component's ProtocolUpdateUrl at the server's agreement endpoint.
        Setups.service("com.nd.sdp.uc_component", "ProtocolUpdateUrl", server.agreementUrl());
        // The list's language is the one the client sends, so the client finds its entry.
        server.setAgreements("{\"items\":[{\"language\":\"" + ClientResourceUtils.getAppMafAcceptLanguage()
                + "\",\"update_time\":1000,\"display\":1,"
                + "\"items\":[{\"ag_id\":1,\"ag_name\":\"Terms\",\"hyperlink\":\"http://127.0.0.1/terms\"}]}]}");
        try {
            logIn(openLoginPage(), "secret1");
            final Intent[] shown = new Intent[1];
            // The agreement dialog starts after the sign-in, so it is waited for as the next
            // started intent.
            waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(UcAgreementDialogActivity.class.getName(), shown[0].getComponent().getClassName());
            Robolectric.buildActivity(UcAgreementDialogActivity.class, shown[0]).setup();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button refuses the agreement, and the idle after it runs the logout
            // that the refusal posts.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(UCManager.getInstance().getCurrentUser());
        } finally {
            UcComponentUtils.getLoginPageConfig().setProperty("show_modifiable_user_login_agreement", "false");
        }
    }

    @Test
    public void loginBeyondTheDeviceLimitShowsTheLimitPageAndLogsOut() throws Exception {
        // The limit is 1 and the account already has another device, so this sign-in goes over the
        // limit.
        server.setDeviceLimit(1, "admin@127.0.0.1", 0);
        server.addDevice(uid, "another-device");
        // Set to true for this test only and back to false in finally.
        AppFactory.instance().getComponent("com.nd.sdp.uc_component").getComponentConfigBean()
                .setProperty("open_login_device_manage", "true");
        try {
            logIn(openLoginPage(), "secret1");
            final Intent[] shown = new Intent[1];
            waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(UcDeviceUpperLimitedActivity.class.getName(), shown[0].getComponent().getClassName());
            Robolectric.buildActivity(UcDeviceUpperLimitedActivity.class, shown[0]).setup();
            // The limit page shows its dialog after it starts, so the test waits for the dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button leaves the limit page, and the user ends up signed out.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(UCManager.getInstance().getCurrentUser());
        } finally {
            AppFactory.instance().getComponent("com.nd.sdp.uc_component").getComponentConfigBean()
                    .setProperty("open_login_device_manage", "false");
        }
    }

    @Test
    public void aTokenTheServerEndedAsksForANewSignIn() throws Exception {
        logIn(openLoginPage(), "secret1");
        // The server ends the reader's sessions, so the next request made with the token is
        // refused.
        server.endSessions(uid);
        try {
            // The refusal may surface as an exception; the test checks only what follows from it.
            UCManager.getInstance().getUserById(uid, null, true);
        } catch (Exception expected) {
            // the server refuses the token
        }
        final Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UcInvalidTokenDialogActivity.class.getName(), shown[0].getComponent().getClassName());
        // The user is already dropped before the dialog's button is pressed.
        assertNull(UCManager.getInstance().getCurrentUser());

        UcInvalidTokenDialogActivity page = Robolectric.buildActivity(UcInvalidTokenDialogActivity.class, shown[0]).setup().get();
        // Pressing OK on the dialog brings the factory's uid to -1.
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals(-1, AppFactory.instance().getUid());
    }

    @Test
    public void anInitialPasswordIsChangedBeforeTheLoginEnds() throws Exception {
        // The account is flagged so that the sign-in asks for a new password first.
        server.markInitialPassword(uid);
        final UcLoginActivity login = openLoginPage();
        ((EditText) login.findViewById(R.id.et_account)).setText("reader");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // logIn is not used here, because this sign-in neither finishes the login page nor is
        // refused; the next started page is waited for instead.
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UcModifyPasswordActivity.class.getName(), shown[0].getComponent().getClassName());
        assertTrue(shown[0].getBooleanExtra("is_initialization_password", false));
        // The login page stays open behind the password page until the change is done.
        assertFalse(login.isFinishing());

        final UcModifyPasswordActivity page = Robolectric.buildActivity(UcModifyPasswordActivity.class, shown[0]).setup().get();
        ((EditText) page.findViewById(R.id.et_old_password)).setText("secret1");
        ((EditText) page.findViewById(R.id.et_new_password)).setText("secret2");
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText("secret2");
        page.findViewById(R.id.btn_submit).performClick();
        // The wait is on the login page, whose finishing marks the end of the whole sign-in.
        waitFor(login::isFinishing);
        assertTrue(page.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
    }

    @Test
    public void theAccountSdkCallsOnlyTheInvalidTokenListenersStillRegistered() throws Exception {
        // calls[0] counts the kept listener and calls[1] the dropped one; an array is used so the
        // lambdas can change the counts.
        final int[] calls = new int[2];
        OnInvalidTokenListener kept = () -> calls[0]++;
        OnInvalidTokenListener dropped = () -> calls[1]++;
        // A fresh instance of the account SDK adapter, separate from the one the app uses.
        UCManagerInterface sdk = new com.nd.uc.ucsdkadapter.impl.auth.UCManagerImpl();
        sdk.registerInvalidTokenListener(kept);
        sdk.registerInvalidTokenListener(dropped);
        sdk.unregisterInvalidTokenListener(dropped);
        // UCBaseUrlV10 points at this server for the refresh and is unbound again in finally.
        GlobalHttpConfig.bindArgument("UCBaseUrlV10", server.url());
        // Becomes the current user with the reader's uid and the refresh token "ended", which the
        // server does not know, so the refresh below is refused.
        LoginResult ended = new LoginResult();
        ended.setUid(String.valueOf(uid));
        ended.setRefreshToken("ended");
        UCAuthenticationManager.getInstance().convertLoginResultToCurUser(ended);
        try {
            UCAuthenticationManager.getInstance().refreshToken();
        } catch (ResourceException expected) {
            // the server knows no such refresh token
        } finally {
            GlobalHttpConfig.unBindArgument("UCBaseUrlV10");
            // The kept listener is removed afterwards, so it does not outlive this test.
            sdk.unregisterInvalidTokenListener(kept);
        }
        // Only the listener that was still registered heard the invalid token, and it heard it
        // once.
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }
}
