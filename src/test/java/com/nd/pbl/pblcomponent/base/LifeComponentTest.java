package com.nd.pbl.pblcomponent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nd.pbl.pblcomponent.base.badge.BudgeChangeListener;
import com.nd.pbl.pblcomponent.base.badge.BudgeInfo;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The growth component as the app factory makes it from the generated config: it registers its
 * event receivers, and the badge receiver keeps the badges that other components send.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeComponentTest {

    private final List<String> changed = new ArrayList<>();

    private void sendBadge(Context app, String operator, int count) {
        MapScriptable badge = new MapScriptable();
        badge.put("component_name", "com.nd.social.appsetting");
        badge.put("badge_id", "cmp://com.nd.social.appsetting/appsetting");
        badge.put("badge_type", "1");
        badge.put("badge_message", String.valueOf(count));
        badge.put("badge_operator", operator);
        int before = changed.size();
        MapScriptable[] results = AppFactory.instance().triggerEventSync(app, "component_on_send_badge", badge);
        assertNotNull(results);
        for (int i = 0; i < 200 && changed.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(before + 1, changed.size());
    }

    @Test
    public void theBadgeReceiverAddsUpTheCountsItIsSent() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(LifeComponent.instance(), AppFactory.instance().getComponent("com.nd.pbl.pblcomponent"));
        TabBudgeController controller = TabBudgeController.instance();
        assertNotNull(controller);
        controller.registerBudgeChangeListener(new BudgeChangeListener() {
            @Override
            public void onBudgeChange(String badgeId) {
                changed.add(badgeId);
            }
        }, null);

        sendBadge(app, "insert", 2);
        sendBadge(app, "add", 3);
        BudgeInfo info = controller.queryForId("cmp://com.nd.social.appsetting/appsetting");
        assertEquals(5, info.getBadge_message());

        sendBadge(app, "delete", 0);
        assertEquals(null, controller.queryForId("cmp://com.nd.social.appsetting/appsetting"));
    }
}
