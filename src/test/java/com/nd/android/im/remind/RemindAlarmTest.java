package com.nd.android.im.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.domainModel.AlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.stub.RemindServer;
import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.android.im.remind.ui.view.dialog.AlarmRemindDialog;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A reminder sent to the signed-in user, as the reminder component joins it: the login event
 * syncs the user's alarms from the reminder server's stand-in and sets the system alarm clock; the
 * component's update_alarm event adds a new alarm; AlarmReceiver fires it and the reminder dialog
 * shows; a delete event cancels the alarm and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindAlarmTest {

    private static final String BIZ = "TEST_BIZ";

    private Application app;
    private UcServer uc;
    private RemindServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        uid = uc.addAccount("reader", "secret1", "Reader");
        server = RemindServer.start(0);
        Map<String, Object> service = new HashMap<>();
        service.put(BusinessConfig.REMIND_CONFIG_API_BASE_URL_API, server.url());
        ((ConfigManager) AppFactory.instance().getConfigManager())
                .addServiceMap(Collections.singletonMap("com.nd.social.remindcomponent", service));
        // The user allowed the app to show over other windows.
        ShadowSettings.setCanDrawOverlays(true);
        RemindManager.getInstance().registerBussiness(new Business());
    }

    @After
    public void tearDown() {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        server.stop();
        uc.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void logIn() throws Exception {
        final Object[] result = new Object[1];
        UCManager.getInstance().login("reader", "secret1", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                result[0] = currentUser;
            }

            @Override
            public void onFailed(AccountException ex) {
                result[0] = ex;
            }

            @Override
            public void onCanceled() {
                result[0] = "cancelled";
            }
        });
        waitFor(() -> result[0] != null);
        assertTrue(String.valueOf(result[0]), result[0] instanceof CurrentUser);
        final boolean[] after = new boolean[1];
        UcComponentUtils.afterLogin(app, context -> after[0] = true);
        waitFor(() -> after[0]);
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

    private void updateAlarm(String alarmId, String status) {
        MapScriptable param = new MapScriptable();
        param.put("content", "{\"biz\":\"" + BIZ + "\",\"reminder_id\":\"r-" + alarmId + "\",\"event_id\":\""
                + alarmId + "\",\"status\":\"" + status + "\"}");
        AppFactory.instance().triggerEvent(app, "com.nd.social.remindcomponent/update_alarm", param);
    }

    @Test
    public void alarmIsSetFiresAndShowsTheReminder() throws Exception {
        final long soon = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        server.addAlarm("a1", "r-a1", BIZ, uid, uid, "Morning", "read a poem", soon);
        logIn();
        waitFor(() -> scheduled(app, "a1") != null);
        assertEquals(soon, scheduled(app, "a1").getTriggerAtMs());

        // An alarm sent after the login comes by the component's event.
        server.addAlarm("a2", "r-a2", BIZ, uid, uid, "Evening", "write a poem", soon + 60000);
        updateAlarm("a2", "CREATED");
        waitFor(() -> scheduled(app, "a2") != null);
        assertEquals(soon + 60000, scheduled(app, "a2").getTriggerAtMs());

        alarms(app).fireAlarm(scheduled(app, "a2"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlarmRemindDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ((AlarmRemindDialog) dialog).getItemCount());

        // Deleted by its sender: the alarm clock is cancelled and the dialog closes.
        updateAlarm("a2", "DELETE");
        waitFor(() -> !dialog.isShowing());
        assertFalse(AlarmDialogManager.INSTANCE.isShowing());
        assertNull(scheduled(app, "a2"));
        assertEquals(soon, scheduled(app, "a1").getTriggerAtMs());
    }

    /** A business that another component registers (the test's own). */
    static class Business extends AlarmBusiness {
        Business() {
            super(BIZ, "test", 0);
        }

        @Override
        public IViewProvider getViewProvider() {
            return new IViewProvider() {
                @Override
                public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background() {
                    return Page.class;
                }

                @Override
                public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running() {
                    return Page.class;
                }

                @Override
                public Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked() {
                    return Page.class;
                }

                @Override
                public AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context pContext) {
                    return null;
                }

                @Override
                public void showAlarmDetail(Context pContext, IAlarm pAlarm) {
                }

                @Override
                public void showAlarmServerDetail(Context pContext, String pAlarmID) {
                }

                @Override
                public void showRemindRequestDetail(Context pContext, String pRequestID) {
                }
            };
        }
    }

    public static class Page extends AlarmPagerItemView_Base {
        public Page(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.alarm_item_business;
        }
    }
}
