package com.nd.sdp.userinfoview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.UserInfoGroupViewComponent;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupCmp;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.stub.UserInfoViewServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.testing.Setups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The user-info view component that the start creates, and a group view that another part asks
 * for: it shows the user's nickname that the user-info service (its stand-in on 127.0.0.1) gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nd.sdp.userinfoview.stub")
public class UserInfoViewComponentTest {

    private UserInfoViewServer server;

    @Before
    public void setUp() throws Exception {
        server = UserInfoViewServer.start();
        Setups.service(Const.COMPONENT_ID, "host", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void aGroupViewShowsTheNicknameFromTheService() throws Exception {
        assertTrue(AppFactory.instance().getComponent(Const.COMPONENT_ID) instanceof UserInfoGroupViewComponent);
        server.putUser(1001, "Li Bai");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoGroupCmp cmp = UserInfoGroupDagger.instance.getUserInfoGroupCmp();
        GroupRequestBuilder request = cmp.getDefaultParamsFactory().obtainGroupRequestBuilder()
                .setContext(activity).setComponentId("cmp-dictionary").setUid(1001).setWidth(600);
        IUserInfoGroupView view = cmp.manager().getGroupView(request);
        // the buffer sends what is posted within 50 ms together, on the app's clock
        for (int i = 0; i < 500 && !texts(view.getView()).contains("Li Bai"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(20);
        }
        assertTrue(texts(view.getView()), texts(view.getView()).contains("Li Bai"));
    }
}
