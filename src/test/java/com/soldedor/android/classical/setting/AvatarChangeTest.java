/*
 * Runs the full avatar change against two local servers, one for accounts (UcServer) and one for
 * content (ContentServer), with Robolectric's native graphics so that real pixels can be compared.
 * The test first binds the account and content settings and initialises their components. It then
 * signs in through the settings head and opens the person page. Each of two rounds (red, then
 * blue) picks a gallery picture, crops it, and waits for that colour on the content server, the
 * avatar page and the person page. Activities are paused and stopped while another is in front,
 * then restarted, so the heads reload as they would on return. The finally block logs out and
 * stops both servers, even when an assertion fails.
 */
package com.soldedor.android.classical.setting;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.hy.component.cropimage.CropImageActivity;
import com.nd.pbl.pblcomponent.setting.SettingAvatarActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.content.stub.ContentServer;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.setting.activity.PersonInfoActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A signed-in user changes the avatar from the person page, as the home page's settings icon leads
 * there: the growth component's avatar page takes a picture from the gallery, the crop page crops
 * it and the account client uploads it to the content service, and the avatar page, the person page
 * and the settings head show it; a second picture replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own: PayHelper is one per process, and the account client keeps its avatar instance
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
        "com.nd.smartcan.content.stub"})
public class AvatarChangeTest {

    @Test
    public void aSignedInUserChangesTheAvatarFromThePersonPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        // Started inside this method, so the finally block below is responsible for stopping both
        // servers.
        UcServer uc = UcServer.start(0);
        ContentServer content = ContentServer.start();
        try {
            // the settings the app's service config gives at its start: the UC server, the avatars'
            // content instance and session server, the content service
            GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
            // The session server URL is bound alongside the UC base URL before the component's
            // onInit reads them.
            GlobalHttpConfig.bindArgument("CSSessionUrl", uc.sessionUrl());
            uc.setAvatarInstance("dict_avatar");
            Setups.service("com.nd.sdp.uc_component", "CSFileInstance", "dict_avatar");
            // onInit runs after the bindings and the service setting above, so it picks them up.
            AppFactory.instance().getComponent("com.nd.sdp.uc_component").onInit();
            String host = content.url().substring(0, content.url().length() - 1);
            Map<String, Object> cs = new HashMap<>();
            cs.put("ContentBaseUrl", host);
            cs.put("ContentDownBaseUrl", host);
            ((ConfigManager) AppFactory.instance().getConfigManager())
                    .addServiceMap(Collections.singletonMap("com.nd.sdp.library.cscom", cs));
            // afterInit runs after the service map is added, so the content library sees both base
            // URLs.
            AppFactory.instance().getComponent("com.nd.sdp.library.cscom").afterInit();
            // The returned uid fills both the folder and the file name of the avatar path below.
            long uid = uc.addAccount("reader", "secret1", "Reader");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            // home page's settings icon, settings head, which signs in first, person page
            Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.iv_home_uc).performClick();
            // The controller is kept so the settings page can be paused now and restarted at the
            // end to check its head.
            ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, next(app)).setup();
            idle();
            setting.get().findViewById(R.id.rt_setting_head).performClick();
            idle();
            Activity login = Robolectric.buildActivity(UcLoginActivity.class, next(app)).setup().get();
            ((EditText) login.findViewById(R.id.et_account)).setText("reader");
            ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
            login.findViewById(R.id.btn_login).performClick();
            // The login page finishes itself once the sign-in succeeds, which marks the login as
            // done.
            waitFor(login::isFinishing);
            idle();
            setting.get().findViewById(R.id.rt_setting_head).performClick();
            // The person page is built before the settings page is paused and stopped, and set up
            // only afterwards, matching the order in which Android hands over between activities.
            ActivityController<PersonInfoActivity> person = Robolectric.buildActivity(PersonInfoActivity.class, next(app));
            setting.pause().stop();
            person.setup();
            // Both heads are looked up once; the same views are read again after their activities
            // restart.
            ImageView personHead = (ImageView) person.get().findViewById(R.id.iv_head);
            ImageView settingHead = (ImageView) setting.get().findViewById(R.id.iv_head);

            String path = "/dict_avatar/avatar/" + uid + "/" + uid + ".jpg";
            // Two rounds show that a second picture replaces the first; only the last colour,
            // blue, is checked on the settings head.
            int[] colours = {Color.RED, Color.BLUE};
            for (int i = 0; i < colours.length; i++) {
                final int colour = colours[i];
                person.get().findViewById(R.id.rt_person_head).performClick();
                idle();
                Intent open = next(app);
                assertEquals(SettingAvatarActivity.class.getName(), open.getComponent().getClassName());
                person.pause().stop();
                ActivityController<SettingAvatarActivity> avatar = Robolectric.buildActivity(SettingAvatarActivity.class, open).setup();
                SettingAvatarActivity page = avatar.get();
                page.findViewById(com.nd.pbl.pblcomponent.R.id.starapp_life_setting_avatar_gallery).performClick();
                idle();
                // The gallery is opened for a result, and the test answers it with a file URI in
                // place of a real gallery.
                Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
                shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(app, colour, i)));
                idle();
                // Once it has the picked picture, the avatar page opens the crop page for a
                // result; that page's result code and intent are passed back to the avatar page
                // unchanged.
                Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
                Activity cropPage = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
                cropPage.findViewById(android.R.string.ok).performClick();
                shadowOf(page).receiveResult(crop, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());

                // on the content service at the avatar path, then on the avatar page, then on the person page
                waitFor(() -> near(colour, centre(download(content, path))));
                ImageView avatarImage = (ImageView) page.findViewById(com.nd.pbl.pblcomponent.R.id.starapp_life_setting_avatar_image);
                waitFor(() -> near(colour, colour(avatarImage)));
                // The avatar page is destroyed each round, so the next round starts with a new
                // one.
                avatar.pause().stop().destroy();
                person.restart().start().resume();
                waitFor(() -> near(colour, colour(personHead)));
            }
            person.pause().stop().destroy();
            setting.restart().start().resume();
            // After both rounds, the settings head should show the second picture.
            waitFor(() -> near(Color.BLUE, colour(settingHead)));
        } finally {
            // Logging out through the component page leaves no signed-in user behind for later
            // tests, whether or not the test failed.
            AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
            uc.stop();
            content.stop();
        }
    }

    /** A small picture of one colour, as the gallery would answer it. */
    private static Uri picture(Application app, int colour, int n) throws Exception {
        // Every pixel has one colour, so any centre pixel of the crop or its upload can be
        // compared with it.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // The index n keeps the two pictures in separate files.
        File file = new File(app.getFilesDir(), "own" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The file at that path of the content service, null when it has none. */
    private static byte[] download(ContentServer content, String path) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(content.url() + "v0.1/download?path=" + path).openConnection();
        // A non-200 answer gives null, so waitFor keeps polling until the upload is there.
        return get.getResponseCode() == 200 ? IOUtils.toByteArray(get.getInputStream()) : null;
    }

    private static int centre(byte[] jpeg) {
        // Null bytes, or bytes that do not decode, give 0; that is a fully transparent pixel,
        // which near rejects because it requires alpha 255. Otherwise the pixel at (width/2,
        // height/2) is returned.
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre pixel of what the view shows, once a fade-in has had its time. */
    private static int colour(ImageView view) {
        // Advances the main looper clock by 500 ms so that any fade-in has finished before the
        // view is drawn into a bitmap of its own size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean near(int expected, int actual) {
        // Each channel may differ by at most 39 to allow for JPEG and scaling loss. For example,
        // expected red (255,0,0) against actual (230,20,10) passes, while any pixel that is not
        // fully opaque fails.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40
                && Color.alpha(actual) == 255;
    }

    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once when no activity was started, instead of handing a null intent to
        // buildActivity.
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        // Runs everything posted to the main looper, so the effects of a click are in place before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
