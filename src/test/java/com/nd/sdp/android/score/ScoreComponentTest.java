/*
 * Clicks the settings activity's rate row twice. The first click starts a view intent for the
 * market details URI of this package. The second click comes after activity checking is turned on,
 * so that no app resolves that intent; then no activity starts and the score component's no-market
 * toast shows.
 */
package com.nd.sdp.android.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The dictionary settings' "rate us" row opens the app's own listing in the app store through the
 * score component, and says so when no store is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreComponentTest {

    @Test
    public void theScoreRowOpensTheAppsStoreListing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(DictSettingActivity.class).setup().get();
        // Runs the work the settings screen posted while starting, before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.rl_setting_score).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        // With checking on, starting an intent that no activity matches fails, as it does when no
        // store is installed.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rl_setting_score).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.nd.sdp.android.score.R.string.score_no_market), ShadowToast.getTextOfLatestToast());
    }
}
