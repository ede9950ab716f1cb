package com.nd.social.rbac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.stub.RbacServer;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.nd.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

/**
 * A permission check that another part asks for (as UserFeedbackRbacManager does: the granted
 * codes of one component), through the RBAC component the start created, against the RBAC
 * stand-in on 127.0.0.1, for the signed-in user; the resource update event makes the next check
 * ask the server again, and after signing out the next user's check gets that user's grants.
 */
@RunWith(RobolectricTestRunner.class)
public class RbacComponentTest {

    private static final String FEEDBACK = "com.nd.oa.user_feedback";

    private RbacServer server;
    private UcServer uc;
    private long reader;
    private long writer;
    private Application app;
    private ComponentBase component;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        component = AppFactory.instance().getComponent(RBACComponent.ID);
        component.getComponentConfigBean().setProperty("enable", "true");
        uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        reader = uc.addAccount("reader", "secret1", "Reader");
        writer = uc.addAccount("writer", "secret2", "Writer");
        server = RbacServer.start(0);
        RbacManager.instance();
        // What RbacResourcesManager does with the service bean's RBAC_URL.
        RBACConfigManager.INSTANCE.setConfig(server.url());
        UCManager.getInstance().setGuestMode(false);
    }

    @After
    public void tearDown() {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        component.getComponentConfigBean().setProperty("enable", "false");
        server.stop();
        uc.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        Waits.idleUntil(10000, 20, done);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Set<String> check() throws Exception {
        final AtomicReference<RbacResult> last = new AtomicReference<>();
        RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(FEEDBACK)
                .subscribe(new Action1<RbacResult>() {
                    @Override
                    public void call(RbacResult result) {
                        last.set(result);
                    }
                });
        final int requests = server.requests();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last.get() != null && server.requests() > requests;
            }
        });
        assertTrue(RbacResult.isEnable(last.get().getResultCode()));
        return last.get().getResultResources();
    }

    @Test
    public void grantedCodesAndTheResourceUpdateEvent() throws Exception {
        assertTrue(component instanceof RBACComponent);
        Setups.logIn("reader", "secret1");
        server.grant(reader, FEEDBACK, "feedback.enter");
        server.grant(reader, "com.nd.pbl.pblcomponent", "pbl.daily");
        server.grant(writer, FEEDBACK, "feedback.write");
        assertEquals("[feedback.enter]", check().toString());

        server.grant(reader, FEEDBACK, "feedback.history");
        AppFactory.instance().triggerEvent(app, "com.nd.rbac_resource_update", new MapScriptable());
        // The event is handed on to the component later: its flag makes the next check ask again.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getSharedPreferences("rbac_sf", 0).getAll().containsValue(true);
            }
        });
        Set<String> codes = check();
        assertEquals(2, codes.size());
        assertTrue(codes.contains("feedback.history"));

        // The app's own check keeps the codes it got until the user signs out; the next user gets
        // their own grants.
        RbacCheckManager.instance().updateRbac(FEEDBACK);
        waitFor(() -> RbacCheckManager.instance().hasRbac(FEEDBACK, "feedback.history"));
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        waitFor(() -> !RbacCheckManager.instance().hasRbac(FEEDBACK, "feedback.history"));
        Setups.logIn("writer", "secret2");
        assertEquals("[feedback.write]", check().toString());
    }
}
