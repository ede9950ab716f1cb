package com.soldedor.android.classical.setting;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.setting.activity.AboutActivity;
import com.soldedor.android.classical.setting.activity.Copy2querySettingActivity;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.soldedor.android.classical.setting.activity.MyCollectionLoginActivity;
import com.soldedor.android.classical.setting.activity.OfflinePackageActivityV2;
import com.soldedor.android.classical.setting.activity.PersonInfoActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings page as the home page opens it: without a user, the collection entry asks for a
 * login; its entries open the offline packages and the settings list, which clears the cache and
 * opens copy-to-query and about; for a signed-in user, its head opens the person page, whose
 * nickname row changes the nickname.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class SettingTest {

    @Test
    public void theEntriesOpenTheirPagesAndTheCacheIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        setting.findViewById(R.id.rt_setting_collection).performClick();
        assertEquals(MyCollectionLoginActivity.class.getName(), next(app).getComponent().getClassName());
        idle();
        setting.findViewById(R.id.rt_setting_package).performClick();
        assertEquals(OfflinePackageActivityV2.class.getName(), next(app).getComponent().getClassName());
        idle();
        setting.findViewById(R.id.rt_setting).performClick();
        Intent list = next(app);
        assertEquals(DictSettingActivity.class.getName(), list.getComponent().getClassName());

        final File cached = new File(app.getCacheDir(), "page.json");
        assertTrue(cached.createNewFile());
        Activity settings = Robolectric.buildActivity(DictSettingActivity.class, list).setup().get();
        settings.findViewById(R.id.rl_setting_clean_cache).performClick();
        waitFor(() -> !cached.exists());
        assertFalse(cached.exists());
        idle();
        settings.findViewById(R.id.rl_copy2query_setting).performClick();
        assertEquals(Copy2querySettingActivity.class.getName(), next(app).getComponent().getClassName());
        idle();
        settings.findViewById(R.id.rl_setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    // a sandbox of its own: the sign-in stores a pay record, and PayHelper is one per process and
    // keeps the preferences of the first app, where the next app's key cannot read it
    @Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
            "com.soldedor.android.classical.setting.activity"})
    public void aSignedInUserChangesTheNicknameFromPersonInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UcServer uc = startWithReader(app);
        try {
            Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            idle();
            // without a user the head opens the login page
            setting.findViewById(R.id.rt_setting_head).performClick();
            idle();
            final Activity login = Robolectric.buildActivity(UcLoginActivity.class, next(app)).setup().get();
            ((EditText) login.findViewById(R.id.et_account)).setText("reader");
            ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
            login.findViewById(R.id.btn_login).performClick();
            waitFor(login::isFinishing);
            idle();
            setting.findViewById(R.id.rt_setting_head).performClick();
            ActivityController<PersonInfoActivity> person = Robolectric.buildActivity(PersonInfoActivity.class, next(app)).setup();
            final TextView nick = (TextView) person.get().findViewById(R.id.tv_nick);
            waitFor(() -> "Reader".contentEquals(nick.getText()));

            // the nickname row opens the account's complete-info page, which changes it on the server
            person.get().findViewById(R.id.rt_person_nick).performClick();
            Intent completeInfo = next(app);
            assertEquals(UcCompleteInfoActivity.class.getName(), completeInfo.getComponent().getClassName());
            final Activity page = Robolectric.buildActivity(UcCompleteInfoActivity.class, completeInfo).setup().get();
            ((EditText) page.findViewById(R.id.et_nickname)).setText("Du Fu");
            person.pause().stop();
            page.findViewById(R.id.btn_submit).performClick();
            waitFor(page::isFinishing);
            person.restart().start().resume();
            waitFor(() -> "Du Fu".contentEquals(nick.getText()));
            assertEquals("Du Fu", nick.getText().toString());
        } finally {
            signOut(app, uc);
        }
    }

    @Test
    // a sandbox of its own too, for the same pay record
    @Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
            "com.soldedor.android.classical.setting.fragment"})
    public void leavingThePageWhileTheUserLoadsShowsNothingOnTheGonePage() throws Exception {
        // the page loads the signed-in user's info in the background, held here until the user has left
        List<Runnable> loads = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        UcServer uc = startWithReader(app);
        try {
            Setups.logIn("reader", "secret1");
            ShadowPausedAsyncTask.overrideExecutor(loads::add);
            ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
            setting.pause().stop().destroy();
            assertFalse(loads.isEmpty());
            for (Runnable load : loads) {
                load.run();
            }
            idle();
        } finally {
            signOut(app, uc);
        }
    }

    /** Starts the app and the account stand-in, which holds the account "reader". */
    private static UcServer startWithReader(Application app) throws Exception {
        DictTestEnv.start(app);
        UcServer uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        uc.addAccount("reader", "secret1", "Reader");
        return uc;
    }

    private static void signOut(Application app, UcServer uc) {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        uc.stop();
    }

    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /** ButterKnife's buttons take one click until the main looper runs again. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
