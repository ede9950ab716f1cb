/*
 * Starts a local RBAC server and a local UC server, points RBACConfigManager and the "UCBaseUrl"
 * setting at them, and signs in "reader" before each test. Grants are keyed by the uid that the UC
 * server returns. The tests call RBACServiceFactory's services and use the RBAC server's request
 * count to tell a cached answer from a fetched one. Teardown signs out before stopping both
 * servers.
 */
package com.nd.social.rbacsdk;

import static org.junit.Assert.assertEquals;

import com.nd.social.rbac.stub.RbacServer;
import com.nd.social.rbacsdk.bean.RbacRoleList;
import com.nd.social.rbacsdk.bean.ResourceInfo;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The RBAC SDK's resource and role requests (what RbacResourcesManager and the role lookups run
 * on), for the signed-in user, against the RBAC stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RbacSdkTest {

    private RbacServer server;
    private UcServer uc;
    private long uid;

    @Before
    public void setUp() throws Exception {
        new AppDelegate(RuntimeEnvironment.getApplication());
        server = RbacServer.start(0);
        // What RbacResourcesManager does with the service bean's RBAC_URL.
        RBACConfigManager.INSTANCE.setConfig(server.url());
        uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        // The returned uid is the key that server.grant uses below.
        uid = uc.addAccount("reader", "secret1", "Reader");
        Setups.logIn("reader", "secret1");
    }

    @After
    public void tearDown() {
        // Signs out while the UC server still runs, then stops the servers.
        UCManager.getInstance().logoutForce();
        server.stop();
        uc.stop();
    }

    /**
     * Reads only the first item of the list, as "component/code" strings in the order the server
     * returns them.
     */
    private static List<String> codes(ResourceList list) {
        List<String> codes = new ArrayList<>();
        for (ResourceInfo info : list.getItems().get(0).getResourceInfoList()) {
            codes.add(info.getComponentName() + "/" + info.getCode());
        }
        return codes;
    }

    @Test
    public void resourcesAreCachedUntilAForcedUpdate() throws Exception {
        server.grant(uid, "com.nd.oa.user_feedback", "feedback.enter");
        // A second argument of true forces a fetch from the server.
        ResourceList first = RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(0).get(null, true);
        assertEquals("[com.nd.oa.user_feedback/feedback.enter]", codes(first).toString());

        server.grant(uid, "com.nd.pbl.pblcomponent", "pbl.daily");
        // This snapshot of the request count lets the cached read prove that it made no request.
        int requests = server.requests();
        // Within its expiry the cached list is served without asking the server ...
        ResourceList cached = RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(0).get(null, false);
        assertEquals(codes(first), codes(cached));
        assertEquals(requests, server.requests());
        // ... and a forced update (a resource update event) fetches the new grants.
        ResourceList updated = RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(0).get(null, true);
        assertEquals("[com.nd.oa.user_feedback/feedback.enter, com.nd.pbl.pblcomponent/pbl.daily]", codes(updated).toString());
        // One grant between the two forced fetches raises the version from v to v+1.
        assertEquals(first.getVersion() + 1, updated.getVersion());
    }

    @Test
    public void myRolesCarryTheGrantedResources() throws Exception {
        server.grant(uid, "com.nd.oa.user_feedback", "feedback.enter");
        RbacRoleList roles = RBACServiceFactory.INSTANCE.getRbacRoleService()
                .getMyRbacRoleList(true, true, false, "stub-tenant", 1);
        // One role comes back; its first permission group, permission and resource hold the
        // granted code.
        assertEquals(1, roles.getCount());
        assertEquals("feedback.enter", roles.getRoleList().get(0).getPermissionGroupList().get(0)
                .getRbacPermissionInfoList().get(0).getResourceInfoList().get(0).getCode());
    }
}
