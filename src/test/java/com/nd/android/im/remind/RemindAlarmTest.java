package com.nd.android.im.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.stub.RemindServer;
import com.nd.android.im.remind.ui.view.AlarmBusinessListActivity;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.android.im.remind.ui.view.dialog.AlarmRemindDialog;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.alert.DailyBusiness;
import com.nd.pbl.pblcomponent.alert.DailyComponent;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.nd.testing.Waits;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.TimeZone;

/**
 * A reminder sent to the signed-in user, as the reminder component joins it: the login event
 * syncs the user's alarms from the reminder server's stand-in and sets the system alarm clock; the
 * component's update_alarm event adds a new alarm; AlarmReceiver fires it and the reminder dialog
 * shows; a delete event cancels the alarm and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the reminder SDK keeps its state once a process (the sync's logout flag and
// subject, the reminders' database of the first test that signed in), and the earlier tests of the
// sandbox sign in and out through it, their logout events running late on their own app's threads
@Config(instrumentedPackages = "com.nd.android.im.remind.appFactory")
public class RemindAlarmTest {

    private Application app;
    private UcServer uc;
    private RemindServer server;
    private long uid;
    private static TimeZone sZone;

    /**
     * The daily reminder shows only on the day of its 18:30, by the wall clock (new Date()), which
     * the test cannot move: the device's zone is one where it is noon now, from before the app
     * starts.
     */
    @BeforeClass
    public static void atNoon() {
        sZone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (24 - utcHour) % 24 - 12)));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(sZone);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        uid = uc.addAccount("reader", "secret1", "Reader");
        server = RemindServer.start(0);
        Setups.service("com.nd.social.remindcomponent", BusinessConfig.REMIND_CONFIG_API_BASE_URL_API, server.url());
        // The user allowed the app to show over other windows.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        server.stop();
        uc.stop();
    }

    private void logIn() throws Exception {
        Setups.logIn("reader", "secret1");
        final boolean[] after = new boolean[1];
        UcComponentUtils.afterLogin(app, context -> after[0] = true);
        waitFor(() -> after[0]);
    }

    /** The reminder's work passes several threads and servers: a slow machine gets 30 s for each step. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        Waits.waitFor(30000, 10, done);
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static ScheduledAlarm scheduled(Context context, String alarmId) {
        for (ScheduledAlarm alarm : alarms(context).getScheduledAlarms()) {
            if (alarmId.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** What the push hands the reminder component when an alarm of the user changes. */
    private void updateAlarm(String alarmId, String status) {
        MapScriptable param = new MapScriptable();
        param.put("content", "{\"biz\":\"" + DailyBusiness.BIZ_CODE + "\",\"reminder_id\":\"r-" + alarmId + "\",\"event_id\":\""
                + alarmId + "\",\"status\":\"" + status + "\"}");
        AppFactory.instance().triggerEvent(app, "com.nd.social.remindcomponent/update_alarm", param);
    }

    /** The next 18:30 after the time, as the daily reminder's cron expression gives it. */
    private static long nextHalfPastSix(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= time) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    @Test
    public void dailyReminderIsSetFiresAndShows() throws Exception {
        final long soon = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        server.addAlarm("a1", "r-a1", DailyBusiness.BIZ_CODE, uid, uid, "Morning", "read a poem", soon);
        long before = System.currentTimeMillis();
        logIn();
        // The login syncs the alarms sent before it.
        waitFor(() -> scheduled(app, "a1") != null);
        assertEquals(soon, scheduled(app, "a1").getTriggerAtMs());

        // The growth component's login made the default daily reminder; its alarm comes by the
        // reminder component's event.
        waitFor(() -> !server.reminders(DailyBusiness.BIZ_CODE).isEmpty());
        final String alarmId = server.reminderAlarms(server.reminders(DailyBusiness.BIZ_CODE).get(0)).get(0);
        // The login's sync may have set it already: the event's own setting replaces that one.
        final ScheduledAlarm synced = scheduled(app, alarmId);
        updateAlarm(alarmId, "CREATED");
        waitFor(() -> scheduled(app, alarmId) != null && scheduled(app, alarmId) != synced);
        long at = scheduled(app, alarmId).getTriggerAtMs();
        assertTrue(at == nextHalfPastSix(before) || at == nextHalfPastSix(System.currentTimeMillis()));

        // At 18:30 the alarm clock fires it into the reminder dialog, with the daily page.
        SystemClock.setCurrentTimeMillis(at);
        alarms(app).fireAlarm(scheduled(app, alarmId));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlarmRemindDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.starapp_life_alert_title) != null);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ((AlarmRemindDialog) dialog).getItemCount());
        TextView title = (TextView) dialog.findViewById(R.id.starapp_life_alert_title);
        assertEquals(DailyComponent.createDefaultRemind().getTitle(), title.getText().toString());

        // Its close button closes the dialog; the alarm sent before the login stays set.
        dialog.findViewById(R.id.starapp_life_alert_close).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(AlarmDialogManager.INSTANCE.isShowing());
        assertEquals(soon, scheduled(app, "a1").getTriggerAtMs());

        // The component's business list page shows the daily reminder's row.
        AppFactory.instance().goPage(app, "cmp://com.nd.social.remindcomponent/biz_list");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmBusinessListActivity.class.getName(), intent.getComponent().getClassName());
        final AlarmBusinessListActivity page = Robolectric.buildActivity(AlarmBusinessListActivity.class, intent)
                .setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_business);
        waitFor(() -> list.getChildCount() > 0);
        TextView row = (TextView) list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(DailyBusiness.getInstance().getBizName(), row.getText().toString());
    }
}
