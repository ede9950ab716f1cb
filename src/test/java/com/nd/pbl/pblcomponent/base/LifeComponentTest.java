/*
 * Drives the growth component's pages and events through the app factory. setUp gives all four
 * hosts of the com.nd.pbl.pblcomponent service map the URL of one PblServer, which lives in a
 * static field, is started by the first setUp and is stopped once in stopServer. Tests that need a
 * user sign in through the UC login page against a separate UcServer, and tearDown opens the UC
 * logout page after every test. open() routes a cmp URI, idles the main looper, checks the class
 * of the recorded intent and builds that activity from it. The badge tests register a listener
 * that appends each change to a list, and sendBadge expects each event to add exactly one entry.
 */
package com.nd.pbl.pblcomponent.base;

import static com.nd.testing.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.base.badge.BudgeChangeListener;
import com.nd.pbl.pblcomponent.base.badge.BudgeInfo;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.base.component.BadgeComponent;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.ICheckShowViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.alert.DailyBusiness;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.reward.StarLifeCommonRewardActivity;
import com.nd.pbl.pblcomponent.reward.StarLifeSpecialRewardActivity;
import com.nd.pbl.pblcomponent.setting.SettingAvatarActivity;
import com.nd.pbl.pblcomponent.sign.SignStarActivity;
import com.nd.pbl.pblcomponent.stub.PblServer;
import com.nd.pbl.pblcomponent.task.PblRewardActivity;
import com.nd.pbl.pblcomponent.task.PblTaskActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The growth component as the app factory makes it from the generated config: its pages open on the
 * growth server's stand-in, and the badge receiver keeps the badges that other components send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nd.pbl.pblcomponent.stub")
public class LifeComponentTest {

    /**
     * Every badge change the listener receives is appended here; sendBadge compares its size
     * before and after each event.
     */
    private final List<String> changed = new ArrayList<>();
    /** The controller holds its listeners by weak keys, so the test keeps its own from a GC. */
    private final BudgeChangeListener listener = changed::add;
    /**
     * Static, so it is started only by the first setUp and shared by every test in the class.
     */
    private static PblServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // one server for the class: the component reads its hosts once a process
        if (server == null) {
            server = PblServer.start();
        }
        // All four host keys get the same URL, so user, task, pbl and sign-out requests all reach
        // this one server.
        Map<String, Object> bean = new HashMap<>();
        for (String host : new String[]{"userHost", "taskHost", "pblHost", "signOutHost"}) {
            bean.put(host, server.url());
        }
        // Outer key is the component id; the inner map holds that component's host entries.
        Map<String, Map<String, Object>> services = new HashMap<>();
        services.put("com.nd.pbl.pblcomponent", bean);
        ((ConfigManager) AppFactory.instance().getConfigManager()).addServiceMap(services);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never log in, so no test starts with the
        // previous test's user signed in.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in through the UC component's login page, on the UC server's stand-in. */
    private long logIn() throws Exception {
        // Each login starts a fresh UC server and binds its URL as UCBaseUrl before the login page
        // opens.
        UcServer uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        // addAccount returns the uid the server assigns; it is later compared with UCManager's
        // current user to prove the login took effect.
        long uid = uc.addAccount("reader", "secret1", "Reader");
        UcLoginActivity page = open("cmp://com.nd.sdp.uc_component/login?open_guest_mode=false", UcLoginActivity.class);
        ((EditText) page.findViewById(com.nd.sdp.uc.R.id.et_account)).setText("reader");
        ((EditText) page.findViewById(com.nd.sdp.uc.R.id.et_password)).setText("secret1");
        page.findViewById(com.nd.sdp.uc.R.id.btn_login).performClick();
        // The login page finishes itself once the login succeeds, so waiting up to 10 s for
        // isFinishing also waits for the login request.
        idleUntil(10000, 20, page::isFinishing);
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        return uid;
    }

    private <T extends Activity> T open(String page, Class<T> type) {
        AppFactory.instance().goPage(app, page.startsWith("cmp:") ? page : "cmp://com.nd.pbl.pblcomponent/" + page);
        // Idling the main looper runs any work goPage posted, so the start is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once with both class names if the URI routed to a different activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * idleUntil's result is ignored here; the assertEquals after it reports the actual row count
     * if the wait ran out.
     */
    private static void awaitChildren(ViewGroup list, int count) throws Exception {
        idleUntil(4000, 20, () -> list.getChildCount() == count);
        assertEquals(count, list.getChildCount());
    }

    /**
     * The view with the given id is assumed to be a TextView in the given row.
     */
    private static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Task read needs 3 steps and pays 20 points; task share needs 1 and pays 90. After one step
     * each, only share is finished: 1/3 and Level 1, 90 points. Two more steps finish read, and 90
     * + 20 = 110 points moves the card to Level 2.
     */
    @Test
    public void theTaskRewardAndMePagesShowWhatTheGrowthServerKeeps() throws Exception {
        long uid = logIn();
        server.addTask(uid, "read", "Read a text", 3, "points", 20);
        server.addTask(uid, "share", "Share a word", 1, "points", 90);
        server.progress(uid, "read", 1);
        server.progress(uid, "share", 1);

        PblTaskActivity tasks = open("task", PblTaskActivity.class);
        ViewGroup taskList = (ViewGroup) tasks.findViewById(R.id.task_list_ll);
        // Both tasks are listed, in the order they were added, with read first.
        awaitChildren(taskList, 2);
        assertEquals("Read a text", text((ViewGroup) taskList.getChildAt(0), R.id.starapp_life_task_item_name));
        assertEquals("1/3", text((ViewGroup) taskList.getChildAt(0), R.id.starapp_life_task_item_progress));
        assertEquals("+90points", text((ViewGroup) taskList.getChildAt(1), R.id.starapp_life_task_item_rewards));
        assertEquals("Level 1, 90 points",
                ((TextView) tasks.findViewById(R.id.starapp_life_task_card_user)).getText().toString());

        // read now stands at 3 of 3 steps, so its 20 points join the earned total.
        server.progress(uid, "read", 2);
        PblRewardActivity rewards = open("reward", PblRewardActivity.class);
        ViewGroup rewardList = (ViewGroup) rewards.findViewById(R.id.task_reward_ll);
        // Two reward rows, one for each finished task; the first is read's +20points.
        awaitChildren(rewardList, 2);
        assertEquals("+20points", text((ViewGroup) rewardList.getChildAt(0), R.id.starapp_life_task_item_rewards));
        assertEquals("Level 2, 110 points",
                ((TextView) rewards.findViewById(R.id.starapp_life_task_card_user)).getText().toString());

        // The page name others opens PblMeActivity; its list shows finished tasks with read, the
        // last one finished, on top.
        PblMeActivity me = open("others", PblMeActivity.class);
        ViewGroup news = (ViewGroup) me.findViewById(R.id.starapp_life_home_dynamic_list);
        awaitChildren(news, 2);
        // Task name and reward are joined with two spaces in the row text.
        assertEquals("Read a text  +20points", ((TextView) news.getChildAt(0)).getText().toString());
    }

    /**
     * Three reward messages are sent: a type 1 message with one item, a type 0 message, and a type
     * 0 message carrying sysName iOS. Only one reward page is started at a time; the next one
     * starts after the shown page closes.
     */
    @Test
    public void rewardMessagesShowOneAfterAnotherAndTheDailyStatusIsAnswered() throws Exception {
        MapScriptable special = new MapScriptable();
        special.put("content", "{\"type\":\"1\",\"desc\":\"Week of reading\",\"head_color\":\"38adff\","
                + "\"items\":[{\"desc\":\"points\",\"value\":30}]}");
        MapScriptable common = new MapScriptable();
        common.put("content", "{\"type\":\"0\",\"desc\":\"First word\"}");
        MapScriptable ios = new MapScriptable();
        ios.put("content", "{\"type\":\"0\",\"sysName\":\"iOS\"}");
        // rewards show while the app is seen, which the app's asynchronous start tells the listener
        assertTrue(idleUntil(10000, 20, () -> AppVisibleListener.getInstance().isAppVisible()));
        // The iOS message goes first, yet the first page started is the special one, so this
        // message does not open a page ahead of the others.
        AppFactory.instance().triggerEventSync(app, "event_pblcomponent_rewardMsg", ios);
        AppFactory.instance().triggerEventSync(app, "event_pblcomponent_rewardMsg", special);
        AppFactory.instance().triggerEventSync(app, "event_pblcomponent_rewardMsg", common);

        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StarLifeSpecialRewardActivity.class.getName(), first.getComponent().getClassName());
        // Nothing else starts while the special page is up; the common reward waits its turn.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        org.robolectric.android.controller.ActivityController<StarLifeSpecialRewardActivity> shown =
                Robolectric.buildActivity(StarLifeSpecialRewardActivity.class, first).setup();
        assertEquals("Week of reading", ((TextView) shown.get().findViewById(R.id.starapp_life_reward_desc)).getText().toString());
        // The list has one row for each entry in the message's items array.
        assertEquals(1, ((android.widget.ListView) shown.get().findViewById(R.id.starapp_life_reward_items)).getAdapter().getCount());

        shown.get().findViewById(R.id.starapp_life_reward_ok).performClick();
        // The next reward is only looked for after the shown page is paused, stopped and destroyed
        // and the looper has run.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StarLifeCommonRewardActivity.class.getName(), second.getComponent().getClassName());

        // Called with null arguments; the first result map's status holds the close string
        // resource, so the daily reminder reads as off here.
        MapScriptable[] status = AppFactory.instance().triggerEventSync(app, "pbl_updateDailyRemind", null);
        assertEquals(app.getString(R.string.starapp_life_alert_setting_value_close), status[0].get("status"));
    }

    /**
     * Logs in and opens the avatar page with the current uid in its URI, picks a gallery image,
     * and checks that the page then asks to crop that same image.
     */
    @Test
    public void theAvatarPageCropsTheChosenPhotoForTheUpload() throws Exception {
        logIn();
        // as the dictionary's settings open it
        SettingAvatarActivity page = open("cmp://com.nd.pbl.pblcomponent/settingAvatar?uid="
                + UCManager.getInstance().getCurrentUserId(), SettingAvatarActivity.class);
        // Marks external storage as mounted before the gallery button is clicked.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Drains the activities the page started on its own, so the next recorded start is the one
        // from the gallery click.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the page's own start
        }
        page.findViewById(R.id.starapp_life_setting_avatar_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery pick is started for a result, and its intent uses ACTION_PICK.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7"));
        // Hands the picked image URI back through the page's result handling with RESULT_OK.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // The crop request keeps the picked URI and asks for an outputX of 320, stored as an
        // Integer extra.
        assertEquals(picked.getData(), crop.getData());
        assertEquals(Integer.valueOf(320), crop.getExtras().get("outputX"));
    }

    /**
     * Two gift packs need 3 and 7 signed-in days; after three sign-ins the first reads Ongoing and
     * the second Not started. Claiming the first through its dialog marks it claimed on the server
     * and then Completed on the page.
     */
    @Test
    public void theSignPageClaimsAGiftPackOnceItsDaysAreSignedIn() throws Exception {
        logIn();
        server.addGiftPack("Three days", 3, "points", 30);
        server.addGiftPack("Seven days", 7, "points", 70);
        for (int i = 0; i < 3; i++) {
            server.signIn();
        }
        SignStarActivity page = open("sign", SignStarActivity.class);
        ViewGroup boxes = (ViewGroup) page.findViewById(R.id.boxLine);
        ViewGroup states = (ViewGroup) page.findViewById(R.id.stateLine);
        awaitChildren(boxes, 2);
        assertEquals("Ongoing", ((TextView) states.getChildAt(0)).getText().toString());
        assertEquals("Not started", ((TextView) states.getChildAt(1)).getText().toString());

        boxes.getChildAt(0).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView claim = (TextView) dialog.findViewById(R.id.button);
        assertEquals(app.getString(R.string.starapp_life_sign_star_dialog_button_receive), claim.getText().toString());
        claim.performClick();
        // The dialog closing is awaited before the server is asked whether the three-day pack was
        // claimed.
        idleUntil(4000, 20, () -> !dialog.isShowing());
        assertTrue(server.claimed("Three days"));
        // contentEquals compares the CharSequence directly; the assert after it reports the label
        // if the wait ran out.
        idleUntil(4000, 20, () -> "Completed".contentEquals(((TextView) states.getChildAt(0)).getText()));
        assertEquals("Completed", ((TextView) states.getChildAt(0)).getText().toString());
    }

    /**
     * The daily alarm business is taken from the reminder module, and its view provider decides
     * whether an alarm is shown.
     */
    @Test
    public void theDailyAlarmShowsOnTheDayUntilTheEveningSignOut() {
        // LifeComponent's daily receiver registered the business with the reminder module
        assertSame(DailyBusiness.getInstance(), RemindManager.getInstance().getAlarmBusiness(DailyBusiness.BIZ_CODE));
        // The view provider is cast to ICheckShowViewProvider to reach the synchronous check.
        ICheckShowViewProvider provider = (ICheckShowViewProvider) DailyBusiness.getInstance().getViewProvider();
        AlarmBean today = new AlarmBean();
        today.setRemindTime(System.currentTimeMillis());
        AlarmBean yesterday = new AlarmBean();
        // 24 * 3600 * 1000 = 86,400,000 ms, so this alarm falls exactly one day before now.
        yesterday.setRemindTime(System.currentTimeMillis() - 24L * 3600 * 1000);

        assertTrue(provider.isNeedShowSync(new BaseReceiveAlarm(today)));
        // An alarm from the day before is not shown.
        assertFalse(provider.isNeedShowSync(new BaseReceiveAlarm(yesterday)));
        // Once the server records a sign-out for the current user, even today's alarm is no longer
        // shown.
        server.signOut(UCManager.getInstance().getCurrentUserId());
        assertFalse(provider.isNeedShowSync(new BaseReceiveAlarm(today)));
    }

    /**
     * Sends the appsetting component's badge through the component_on_send_badge event; operator
     * is insert, add or delete, and the count travels as a string.
     */
    private void sendBadge(Context app, String operator, int count) {
        MapScriptable badge = new MapScriptable();
        badge.put("component_name", "com.nd.social.appsetting");
        badge.put("badge_id", "cmp://com.nd.social.appsetting/appsetting");
        badge.put("badge_type", "1");
        badge.put("badge_message", String.valueOf(count));
        badge.put("badge_operator", operator);
        // The size is read before the event so the wait can tell when the listener has been
        // called.
        int before = changed.size();
        MapScriptable[] results = AppFactory.instance().triggerEventSync(app, "component_on_send_badge", badge);
        assertNotNull(results);
        try {
            // Waits up to 30 s for a change; any exception from the wait becomes an
            // AssertionError, since this method declares no checked exceptions.
            idleUntil(30000, 20, () -> changed.size() != before);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Each event must cause exactly one change; a second call to the listener fails here.
        assertEquals(before + 1, changed.size());
    }

    /**
     * Checks that the app factory holds LifeComponent's instance, then counts how the badge
     * controller stores what it is sent.
     */
    @Test
    public void theBadgeReceiverAddsUpTheCountsItIsSent() {
        assertSame(LifeComponent.instance(), AppFactory.instance().getComponent("com.nd.pbl.pblcomponent"));
        TabBudgeController controller = TabBudgeController.instance();
        assertNotNull(controller);
        controller.registerBudgeChangeListener(listener, null);

        // insert sets 2 and add adds 3, so the stored message becomes 2 + 3 = 5.
        sendBadge(app, "insert", 2);
        sendBadge(app, "add", 3);
        BudgeInfo info = controller.queryForId("cmp://com.nd.social.appsetting/appsetting");
        assertEquals(5, info.getBadge_message());

        // delete removes the entry, so queryForId then returns null.
        sendBadge(app, "delete", 0);
        assertEquals(null, controller.queryForId("cmp://com.nd.social.appsetting/appsetting"));
    }

    /**
     * A Settings function tied to the appsetting badge is added, and an insert of 2 is sent before
     * either start.
     */
    @Test
    public void theMeTabShowsTheBadgeOfItsFunctionsOnEachStart() throws Exception {
        logIn();
        server.addFunction("Settings", "cmp://com.nd.social.appsetting/appsetting", "cmp://com.nd.social.appsetting/appsetting");
        TabBudgeController.instance().registerBudgeChangeListener(listener, null);
        sendBadge(app, "insert", 2);
        // the first start caches the functions; the next one finds them there and on the server alike
        for (int start = 0; start < 2; start++) {
            // A new list and BadgeComponent for each start; the first start caches the functions,
            // and the second finds them there and on the server.
            List<BadgetStatus> shown = new ArrayList<>();
            BadgeComponent badges = new BadgeComponent();
            badges.onInit();
            // The query is made before the change callback is registered, so the list fills only
            // from a status that arrives after registration.
            badges.queryBadget("me");
            badges.registerBadgetChange("me", (id, status) -> shown.add(status));
            assertTrue("start " + start, idleUntil(10000, 20, () -> !shown.isEmpty()));
            // With a count of 2 stored for the Settings function, the first status reported for
            // the me tab is visible.
            assertTrue(shown.get(0).isVisible());
        }
    }
}
