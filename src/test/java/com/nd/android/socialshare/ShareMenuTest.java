/*
 * Runs the dictionary's share flow under Robolectric: WeChat credentials go into the share
 * component's config, a package named com.tencent.mm is registered as installed, and the
 * dictionary's test server is given share info. The settings pages then lead to the share board.
 * After each tap that starts an activity, the test polls for the started intent and sets that
 * activity up itself. The flow ends when the WeChat tap yields an intent for com.tencent.mm
 * carrying the appId and the share fields, and the board finishes.
 */
package com.nd.android.socialshare;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.dictionary.module.ConfigProperty;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dictionary's share, from the settings page: its settings list fetches the share info from
 * the dictionary's server, its share row raises event_socialshare_present_menu, the share component
 * opens its share board, and the chosen platform (WeChat) gets the share in its app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class ShareMenuTest {

    @Test
    public void theSettingsShareGoesToWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's WeChat registration, and the WeChat app on the device
        IConfigBean share = AppFactory.instance().getComponent("com.nd.social.socialShare").getComponentConfigBean();
        // The app id set here is what the appId extra of the intent to WeChat is checked against
        // at the end.
        share.setProperty("weixin_app_id_android", "wx-test-app");
        share.setProperty("weixin_app_secret_android", "wx-test-secret");
        // Only this package is registered, so no QQ app is present on the device.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        // the share info the dictionary's server holds, which its settings list fetches
        DictServer server = DictTestEnv.start(app);
        // The share info is keyed by the dictionary's id; its title, content and jump_web_url come
        // back as the title, description and webpageUrl extras of the WeChat intent.
        server.addShareInfo(ConfigProperty.getDictId(), new JSONObject().put("title", "Classical Chinese dictionary")
                .put("content", "Look words up").put("jump_web_url", "http://dict.example/app"));
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling the main looper runs the work the settings activity posted during setup, before
        // its row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.rt_setting).performClick();
        // getNextStartedActivity takes the intent that the tap started; Robolectric does not
        // launch that activity, so the test sets it up itself.
        final Activity settings = Robolectric.buildActivity(DictSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the fetched settings are stored under KEY_SETTING before the share row is
        // tapped.
        waitFor(() -> !new SharedPreferencesUtil(app).getString(DictSettingActivity.KEY_SETTING).isEmpty());
        settings.findViewById(R.id.rl_setting_share).performClick();
        // The one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity removes it from the queue and a second call would not return it.
        final Intent[] started = new Intent[1];
        waitFor(4000, 20, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());

        // The controller is kept so the board can be taken through pause, stop and destroy at the
        // end.
        ActivityController<ShareActivity> boardPage = Robolectric.buildActivity(ShareActivity.class, started[0]).setup();
        final Activity board = boardPage.get();
        waitFor(4000, 20, () -> board.findViewById(R.id.grid_view) != null);
        GridView platforms = (GridView) board.findViewById(R.id.grid_view);
        ListAdapter adapter = platforms.getAdapter();
        // Weibo, WeChat and its moments (QQ needs its app)
        List<String> names = new ArrayList<>();
        View wechat = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built straight from the adapter rather than read from the grid's children,
            // so every position is covered whether or not the grid has laid it out.
            View item = adapter.getView(i, null, platforms);
            names.add(((TextView) item.findViewById(R.id.share_item_name)).getText().toString());
            if ("WeChat".equals(names.get(i))) {
                wechat = item;
            }
        }
        // Exactly these three names, in this order; if WeChat were missing, this check fails
        // before the null wechat view is clicked.
        assertEquals(Arrays.asList("Weibo", "WeChat", "Moments"), names);

        wechat.performClick();
        final Intent[] toWeixin = new Intent[1];
        waitFor(4000, 20, () -> (toWeixin[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", toWeixin[0].getPackage());
        assertEquals("wx-test-app", toWeixin[0].getStringExtra("appId"));
        assertEquals("Classical Chinese dictionary", toWeixin[0].getStringExtra("title"));
        assertEquals("Look words up", toWeixin[0].getStringExtra("description"));
        // Only the prefix of the URL is checked, so anything appended to jump_web_url passes; the
        // actual value serves as the failure message.
        assertTrue(toWeixin[0].getStringExtra("webpageUrl"), toWeixin[0].getStringExtra("webpageUrl").startsWith("http://dict.example/app"));
        // the share has gone to WeChat: the board closes
        waitFor(4000, 20, board::isFinishing);
        // and goes as the system ends a finished page (its receiver leaves the event bus)
        boardPage.pause().stop().destroy();
    }
}
