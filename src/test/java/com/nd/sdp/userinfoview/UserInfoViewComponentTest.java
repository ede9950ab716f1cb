/*
 * Tests the user-info group view component against the server started once for the class, whose
 * url is set as the component's "host" before each test. Each test stores a user on the server and
 * asks the component's manager for group views through request builders. Views fill in
 * asynchronously, so idleUntil drives the main looper until texts, which gathers every TextView's
 * text in the view tree, holds the nickname. The tests vary the "scene" extra param to check how
 * loaded data is shared between requests, and register processors to check how they chain.
 */
package com.nd.sdp.userinfoview;

import static org.junit.Assert.assertFalse;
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
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;
import com.nd.sdp.userinfoview.stub.UserInfoViewServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.testing.Setups;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The user-info view component that the start creates, and a group view that another part asks
 * for: it shows the user's nickname that the user-info service (its stand-in on 127.0.0.1) gives,
 * and views asked for with other extra params each show only the data asked for with their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nd.sdp.userinfoview.stub")
public class UserInfoViewComponentTest {

    /** One for the class: the user-info SDK reads the service's host once in a process. */
    private static UserInfoViewServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test and stopped in stopServer only after all of them, so every test
        // shares one server and its stored users.
        server = UserInfoViewServer.start();
    }

    private Activity activity;
    private UserInfoGroupCmp cmp;

    @Before
    public void setUp() {
        // Runs again before each test so the component reads the server's url under the "host"
        // key.
        Setups.service(Const.COMPONENT_ID, "host", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The component comes from the shared UserInfoGroupDagger instance, so its state, such as
        // registered processors, lasts across tests.
        cmp = UserInfoGroupDagger.instance.getUserInfoGroupCmp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Walks the tree depth first and adds each TextView's text followed by one space; a group
     * holding TextViews "A" and "B" yields "A B ", and a view that is neither yields "".
     */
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
        // Checks that the app's start registered the group view component under the component id.
        assertTrue(AppFactory.instance().getComponent(Const.COMPONENT_ID) instanceof UserInfoGroupViewComponent);
        server.putUser(1001, "Li Bai");

        GroupRequestBuilder request = cmp.getDefaultParamsFactory().obtainGroupRequestBuilder()
                .setContext(activity).setComponentId("cmp-dictionary").setUid(1001).setWidth(600);
        IUserInfoGroupView view = cmp.manager().getGroupView(request);
        // idleUntil returns without failing when it runs out of rounds, so the assert after it is
        // what fails, and its message shows the gathered text.
        idleUntil(() -> texts(view.getView()).contains("Li Bai"));
        assertTrue(texts(view.getView()), texts(view.getView()).contains("Li Bai"));
    }

    @Test
    public void aGroupViewShowsNoDataAskedForWithOtherExtraParams() throws Exception {
        server.putUser(1002, "Du Fu");
        IUserInfoGroupView shown = groupView(1002, "second");
        // Loads the data for scene "second" into memory before the views below are asked for.
        idleUntil(() -> texts(shown.getView()).contains("Du Fu"));

        // The data for "second" is in memory: a new view for it gets it at once, while the view
        // for "first" still waits for its own.
        IUserInfoGroupView first = groupView(1002, "first");
        IUserInfoGroupView second = groupView(1002, "second");
        assertTrue(texts(second.getView()), texts(second.getView()).contains("Du Fu"));
        // No looper time has passed since first was asked for, so it must be empty; this shows
        // data loaded under "second" is not handed to a request with other extra params.
        assertFalse(texts(first.getView()), texts(first.getView()).contains("Du Fu"));
        idleUntil(() -> texts(first.getView()).contains("Du Fu"));
        assertTrue(texts(first.getView()), texts(first.getView()).contains("Du Fu"));
    }

    @Test
    public void groupViewsAskedForTogetherWithOtherExtraParamsEachShowTheirData() throws Exception {
        server.putUser(1003, "Wang Wei");
        // Both views are asked for before any idling, so their requests fall in the same buffer
        // window; each must still get its own data.
        List<IUserInfoGroupView> views = Arrays.asList(groupView(1003, "first"), groupView(1003, "second"));
        idleUntil(() -> views.stream().allMatch(view -> texts(view.getView()).contains("Wang Wei")));
        for (IUserInfoGroupView view : views) {
            assertTrue(texts(view.getView()), texts(view.getView()).contains("Wang Wei"));
        }
    }

    @Test
    public void twoProcessorsOfAComponentEachAddToTheOthersResult() throws Exception {
        server.putUser(1004, "Han Yu");
        IProcessor first = suffix(" 1");
        IProcessor second = suffix(" 2");
        // Both processors are registered under the same component id; register returns true on
        // success.
        assertTrue(cmp.processor().register(first, "cmp-processed"));
        assertTrue(cmp.processor().register(second, "cmp-processed"));
        try {
            IUserInfoGroupView view = cmp.manager().getGroupView(cmp.getDefaultParamsFactory().obtainGroupRequestBuilder()
                    .setContext(activity).setComponentId("cmp-processed").setUid(1004).setWidth(600));
            idleUntil(() -> texts(view.getView()).contains("Han Yu"));
            // The " 1 2" order shows that first runs before second and that second works on
            // first's output.
            assertTrue(texts(view.getView()), texts(view.getView()).contains("Han Yu 1 2"));
        } finally {
            assertTrue(cmp.processor().unregister(first));
            assertTrue(cmp.processor().unregister(second));
        }
    }

    /** A processor that appends the suffix to the nickname, in a new item list. */
    private static IProcessor suffix(String suffix) {
        // Builds a new list rather than changing the old one; items whose type is not "NAME" are
        // kept as they are, and a "NAME" text "X" becomes "X 1" for suffix " 1".
        return userInfo -> {
            List<UserInfoItem> items = new ArrayList<>();
            for (UserInfoItem item : userInfo.getUserInfoItemList()) {
                items.add("NAME".equals(item.getType()) ? new UserInfoItem.Builder(item).setText(item.getText() + suffix).build() : item);
            }
            return new UserInfo.Builder(userInfo).setList(items).build();
        };
    }

    private IUserInfoGroupView groupView(long uid, String scene) throws Exception {
        // Makes the same request as the first test, plus a "scene" extra param that keeps the
        // views apart.
        return cmp.manager().getGroupView(cmp.getDefaultParamsFactory().obtainGroupRequestBuilder()
                .setContext(activity).setComponentId("cmp-dictionary").setUid(uid).setWidth(600)
                .setExtraParam(Collections.singletonMap("scene", scene)));
    }

    /** Runs the app's clock until the condition holds: the buffer sends what is posted within 50 ms together. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives at most 500 rounds; each one moves the looper on by 60 ms, more than the 50 ms
        // buffer window, then sleeps 20 ms of real time so work off the main thread can finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(20);
        }
    }
}
