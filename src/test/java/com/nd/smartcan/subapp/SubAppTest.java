package com.nd.smartcan.subapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.subapp.subapp.SubAppUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
