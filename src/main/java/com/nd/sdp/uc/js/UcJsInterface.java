/*
 * Exposes account data from the user center to JavaScript, under the entry name that getEntryName
 * reports. Synchronous methods return at once, either a string built by ProtocolUtils or a plain
 * value. Asynchronous ones read their parameters on the calling thread, then run the lookup on the
 * shared network executor and answer through ctx.success or ctx.fail. Lookups go through the
 * UCManager singleton or DAOs from UCDaoFactory, and users and lists are turned into JSON with the
 * Json2Std object mapper. getCurrentUser reuses getUserById after writing the current user id into
 * the parameters.
 */
package com.nd.sdp.uc.js;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UcJsInterface implements IJsModule {

	private static final String TAG = "MACContentJsInterface";
	/**
	 * getEntryName returns this whole string unchanged, comma included.
	 */
	private static final String MODULE_NAME = "sdp.uc,UC";
	
    public UcJsInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
    /**
     * 获取当前用户的MAC认证内容
     * @param params 参数，包含如下值：<br>
     * url: 请求url;<br>
     * method: 请求方式,可选值GET,POST,PUT,DELETE,HEAD,OPTIONS,PATCH,DEPRECATED_GET_OR_POST<br>
     * @return 结果值<br>
     * returnMessage : 返回值，由以下内容拼成的MAC串：<br>
     * access_token : 获取到的token
     * nonce：获取到的nonce
     * mac：获取到的mac
     */
    @JsMethod(sync = true)
	public String getMACContent(INativeContext ctx, JSONObject params){
		// The method is synchronous and must return a string, so a missing params object yields an
		// error message instead of an exception.
		if(null == params){
			Logger.w(TAG, "param is null");
			return ProtocolUtils.getErrorMessage(false, "param is null");
		} 
		// optString gives an empty string for an absent key, and the isEmpty checks below catch
		// that.
		String url = params.optString("url");
		String method = params.optString("method");
		Logger.w(TAG, "MACContentJsInterface getMACContent" + url +" method " + method);
		if (TextUtils.isEmpty(url)) {
			return ProtocolUtils.getErrorMessage(false, "url param  is null");
		} else if (TextUtils.isEmpty(method)) {
			return ProtocolUtils.getErrorMessage(false, "method param  is null");
		} else {
			try {
				// Maps the method name, ignoring case, to the integer code that
				// RequestDelegateImpl receives; e.g. "post" matches POST and becomes 1, while
				// DEPRECATED_GET_OR_POST keeps -1.
				int intmethod = -1;
				if ("DEPRECATED_GET_OR_POST".equalsIgnoreCase(method)) {
					intmethod = -1;
				} else if ("GET".equalsIgnoreCase(method)) {
					intmethod = 0;
				} else if ("POST".equalsIgnoreCase(method)) {
					intmethod = 1;
				} else if ("PUT".equalsIgnoreCase(method)) {
					intmethod = 2;
				} else if ("DELETE".equalsIgnoreCase(method)) {
					intmethod = 3;
				} else if ("HEAD".equalsIgnoreCase(method)) {
					intmethod = 4;
				} else if ("OPTIONS".equalsIgnoreCase(method)) {
					intmethod = 5;
				} else if ("TRACE".equalsIgnoreCase(method)) {
					intmethod = 6;
				} else if ("PATCH".equalsIgnoreCase(method)) {
					intmethod = 7;
				} else {
					// An unknown name ends the call here, before any request object is built.
					Logger.e(TAG, "invalid method : " + method);
					return ProtocolUtils.getErrorMessage(false, "invalid method valid method[GET,POST,PUT,DELETE,HEAD,OPTIONS,PATCH,DEPRECATED_GET_OR_POST]");
				}

				// The delegate wraps the target URL and the method code, so UCManager computes the
				// MAC for exactly that request; the false argument is passed through as is.
				IRequestDelegate delegate = new RequestDelegateImpl(
						new ClientResource(url), intmethod);
				String result = UCManager.getInstance().getMACContent(delegate,
						false);

				// result must be JSON text, and any parse failure lands in the catch below as an
				// error message.
				JSONObject macContent = new JSONObject(result);
				// A missing key becomes an empty string, and each value gets a trailing backslash
				// and quote, which close the quoted fields built next.
				String token_id = macContent.optString("access_token", "") + "\\\"";
				String nonce = macContent.optString("nonce", "") + "\\\"";
				String mac = macContent.optString("mac", "") + "\\\"";

				// E.g. access_token t, nonce n and mac m give MAC id=\"t\",nonce=\"n\",mac=\"m\",
				// with a literal backslash before each quote.
				String data = "MAC id=\\\"" + token_id + ",nonce=\\\"" + nonce + ",mac=\\\"" + mac;
				return ProtocolUtils
						.getSuccessMessage(true, "returnMessage", data);

			} catch (Exception e) {
				// Every exception, from UCManager, the delegate or the JSON parsing, becomes an
				// error message with the exception text appended.
				Logger.e(TAG, "getMACContent" + e.getMessage());
				return ProtocolUtils
						.getErrorMessage(false, "调用出错" + e.getMessage());
			}
		}
	}

    /**
     * 获取用户信息
     * @param params 参数，包含如下值：<br>
     * uid : 请求的用户id;<br>
     * realm: 域<br>
     * force: 是否强制刷新<br>
     * 成功时回调用户信息的JSON串，用户不存在时为"{}"；失败时回调异常信息<br>
     */
    @JsMethod(sync = false)
    public void getUserById(final INativeContext ctx, JSONObject params){
        // A null params object fails the callback at once and never reaches the executor.
        if(null == params){
            Logger.w(TAG, "param is null");
            ctx.fail("param is null");
        } else {
            // Missing keys take defaults: uid 0, realm an empty string, force false. They are
            // copied into finals so the Runnable can capture them.
            final long uid = params.optLong("uid");
            final String realm = params.optString("realm");
            final boolean force = params.optBoolean("force");
            // The lookup runs on the network executor, so this method returns before ctx gets any
            // answer.
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        User user = UCManager.getInstance().getUserById(uid, realm, force);
                        String result = "{}";
                        if(null != user){
                            result = Json2Std.getObectMapper().writeValueAsString(user);
                        }
                        ctx.success(result);
                    } catch (DaoException | JsonProcessingException e) {
                        ctx.fail(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 获取当前用户id
     * @param params 参数<br>
     * @return 当前用户id<br>
     */
    @JsMethod(sync = true)
    public String getCurrentUserId(INativeContext ctx, JSONObject params){
        // No parameters are read, so params may be null; the id is returned as decimal text.
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }

    /**
     * 获取子节点下的用户数据列表
     * @param params 参数，包含如下值：<br>
     * orgId : 组织id;<br>
     * nodeId：组织机构节点id<br>
     * size：分片行数<br>
     * pageNum：第几片<br>
     */
    @JsMethod(sync = false)
    public void getUsers(INativeContext ctx, JSONObject params){
        if(null == params){
            Logger.w(TAG, "param is null");
            ctx.fail("param is null");
        } else {
            // optLong and optInt give 0 for a missing key, so an absent size or pageNum reaches
            // the DAO as 0.
            final long orgId = params.optLong("orgId");
            final long nodeId = params.optLong("nodeId");
            final int size =  params.optInt("size");
            final int pageNum = params.optInt("pageNum");
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        // A null list from the DAO is answered as "[]", not as a failure.
                        List<User> user = UCDaoFactory.getInstance().newUserDao().list(orgId,nodeId,size,pageNum);
                        String result = "[]";
                        if(null != user){
                            result = Json2Std.getObectMapper().writeValueAsString(user);
                        }
                        ctx.success(result);
                    } catch (DaoException | JsonProcessingException e) {
                        ctx.fail(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 通过数据库获取子节点列表
     * @param params 参数，包含如下值：<br>
     * orgId : 组织id;<br>
     * nodeId：组织机构节点id<br>
     * size：分片行数<br>
     * pageNum：第几片<br>
     */
    @JsMethod(sync = false)
    public void getSubOrgNodes(INativeContext ctx, JSONObject params){
        if(null == params){
            Logger.w(TAG, "param is null");
            ctx.fail("param is null");
        } else {
            final long orgId = params.optLong("orgId");
            final long nodeId = params.optLong("nodeId");
            final int size =  params.optInt("size");
            final int pageNum = params.optInt("pageNum");
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        List<OrgNode> orgNodes;
                        // Same paging arguments as getUsers, read through the org-node DAO instead
                        // of the user DAO.
                        orgNodes = UCDaoFactory.getInstance().newOrgNodeDao().list(orgId, nodeId, size, pageNum);
                        String result = "[]";
                        if(null != orgNodes){
                            result = Json2Std.getObectMapper().writeValueAsString(orgNodes);
                        }
                        ctx.success(result);
                    } catch (DaoException | JsonProcessingException e) {
                        ctx.fail(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 通过数据库获取子节点数
     * @param params 参数，包含如下值：<br>
     * orgId : 组织id;<br>
     * nodeId：组织机构节点id，不大于0时取整个组织<br>
     */
    @JsMethod(sync = false)
    public void getSubNodeAmount(INativeContext ctx, JSONObject params){
        if(null == params){
            Logger.w(TAG, "param is null");
            ctx.fail("param is null");
        } else {
            final long orgId = params.optLong("orgId");
            final long nodeId = params.optLong("nodeId");
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        long amount;
                        // A nodeId of 0 or below, including a missing key, counts across the whole
                        // organization through the organization DAO; e.g. nodeId 5 asks the
                        // org-node DAO about node 5 within orgId.
                        if(nodeId > 0){
                            amount = UCDaoFactory.getInstance().newOrgNodeDao().getSubNodeAmount(orgId, nodeId);
                        } else {
                            amount = UCDaoFactory.getInstance().newOrganizationDao().getSubNodeAmount(orgId);
                        }
                        // The count goes back as decimal text, e.g. 12 becomes "12"; no JSON
                        // mapping happens, so only DaoException is caught.
                        String result = String.valueOf(amount);
                        ctx.success(result);
                    } catch (DaoException e) {
                        ctx.fail(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 通过数据库获取子节点用户数
     * @param params 参数，包含如下值：<br>
     * orgId : 组织id;<br>
     * nodeId：组织机构节点id，不大于0时取整个组织<br>
     */
    @JsMethod(sync = false)
    public void getUserAmount(INativeContext ctx, JSONObject params){
        if(null == params){
            Logger.w(TAG, "param is null");
            ctx.fail("param is null");
        } else {
            final long orgId = params.optLong("orgId");
            final long nodeId = params.optLong("nodeId");
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        long amount;
                        // Same branching as getSubNodeAmount: a positive nodeId counts users under
                        // that node, otherwise across the whole organization.
                        if(nodeId > 0){
                            amount = UCDaoFactory.getInstance().newOrgNodeDao().getUserAmount(orgId, nodeId);
                        } else {
                            amount = UCDaoFactory.getInstance().newOrganizationDao().getUserAmount(orgId);
                        }
                        String result = String.valueOf(amount);
                        ctx.success(result);
                    } catch (DaoException e) {
                        ctx.fail(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 返回当前用户信息
     * @param params 参数，可包含如下值：<br>
     * realm: 域<br>
     * force: 是否强制刷新<br>
     * uid 会被设置为当前用户id，再交给getUserById处理<br>
     */
    @JsMethod(sync = false)
    public void getCurrentUser(INativeContext ctx, JSONObject params){
        // A null params object is replaced, so uid can still be added and realm and force fall
        // back to their defaults in getUserById.
        if(null == params){
            params = new JSONObject();
        }
        long uid = UCManager.getInstance().getCurrentUserId();
        // An id of 0 or below means there is no current user.
        if(uid > 0){
            try {
                // This writes uid into the caller's own params object, replacing any uid it held.
                // getUserById then does the asynchronous lookup, and put's declared JSONException
                // is reported through ctx.fail.
                params.put("uid", uid);
                getUserById(ctx,params);
            } catch (JSONException e) {
                ctx.fail(e.getMessage());
            }
        } else {
            ctx.fail("current user is null");
        }
    }


    /**
     * 是否游客：1是，0否，2出错
     */
    @JsMethod(sync = true)
    public String isGuest(INativeContext ctx, JSONObject params){
    	String result = "";
        try {
			boolean isGuest = UCManager.getInstance().isGuest();
			if(isGuest){
				result = "1";
			} else {
				result = "0";
			}
        } catch (Exception e) {
            Logger.e(TAG, "isGuest" + e.getMessage());
            result = "2";
        }
        return result;
    }
    
    /**
     * 获取deviceId
     */
    @JsMethod(sync = true)
    public String getUcDeviceId(INativeContext ctx, JSONObject params){
    	String result = "";
        try {
			result = DeviceInfoUtil.getUcDeviceId();
        } catch (Exception e) {
            Logger.e(TAG, "getUcDeviceId" + e.getMessage());
        }
        return result;
    }


}
