/*
 * Exposes the organization manager to JavaScript. Every method here is an asynchronous @JsMethod
 * that returns nothing and answers only through context.success or context.fail. Most methods
 * first check the needed fields of the JSON param with JsParamValidChecker, read them with
 * org.json opt getters, call the matching method on Org.getIOrgManager(), and pass the result
 * through JsHelper.obj2json to context.success. OrgException and DaoException are caught, logged
 * under TAG with the shared static logger, and turned into a fail reply. There is no instance
 * state; instances share only the key constants and the logger.
 */
package com.nd.social3.org.internal.js;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.social3.org.internal.OrgConst;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrgJsManager implements IJsModule {

    /**
     * JSON keys read from the param object; PARAM_CHILDREN is the only key that is read without
     * first going through a JsParamValidChecker check.
     */
    private static final String PARAM_UID = "uid";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_NODE_ID = "nodeId";
    private static final String PARAM_UIDS = "uids";
    private static final String PARAM_CHILDREN = "children";
    private static final String PARAM_KEY = "key";
    private static final String PARAM_NODE_IDS = "nodeIds";

    private static final String TAG = "OrgJsManager";

    /**
     * Set once when the class loads, from the component held by OrgDagger.instance, so loading
     * this class needs that component to be reachable already.
     */
    private static final ILog Log;
    static {
        Log = OrgDagger.instance.getOrgCmp().getILog();
    }

    /**
     * The name this module is registered under on the JS side; OrgJsManagerPrivate builds its own
     * entry name by adding ".private" to the same constant.
     */
    @Override
    public String getEntryName() {
        return OrgConst.JS_NAME;
    }

    public OrgJsManager() {
        // never runs; keeps a class reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Looks up one user by uid. When the uid check fails the method returns at once, sends no
     * reply of its own and never reaches the manager.
     */
    @JsMethod(sync=false)
    public void getUserInfo(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_UID)) {
            return;
        }

        try {
            // optLong is safe here because the check above has already passed for this key.
            long uid = param.optLong(PARAM_UID);
            UserInfo userInfo = Org.getIOrgManager().getUserInfo(uid);
            context.success(JsHelper.obj2json(userInfo));
            return;
        } catch (OrgException e) {
            // Both exception types are logged with their message, and the reply text comes from
            // JsHelper.getErrorMessage(e). Any other exception is not caught here and leaves the
            // method without a reply.
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Same shape as getUserInfo, but it calls the manager's FromNet variant. Validation, the reply
     * and error handling are identical.
     */
    @JsMethod(sync=false)
    public void getUserInfoFromNet(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_UID)) {
            return;
        }

        try {
            long uid = param.optLong(PARAM_UID);
            UserInfo userInfo = Org.getIOrgManager().getUserInfoFromNet(uid);
            context.success(JsHelper.obj2json(userInfo));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Pages through the users of one node. All three of nodeId, limit and offset must pass their
     * checks; the first failing check ends the call because the || stops there.
     */
    @JsMethod(sync=false)
    public void getUserInfosByNodeId(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_LIMIT) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_OFFSET)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            int limit = param.optInt(PARAM_LIMIT);
            int offset = param.optInt(PARAM_OFFSET);

            // The manager takes offset before limit, while the values are read limit first. For
            // example, param {"nodeId":5,"limit":20,"offset":40} becomes getUserInfos(5, 40, 20).
            List<UserInfo> userInfos = Org.getIOrgManager().getUserInfos(nodeId, offset,
                    limit);

            context.success(JsHelper.obj2json(userInfos));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Bulk lookup by a JSON array of numeric uids, checked with checkArrayNumber before anything
     * is parsed.
     */
    @JsMethod(sync=false)
    public void getUserInfosByUids(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkArrayNumber(context, param, PARAM_UIDS)) {
            return;
        }

        try {
            // The array is converted into a List<Long> by JsHelper, which is also used by getNodes
            // for node ids.
            List<Long> uids = JsHelper.parseUids(param, PARAM_UIDS);
            List<UserInfo> userInfos = Org.getIOrgManager().getUserInfos(uids);

            context.success(JsHelper.obj2json(userInfos));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    @JsMethod(sync=false)
    public void searchChildUserInfo(INativeContext context, JSONObject param) {
        // isEmpty is used without negation, so the call stops when the key is empty. For example,
        // "key":"" returns here even when nodeId, offset and limit are valid.
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID) ||
                JsParamValidChecker.isEmpty(context, param, PARAM_KEY) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_OFFSET) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_LIMIT)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            String key = param.optString(PARAM_KEY);
            int limit = param.optInt(PARAM_LIMIT);
            int offset = param.optInt(PARAM_OFFSET);
            // children is optional. optBoolean gives false when it is absent or not a boolean, so
            // an omitted flag passes false to the search.
            boolean children = param.optBoolean(PARAM_CHILDREN);

            List<UserInfo> userInfos = Org.getIOrgManager().searchChildUserInfo(nodeId, key,
                    children, offset, limit);

            context.success(JsHelper.obj2json(userInfos));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Count replies are wrapped in a one-entry map, so the JS side receives an object rather than
     * a bare number.
     */
    @JsMethod(sync=false)
    public void getUserInfoCount(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            Long userInfoCount = Org.getIOrgManager().getUserInfoCount(nodeId);
            Map<String, Long> map = new HashMap<>();
            // For example, a count of 42 is sent as the JSON of {"count": 42}.
            map.put("count", userInfoCount);
            context.success(JsHelper.obj2json(map));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Replies with the same {"count": n} shape as getUserInfoCount, but the value comes from
     * getUserAmount. The caller tells the two apart only by which method it invoked.
     */
    @JsMethod(sync=false)
    public void getUserAmount(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            Long userAmount = Org.getIOrgManager().getUserAmount(nodeId);

            Map<String, Long> map = new HashMap<>();
            map.put("count", userAmount);
            context.success(JsHelper.obj2json(map));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Pages through the child nodes of nodeId. The reply is the manager's Map<Long, Integer>
     * serialised whole, keyed by Long.
     */
    @JsMethod(sync=false)
    public void getChildNodesUserAmount(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_OFFSET) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_LIMIT)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            int limit = param.optInt(PARAM_LIMIT);
            int offset = param.optInt(PARAM_OFFSET);

            // The manager receives offset before limit here as well, which is not the order in
            // which the values were read.
            Map<Long, Integer> result = Org.getIOrgManager().getChildNodesUserAmount(nodeId, offset,
                    limit);
            context.success(JsHelper.obj2json(result));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Single-node lookup. The NodeInfo from the manager goes straight to obj2json with no extra
     * handling.
     */
    @JsMethod(sync=false)
    public void getNode(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            NodeInfo result = Org.getIOrgManager().getNode(nodeId);
            context.success(JsHelper.obj2json(result));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Paged child-node listing, with the same validation chain and offset-before-limit argument
     * order as getChildNodesUserAmount.
     */
    @JsMethod(sync=false)
    public void getChildNodes(INativeContext context, JSONObject param){
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_OFFSET) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_LIMIT)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            int limit = param.optInt(PARAM_LIMIT);
            int offset = param.optInt(PARAM_OFFSET);

            List<NodeInfo> nodeInfos = Org.getIOrgManager().getChildNodes(nodeId, offset, limit);
            context.success(JsHelper.obj2json(nodeInfos));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * The JS method name ends in ExtInfo, but it calls getNodeExtraInfo. The Map<String, Object>
     * is serialised as it comes back.
     */
    @JsMethod(sync=false)
    public void getNodeExtInfo(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            Map<String, Object> extraInfo = Org.getIOrgManager().getNodeExtraInfo(nodeId);
            context.success(JsHelper.obj2json(extraInfo));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Takes no input. The param is ignored and no validation runs before the manager call.
     */
    @JsMethod(sync=false)
    public void getSelectedOrgTypeNode(INativeContext context, JSONObject param) {
        try {
            NodeInfo nodeInfo = Org.getIOrgManager().getSelectedOrgTypeNode();
            context.success(JsHelper.obj2json(nodeInfo));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * The primitive long result is boxed into the Map<String, Long> and replied as {"count": n}.
     */
    @JsMethod(sync=false)
    public void getChildNodeCount(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            long childNodeCount = Org.getIOrgManager().getChildNodeCount(nodeId);
            Map<String, Long> map = new HashMap<>();
            map.put("count", childNodeCount);
            context.success(JsHelper.obj2json(map));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Same reply shape as getChildNodeCount, built from getNodeAmount.
     */
    @JsMethod(sync=false)
    public void getNodeAmount(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            long nodeAmount = Org.getIOrgManager().getNodeAmount(nodeId);
            Map<String, Long> map = new HashMap<>();
            map.put("count", nodeAmount);
            context.success(JsHelper.obj2json(map));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Node-tree counterpart of searchChildUserInfo, with the same checks. key must not be empty,
     * and an absent children flag becomes false.
     */
    @JsMethod(sync=false)
    public void searchChildNodeTrees(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID) ||
                JsParamValidChecker.isEmpty(context, param, PARAM_KEY) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_OFFSET) ||
                !JsParamValidChecker.checkInteger(context, param, PARAM_LIMIT)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            String key = param.optString(PARAM_KEY);
            int limit = param.optInt(PARAM_LIMIT);
            int offset = param.optInt(PARAM_OFFSET);
            boolean isChildren = param.optBoolean(PARAM_CHILDREN);

            // The arguments go in the order nodeId, key, children flag, offset, limit.
            List<NodeInfo> nodeInfos = Org.getIOrgManager().searchChildNodeTrees(nodeId, key, isChildren, offset, limit);
            context.success(JsHelper.obj2json(nodeInfos));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Exposed as getParentNodeIds. It calls the manager's getParentNodes, which returns a
     * List<Long>, so the reply is an array of ids.
     */
    @JsMethod(sync=false)
    public void getParentNodeIds(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_NODE_ID)) {
            return;
        }

        try {
            long nodeId = param.optLong(PARAM_NODE_ID);
            List<Long> parentNodes = Org.getIOrgManager().getParentNodes(nodeId);
            context.success(JsHelper.obj2json(parentNodes));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }

    /**
     * Takes no input and runs no validation. Its DaoException branch builds the fail message
     * differently from most methods here.
     */
    @JsMethod(sync=false)
    public void validUser(INativeContext context, JSONObject param) {
        try {
            ValidInfo authInfo = Org.getIOrgManager().validUser();
            context.success(JsHelper.obj2json(authInfo));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            // The fail reply is built from the error code in e.getExtraErrorInfo() and a message
            // prefixed with "DaoException ", not from JsHelper.getErrorMessage(e).
            context.fail(JsHelper.getErrorMessage(e.getExtraErrorInfo().getCode(), "DaoException " + e.getMessage()));
        }
    }

    /**
     * Bulk node lookup. The key is nodeIds, checked as a numeric array in the same way as uids in
     * getUserInfosByUids.
     */
    @JsMethod(sync=false)
    public void getNodes(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkArrayNumber(context, param, PARAM_NODE_IDS)) {
            return;
        }

        try {
            // parseUids is used to read the nodeIds array into List<Long>, even though these are
            // node ids.
            List<Long> ids = JsHelper.parseUids(param, PARAM_NODE_IDS);
            List<NodeInfo> results = Org.getIOrgManager().getNodes(ids);
            context.success(JsHelper.obj2json(results));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            // Same DaoException reply form as validUser: an extra-info code plus a message
            // prefixed with "DaoException ".
            context.fail(JsHelper.getErrorMessage(e.getExtraErrorInfo().getCode(), "DaoException " + e.getMessage()));
        }
    }

    /**
     * Takes one uid and replies with the manager's List<List<NodeInfo>>, serialised as an array of
     * arrays.
     */
    @JsMethod(sync=false)
    public void getUserParentNodes(INativeContext context, JSONObject param) {
        if(!JsParamValidChecker.checkLong(context, param, PARAM_UID)) {
            return;
        }

        try {
            long uid = param.optLong(PARAM_UID);
            List<List<NodeInfo>> results = Org.getIOrgManager().getUserParentNodes(uid);
            context.success(JsHelper.obj2json(results));
            return;
        } catch (OrgException e) {
            Log.e(TAG, "org exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        } catch (DaoException e) {
            Log.e(TAG, "dao exception, " + e.getMessage());
            context.fail(JsHelper.getErrorMessage(e));
        }
    }
}
