/*
 * Fetches one content-service entry, by dentry id or by path, with a GET request and turns the
 * JSON reply into a result object. Both lookup methods build a URI from a placeholder base and the
 * service name, then append credentials. A read token from IGetToken takes precedence, then a
 * session from IGetSession, and otherwise none is added. Both requests use the no-auth options
 * taken from UploadRestDAO. A reply with "dentry_id" becomes a Dentry, a reply with "code" yields
 * that code's value, and a failed request, an unparsable body or any other reply yields null.
 */
package com.nd.smartcan.content.obj.download.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRestDAO extends RestDao<Dentry> {
	private static final String TAG = DownloadRestDAO.class.getSimpleName();

	public DownloadRestDAO() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected String getResourceUri() {
		return null;
	}

	/**
	 * 根据id获取文件详细信息或文件夹列表
	 * @param serviceName
	 * @param id
	 * @param iGetSession
	 * @param iGetToken
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings(value = "unchecked")
	public final Object getByDentryId(final String serviceName, final  String id, final IGetSession iGetSession, final IGetToken iGetToken) throws Exception {
		String uri = "${ContentBaseUrl}dentries/" + id + "?serviceName=" + serviceName;
		// Token credentials win over a session: when iGetToken is non-null the session is never
		// read, and when both are null the request carries no credential.
		if(null != iGetToken){
			// The token is requested for read-by-id, with a null path and the service name passed
			// as an extra query fragment.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null, id, "serviceName="+serviceName);
			// Token, policy and dateTime must each be non-null and non-empty. Any missing one
			// throws before a request is made, so the caller gets an exception rather than a null
			// result.
			if( tokenInfo == null){
				throw new Exception("tokenInfo must not be null");
			}
			if( tokenInfo.token == null || tokenInfo.token.equals("")){
				throw new Exception("token must not be null");
			}
			if( tokenInfo.policy == null || tokenInfo.policy.equals("")){
				throw new Exception("policy must not be null");
			}
			if( tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")){
				throw new Exception("date_time must not be null");
			}
			// Of the three values, only dateTime goes through Utils.urlEncode before it is
			// appended as "date".
			uri += "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy +"&date="+ Utils.urlEncode(tokenInfo.dateTime);
		}else if (null != iGetSession) {
			uri += "&session=" + iGetSession.getSession();
		}
		
		ClientResource cr = new ClientResource(uri);
		String result = null;
		try {
			cr.setOptions(UploadRestDAO.getNoAuthOption());
			// A ResourceException from the GET is printed and turned into a null return, the same
			// result as an unrecognised reply.
			result = cr.get();
		} catch (ResourceException e) {
			e.printStackTrace();
			return null;
		}
		JSONObject jsonResult = null;
		try {
			// A body that is not a JSON object leaves jsonResult null, which falls through to a
			// null return.
			jsonResult = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Object o = null;
		if (jsonResult != null ) {
			// The "dentry_id" test runs first, so a reply holding both keys becomes a Dentry and
			// its code is ignored.
			if( jsonResult.has("dentry_id")){// we can find file's Id with this,so we success get dentry instance 
				try {
					// The raw body string, not jsonResult, is mapped onto Dentry; a mapping
					// IOException leaves o null.
					o = JsonUtils.json2pojo(result, Dentry.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if( jsonResult.has("code")){
				try {
					// The code is returned as whatever type the JSON holds, for example an Integer
					// or a String, so callers must check the returned type.
					o = jsonResult.get("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return o;
	}
	/**
	 * 根据路径获取文件或文件夹列表
	 * @param serviceName
	 * @param path
	 * @param iGetSession
	 * @param iGetToken
	 * @return
	 * @throws Exception
	 */
	public final Object getByPath(final String serviceName, final String path, final IGetSession iGetSession, final IGetToken iGetToken) throws Exception {

		// The path is URL-encoded so that characters such as '&' or '?' do not break the query
		// string.
		String uri = "${ContentBaseUrl}dentries/actions/get?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
		// Applies the same credential precedence and checks as getByDentryId, but requests a
		// read-by-path token with the path and a null id.
		if(null != iGetToken){
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH, path, null, "serviceName="+serviceName);
			if( tokenInfo == null){
				throw new Exception("tokenInfo must not be null");
			}
			if( tokenInfo.token == null || tokenInfo.token.equals("")){
				throw new Exception("token must not be null");
			}
			if( tokenInfo.policy == null || tokenInfo.policy.equals("")){
				throw new Exception("policy must not be null");
			}
			if( tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")){
				throw new Exception("date_time must not be null");
			}
			uri += "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy +"&date="+ Utils.urlEncode(tokenInfo.dateTime);
		}else if (null != iGetSession) {
			uri += "&session=" + iGetSession.getSession();
		}
		
		ClientResource cr = new ClientResource(uri);
		String result = null;
		try {
			cr.setOptions(UploadRestDAO.getNoAuthOption());
			result = cr.get();
		} catch (ResourceException e) {
			e.printStackTrace();
			return null;
		}
		Object o = null;
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reply handling matches getByDentryId: a Dentry for "dentry_id", the code value for
		// "code", and null otherwise.
		if (jsonResult != null ) {
			if( jsonResult.has("dentry_id")){// we can find file's Id with this,so we success get dentry instance 
				try {
					o = JsonUtils.json2pojo(result, Dentry.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if( jsonResult.has("code")){
				try {
					o = jsonResult.get("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		
		return o;
	}

	
	
}
