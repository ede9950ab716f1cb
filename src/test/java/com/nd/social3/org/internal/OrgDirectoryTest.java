package com.nd.social3.org.internal;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;
import com.nd.testing.Setups;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The organisation directory as the app configures it (not migrated: the org SDK answers from the
 * UC server, here its stand-in on 127.0.0.1 through the "UCBaseUrl" setting): the org component
 * made at the start, a user's info and a node through the org API that other parts call, and a
 * user's info through the sdp.org bridge a page calls; a node's child nodes, their count, its users
 * and the search among them, paged, through the org API and the search through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgDirectoryTest {

    private Application app;
    private UcServer uc;
    private long friend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        uc = UcServer.start(0);
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        long poet = uc.addAccount("poet", "secret1", "Li Bai");
        friend = uc.addAccount("friend", "secret2", "Du Fu");
        uc.addOrgNode(9, "Tang Academy", 901, 0, "Poetry", poet, friend);
        uc.addOrgNode(9, "Tang Academy", 902, 901, "Regulated Verse", friend);
        uc.addOrgNode(9, "Tang Academy", 903, 901, "Ballads");
        Setups.logIn("poet", "secret1");
        // Other tests' users of the same uid may stand in the user cache: the signed-in user's
        // info (with its organisation) is fetched again, as after a change of the user.
        UCManager.getInstance().getUserById(poet, null, true);
    }

    @After
    public void tearDown() {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        uc.stop();
    }

    /** The org API refuses the main thread: its callers ask from a worker. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        Future<T> future = Executors.newSingleThreadExecutor().submit(call);
        waitFor(future::isDone);
        return future.get();
    }

    @Test
    public void userInfoThroughTheOrgApiAndItsBridge() throws Exception {
        assertTrue(AppFactory.instance().getComponent(OrgConst.COM_ID) instanceof OrgComponent);

        UserInfo user = offMain(() -> Org.getIOrgManager().getUserInfo(friend));
        assertEquals(friend, user.getUid());
        assertEquals("Du Fu", user.getNickName());
        // A node of the signed-in user's organisation.
        NodeInfo node = offMain(() -> Org.getIOrgManager().getNode(901));
        assertEquals("Poetry", node.getNodeName());
        assertEquals(9, node.getParentId());

        String[] answer = bridge("getUserInfo", new JSONObject().put("uid", friend));
        JSONObject json = new JSONObject(answer[0]);
        assertEquals(friend, json.getLong("user_id"));
        assertEquals("Du Fu", json.getString("nick_name"));

        // An unknown user is an error the page is told of.
        assertTrue(bridge("getUserInfo", new JSONObject().put("uid", 42))[1] != null);
    }

    @Test
    public void nodeListingsThroughTheOrgApiAndItsBridge() throws Exception {
        List<NodeInfo> children = offMain(() -> Org.getIOrgManager().getChildNodes(901, 0, 10));
        assertEquals(2, children.size());
        assertEquals("Regulated Verse", children.get(0).getNodeName());
        assertEquals(901, children.get(0).getParentId());
        assertEquals(903, offMain(() -> Org.getIOrgManager().getChildNodes(901, 1, 1)).get(0).getNodeId());
        assertEquals(2, (long) offMain(() -> Org.getIOrgManager().getChildNodeCount(901)));
        // The organisation itself: its root departments.
        assertEquals(901, offMain(() -> Org.getIOrgManager().getChildNodes(9, 0, 10)).get(0).getNodeId());

        List<UserInfo> users = offMain(() -> Org.getIOrgManager().getUserInfos(901, 0, 10));
        assertEquals(2, users.size());
        assertEquals("Li Bai", users.get(0).getNickName());
        assertEquals(friend, offMain(() -> Org.getIOrgManager().getUserInfos(901, 1, 1)).get(0).getUid());
        List<UserInfo> found = offMain(() -> Org.getIOrgManager().searchChildUserInfo(901, "Du Fu", false, 0, 10));
        assertEquals(1, found.size());
        assertEquals(friend, found.get(0).getUid());

        JSONArray json = new JSONArray(bridge("searchChildUserInfo", new JSONObject().put("nodeId", 902)
                .put("key", "Fu").put("offset", 0).put("limit", 10))[0]);
        assertEquals(1, json.length());
        assertEquals("Du Fu", json.getJSONObject(0).getString("nick_name"));
    }

    /** Calls the sdp.org bridge as a page does; answers what it succeeded with and what it failed with. */
    private String[] bridge(String method, JSONObject param) throws Exception {
        final String[] answer = new String[2];
        final SmcContext page = new SmcContext(app);
        page.setJsCallBack(new IJsCallBack() {
            @Override
            public void success(String data) {
                answer[0] = data;
            }

            @Override
            public void success(JSONObject data) {
                answer[0] = data.toString();
            }

            @Override
            public void fail(String errorCode) {
                answer[1] = errorCode;
            }

            @Override
            public void fail(JSONObject errorCode) {
                answer[1] = errorCode.toString();
            }
        });
        offMain(() -> AppFactory.instance().invokeJsSDKSync(page, OrgConst.JS_NAME, method, param));
        return answer;
    }
}
