package com.nd.smartcan.subapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.subapp.subapp.SubAppUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A page of a light app that is not on the device: the loading page opens and the app's update starts. */
@RunWith(RobolectricTestRunner.class)
public class SubAppTest {

    @Test
    public void pageOfAMissingLightAppOpensTheLoadingPageAndStartsItsUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // the light-app page protocol that the app factory registered at the start
        IResourceProtocol pages = AppFactory.instance().getProtocol(SubAppConstant.PROTOCOL_FLAG);
        pages.goPage(app, new PageUri("cmp://com.nd.sdp.lightdemo/home"));

        Intent loading = shadowOf(app).getNextStartedActivity();
        assertNotNull("the loading page opens", loading);
        assertEquals(SubAppActivity.class.getName(), loading.getComponent().getClassName());
        Intent update = shadowOf(app).getNextStartedService();
        assertNotNull("the update service starts", update);
        assertEquals(SubAppUpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("com.nd.sdp.lightdemo", update.getStringExtra("component_id"));
        assertEquals(loading.getStringExtra("unique_id"), update.getStringExtra("unique_id"));

        SubAppActivity page = Robolectric.buildActivity(SubAppActivity.class, loading).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = (TextView) page.findViewById(R.id.tv_ip);
        assertEquals(app.getString(R.string.sub_app_query_version), status.getText().toString());
    }

    /** Its update finishes, but the app factory has no page of the light app: the loading page stays and says so. */
    @Test
    public void finishedUpdateWithNoPageOfTheLightAppKeepsTheLoadingPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().getProtocol(SubAppConstant.PROTOCOL_FLAG).goPage(app, new PageUri("cmp://com.nd.sdp.lightdemo/home"));
        Intent loading = shadowOf(app).getNextStartedActivity();
        SubAppActivity page = Robolectric.buildActivity(SubAppActivity.class, loading).setup().get();

        // the update service's report of a successful update
        Intent finished = new Intent(SubAppConstant.SERVICE_MESSAGE_ACTION);
        finished.putExtra(SubAppConstant.UNIQUE_IDS, new String[]{loading.getStringExtra(SubAppConstant.UNIQUE_ID)});
        finished.putExtra(SubAppConstant.SERVICE_STATUS, SubAppConstant.SERVICE_STATUS_UPDATE_FINISH_SUCCESS);
        LocalBroadcastManager.getInstance(app).sendBroadcast(finished);
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = (TextView) page.findViewById(R.id.tv_ip);
        assertEquals(app.getString(R.string.sub_app_update_finish), status.getText().toString());
    }

    /** A page of the missing light app asked for a result: the loading page opens in the caller's task, so its result comes back. */
    @Test
    public void pageForResultOfAMissingLightAppOpensTheLoadingPageInTheCallersTask() {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().getProtocol(SubAppConstant.PROTOCOL_FLAG).goPageForResult(new PageUri("cmp://com.nd.sdp.lightdemo/home"),
                new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return caller;
                    }

                    @Override
                    public int getRequestCode() {
                        return 5;
                    }
                });

        ShadowActivity.IntentForResult loading = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("the loading page opens for a result", loading);
        assertEquals(SubAppActivity.class.getName(), loading.intent.getComponent().getClassName());
        assertEquals(5, loading.requestCode);
        // a page started for a result in a new task hands back a cancel at once, not its result
        assertTrue((loading.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
    }
}
