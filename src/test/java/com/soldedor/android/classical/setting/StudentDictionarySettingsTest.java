/*
 * Tests the student dictionary settings page against a local dictionary server, driving its
 * switches as a user would. Each test first sets the dictionary id through ConfigProperty and only
 * then builds DictSettingActivity, so the page shows the rows for that dictionary. The
 * notification test watches the shadow NotificationManager while the bar switch flips. The
 * copy-to-query test goes from the settings row to its own page, turns the feature on, starts the
 * clipboard service by hand, then sets the clipboard and waits for the floating window to show the
 * word.
 */
package com.soldedor.android.classical.setting;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.setting.activity.Copy2querySettingActivity;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.ClipboardSearchService;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/**
 * The settings list of the student dictionaries, which offer the notification bar and copy to
 * query: the bar follows its switch, and copied Chinese text is looked up in a floating window.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary id set here is kept process-wide
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.setting.activity"})
public class StudentDictionarySettingsTest {
    // The application, the stub server and the settings page are rebuilt before every test, so no
    // test depends on another's page state.
    private Application app;
    private DictServer server;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DictTestEnv.start(app);
        // The dictionary id must be set before the activity is built below, because the page
        // chooses which rows to show while it is being created.
        ConfigProperty.init(new ConfigBean("com.nd.sdp.component:cmp-dictionary",
                Collections.<String, Object>singletonMap(ConfigProperty.KEY_DICT_ID, "10")));
        settings = Robolectric.buildActivity(DictSettingActivity.class).setup().get();
    }

    @Test
    public void theNotificationBarFollowsItsSwitch() {
        // The notification row is only useful if this dictionary id makes it visible, so that is
        // checked before the switch is used.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_notification).getVisibility());
        SwitchCompat bar = (SwitchCompat) settings.findViewById(R.id.btn_switch);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning the switch off first gives a known start state whatever the page restored, and
        // it must leave no notification posted.
        bar.setChecked(false);
        assertEquals(0, shadowOf(notifications).size());
        bar.setChecked(true);
        assertEquals(1, shadowOf(notifications).size());
        // The posted notification is identified by the layout id of its custom content view, not
        // by its text.
        assertEquals(R.layout.dict_notification_search,
                shadowOf(notifications).getAllNotifications().get(0).contentView.getLayoutId());
    }

    @Test
    public void copiedTextIsLookedUpInAFloatingWindow() throws Exception {
        // The server is given one word entry whose "word" is the character that the copied text
        // below contains, so the lookup has a match.
        server.addWord(new JSONObject().put("identifier", "w1").put("word", "春").put("spell", "chūn")
                .put("explain", "一年的第一季").put("bs", "日").put("num_of_stroke", "9"));
        // The floating window is only drawn when overlay permission is reported as granted.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_copy2query_setting).getVisibility());
        settings.findViewById(R.id.rl_copy2query_setting).performClick();
        // Robolectric does not launch activities itself, so the Intent that the click queued is
        // taken and built into a real Copy2querySettingActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity copy2query = Robolectric.buildActivity(Copy2querySettingActivity.class, open).setup().get();
        SwitchCompat enable = (SwitchCompat) copy2query.findViewById(R.id.switch_enable_copy2query);
        // Switching off and then on makes the page send a start request whatever state the switch
        // began in.
        enable.setChecked(false);
        enable.setChecked(true);
        // Started services are only queued; the loop drains the queue and keeps the last Intent,
        // which is the one sent by the final switch to on.
        Intent start = shadowOf(app).getNextStartedService();
        while (shadowOf(app).peekNextStartedService() != null) {
            start = shadowOf(app).getNextStartedService();
        }
        // The service is created and given one start command by hand, because queued services
        // never run on their own.
        Robolectric.buildService(ClipboardSearchService.class, start).create().startCommand(0, 1);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds Latin letters and punctuation around one Chinese character; the wait
        // below expects only that character to be shown.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "hello 春!"));
        // The shadow window manager's view list is read again on each poll, so windows added after
        // this line are still seen.
        final List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        waitFor(() -> "春".equals(oneWord(windows)));
        // The newest window is the last one in the list, and its detail container must be visible
        // once the word has arrived.
        assertEquals(View.VISIBLE, windows.get(windows.size() - 1).findViewById(R.id.ll_container_detail).getVisibility());
        // the buttons' one-click lock is shared by all screens: let it open again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word the floating window shows, if it is open. */
    private static String oneWord(List<View> windows) {
        // Returns null both when no window has been added yet and when the newest window has no
        // word view, so the wait keeps polling.
        View word = windows.isEmpty() ? null : windows.get(windows.size() - 1).findViewById(R.id.tv_one_word);
        return word == null ? null : ((TextView) word).getText().toString();
    }
}
