/*
 * Sends the REST calls of an upload flow: reading resumable-upload status, trying a quick upload
 * that reuses content the server already has, and fetching per-service configuration. Every URI
 * starts with the ${ContentBaseUrl} placeholder rather than a host, and every request carries
 * getNoAuthOption. Callers identify themselves either by a session UUID placed in the query or by
 * a token, policy and date that an IGetToken issues for the same query. Service configs are cached
 * in SharedPreferences with an absolute expiry time and are refetched, with up to three tries,
 * when missing or expired.
 */
package com.nd.smartcan.content.obj.upload.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRestDAO extends RestDao<Dentry> {
	private final static String TAG = UploadRestDAO.class.getSimpleName();

	/**
	 * 构造函数
	 */
	public UploadRestDAO() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Null because each method in this class passes its own full URI instead of a shared resource
	 * path.
	 */
	@Override
	protected String getResourceUri() {
		return null;
	}

	/**
	 * 获取上传的状态
	 * 
	 * @param name
	 *            资源的名称
	 * @param path
	 *            服务路径
	 * @param chunks
	 *            切片总数
	 * @param session
	 *            会话ID,UUID
	 * @return 断点续传信息
	 */
	public final Map<String, Object> getUploadStatus(String serviceName, String name, String path, final int chunks,
			UUID session) throws Exception {
		if (TextUtils.isEmpty(name)) {
			throw new Exception("name must not be null");
		}
		if (TextUtils.isEmpty(path)) {
			throw new Exception("path must not be null");
		}
		if (session == null || session.equals("")) {
			throw new Exception("session must not be null");
		}
		// Path and name are URL-encoded because a path can hold slashes and other reserved
		// characters; serviceName goes in as given, and the session goes in as its UUID string.
		String path_ = Utils.urlEncode(path);
		String name_ = Utils.urlEncode(name);
		// With serviceName svc and chunks 3, this builds
		// upload/actions/status?serviceName=svc&session=<uuid>&path=<encoded path>&name=<encoded
		// name>&chunks=3.
		final String uri = "${ContentBaseUrl}upload/actions/status?serviceName=" + serviceName + "&session=" + session
				+ "&path=" + path_ + "&name=" + name_ + "&chunks=" + chunks;
		// The JSON reply is returned as a Map keyed by the server's field names, with no typed
		// bean in between.
		return get(uri, null, Map.class, getNoAuthOption());
	}

	/**
	 * Session-based status lookup keyed by dentry id instead of path and name; dentryId is placed
	 * in the query without URL-encoding.
	 */
	public final Map<String, Object> getUploadStatusById(String serviceName, String dentryId, final int chunks,
			UUID session) throws Exception {
		if (TextUtils.isEmpty(dentryId)) {
			throw new Exception("dentryId must not be null");
		}
		if (session == null || session.equals("")) {
			throw new Exception("session must not be null");
		}
		final String uri = "${ContentBaseUrl}upload/actions/status?serviceName=" + serviceName + "&session=" + session
				+ "&dentryId=" + dentryId + "&chunks=" + chunks;
		return get(uri, null, Map.class, getNoAuthOption());
	}
	
	/**
	 * Same as getUploadStatusById, but it names the file by its full path, sent as the filePath
	 * parameter.
	 */
	public final Map<String, Object> getUploadStatusByPath(String serviceName, String dentryPath, final int chunks,
			UUID session) throws Exception {
		if (TextUtils.isEmpty(dentryPath)) {
			throw new Exception("dentryId must not be null");
		}
		if (session == null || session.equals("")) {
			throw new Exception("session must not be null");
		}
		// dentryPath goes into filePath URL-encoded, like path in getUploadStatus.
		final String uri = "${ContentBaseUrl}upload/actions/status?serviceName=" + serviceName + "&session=" + session
				+ "&filePath=" + Utils.urlEncode(dentryPath) + "&chunks=" + chunks;
		return get(uri, null, Map.class, getNoAuthOption());
	}

	/**
	 * 获取上传的状态
	 * 
	 * @param name
	 *            资源的名称
	 * @param path
	 *            服务路径
	 * @param chunks
	 *            切片总数
	 * @param iGetToken
	 *            获取该接口的token
	 * @return 断点续传信息
	 */
	public final Map<String, Object> getUploadStatus(String serviceName, String name, String path, final int chunks,
			IGetToken iGetToken) throws Exception {
		if (TextUtils.isEmpty(name)) {
			throw new Exception("name must not be null");
		}
		if (TextUtils.isEmpty(path)) {
			throw new Exception("path must not be null");
		}
		String path_ = Utils.urlEncode(path);
		String name_ = Utils.urlEncode(name);

		// The params string given to getToken holds path and name unencoded and has no session,
		// while the request URI below uses the encoded forms.
		final TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.STATUS, path, null, "serviceName="
				+ serviceName + "&path=" + path + "&name=" + name + "&chunks=" + chunks);

		// Token, policy and dateTime all go into the query, so each must be non-empty; any failed
		// check throws before a request is sent.
		if (tokenInfo == null) {
			throw new Exception("tokenInfo must not be null");
		}
		if (tokenInfo.token == null || tokenInfo.token.equals("")) {
			throw new Exception("token must not be null");
		}
		if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
			throw new Exception("policy must not be null");
		}
		if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
			throw new Exception("date must not be null");
		}
		// Token and policy are appended as returned; only dateTime is URL-encoded.
		final String uri = "${ContentBaseUrl}upload/actions/status?serviceName=" + serviceName + "&path=" + path_
				+ "&name=" + name_ + "&chunks=" + chunks + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy
				+ "&date=" + Utils.urlEncode(tokenInfo.dateTime);

		return get(uri, null, Map.class, getNoAuthOption());
	}

	/**
	 * 获取上传的状态
	 * 
	 * @param dentryId
	 *            资源的dentryId
	 * @param chunks
	 *            总分块数量
	 * @param iGetToken
	 *            获取该接口的token
	 * @return 断点续传信息
	 */
	public final Map<String, Object> getUploadStatusById(String serviceName, String dentryId, final int chunks,
			IGetToken iGetToken) throws Exception {
		if (TextUtils.isEmpty(dentryId)) {
			throw new Exception("dentryId must not be null");
		}
		// For an id lookup the path argument is null and the dentry id is passed in its place.
		final TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.STATUS, null, dentryId, "serviceName="
				+ serviceName + "&dentryId=" + dentryId + "&chunks=" + chunks);
		if (tokenInfo == null) {
			throw new Exception("tokenInfo must not be null");
		}
		if (tokenInfo.token == null || tokenInfo.token.equals("")) {
			throw new Exception("token must not be null");
		}
		if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
			throw new Exception("policy must not be null");
		}
		if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
			throw new Exception("date must not be null");
		}
		final String uri = "${ContentBaseUrl}upload/actions/status?serviceName=" + serviceName + "&dentryId="
				+ dentryId + "&chunks=" + chunks + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy
				+ "&date=" + Utils.urlEncode(tokenInfo.dateTime);
		return get(uri, null, Map.class, getNoAuthOption());
	}

	/**
	 * 查询服务器是否已经上传该资源
	 * 
	 * @param pram
	 *            需要上传的资源信息
	 * @return dentry或者错误码
	 */
	public final Object tryQuickUpload(String serviceName, HashMap pram, UUID session) throws Exception {
		if (session == null || session.equals("")) {
			throw new Exception("session must not be null");
		}
		String dataJson = null;
		try {
			dataJson = JsonUtils.map2jsonStr(pram);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final String uri = "${ContentBaseUrl}dentries/actions/quick?serviceName=" + serviceName + "&session="
				+ session;
		ClientResource clientResource = new ClientResource(uri);
		// The serialized map becomes the POST body; the query carries only serviceName and
		// session.
		clientResource.addField(dataJson);
		String json = null;
		try {
			clientResource.setOptions(getNoAuthOption());
			// A ResourceException is printed and leaves json null, which returns null below, so a
			// failed request and an unreadable reply look the same to the caller.
			json = clientResource.post();
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		if (json == null) {
			return null;
		}
		JSONObject jobject = null;
		try {
			jobject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jobject == null) {
			return null;
		}
		// A reply with dentry_id means the server already holds the content and is returned as a
		// Dentry. Otherwise a code field is returned as its raw JSON value, and anything else
		// gives null, so callers tell the outcomes apart by the returned type.
		if (jobject.has("dentry_id")) {// 成功
			try {
				return JsonUtils.json2pojo(json, Dentry.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (jobject.has("code")) {
			try {
				return jobject.get("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 查询服务器是否已经上传该资源
	 * 
	 * @param pram
	 *            需要上传的资源信息
	 * @param iGetToken
	 *            获取该接口的token
	 * @return dentry或者错误码
	 */
	public final Object tryQuickUpload(String serviceName, HashMap pram, IGetToken iGetToken) throws Exception {
		// pram must contain path and name entries, since a missing one throws NullPointerException
		// from toString. The token is requested for the two joined by a slash; path /docs and name
		// a.txt give /docs/a.txt.
		final TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.QUICK,
				pram.get("path").toString() + "/" + pram.get("name").toString(), null, "serviceName=" + serviceName);
		if (tokenInfo == null) {
			throw new Exception("tokenInfo must not be null");
		}
		if (tokenInfo.token == null || tokenInfo.token.equals("")) {
			throw new Exception("token must not be null");
		}
		if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
			throw new Exception("policy must not be null");
		}
		if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
			throw new Exception("date must not be null");
		}
		String dataJson = null;
		try {
			dataJson = JsonUtils.map2jsonStr(pram);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Unlike the session variant, this URI has no session and authenticates with token, policy
		// and the URL-encoded date.
		final String uri = "${ContentBaseUrl}dentries/actions/quick?serviceName=" + serviceName + "&token="
				+ tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
		ClientResource clientResource = new ClientResource(uri);
		clientResource.addField(dataJson);
		String json = null;
		try {
			clientResource.setOptions(getNoAuthOption());
			json = clientResource.post();
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		if (json == null) {
			return null;
		}
		JSONObject jobject = null;
		try {
			jobject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jobject == null) {
			return null;
		}
		if (jobject.has("dentry_id")) {// 成功
			try {
				return JsonUtils.json2pojo(json, Dentry.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (jobject.has("code")) {
			try {
				return jobject.get("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 通过serviceName请求Service配置信息
	 * 
	 * @param serviceName
	 *            服务名称
	 * @return Service配置信息
	 */
	public final ServiceConfig getServiceConfig(String serviceName) {

		// 查看本地是否存在service信息的json，不存在-向服务器请求
		ServiceConfig mServiceConfig = null;
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());

		// Each service caches its JSON under its own key, ServiceConfig_ followed by serviceName.
		String mServiceConfigJson = sharedPreferencesUtil.getString("ServiceConfig_" + serviceName);
		if (mServiceConfigJson == null || mServiceConfigJson.equals("")) {// 本地没有数据，再次查询
			// Up to three GETs. The loop stops at the first non-null config, and a
			// ResourceException is only logged before the next try. If no attempt succeeds, null
			// is returned. Exceptions other than ResourceException, such as a
			// NumberFormatException from parseLong, are not caught here.
			for (int i = 0; i < 3; i++) {
				try {
					final String uri = "${ContentBaseUrl}services/serviceName/" + serviceName;
					ClientResource clientResource = new ClientResource(uri);
					clientResource.setOptions(getNoAuthOption());
					mServiceConfig = clientResource.get(ServiceConfig.class);
					if (mServiceConfig != null) {
						Map<String, Object> strategiesMap = mServiceConfig.getStrategies();
						if (strategiesMap != null && strategiesMap.containsKey("direct")) {
							Map<String, Object> directMap = (Map<String, Object>) strategiesMap.get("direct");
							if (directMap != null && directMap.get("expires") != null) {
								// expires is read in seconds and turned into an absolute deadline
								// in milliseconds; expires 3600 gives now + 3,600,000 ms.
								long expires_time = Long.parseLong(directMap.get("expires").toString());
								mServiceConfig.setExpires_time(System.currentTimeMillis() + expires_time * 1000L);
							} else {// 默认1天
								// With no expires value the config is kept for one day:
								// 1*24*60*60*1000 = 86,400,000 ms.
								mServiceConfig.setExpires_time(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000L);
							}
						} else {// 默认1天
							mServiceConfig.setExpires_time(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000L);
						}
						// The expiry is set before saving, so the cached JSON carries its own
						// deadline, which the else branch checks on later calls.
						sharedPreferencesUtil.putString("ServiceConfig_" + serviceName, ClientResourceUtils.turnObjectToJsonParams(mServiceConfig));
						break;
					}
				} catch (ResourceException e) {
					Log.e(TAG, "通过serviceName请求Service配置，异常信息：" + e.getMessage());
				}
			}
		} else {// 有数据，判断数据是否在有效期内
			try {
				// If stringToObj throws ResourceException, it is caught at the bottom of this
				// branch, mServiceConfig stays null, and null is returned without any network
				// fetch.
				mServiceConfig = ClientResourceUtils.stringToObj(mServiceConfigJson, ServiceConfig.class);
				// The cache is valid only while its stored deadline is still in the future. When
				// it has expired, the same three-try fetch runs. If every try throws, the expired
				// config still held in mServiceConfig is returned, but a try whose get returns
				// null overwrites it with null.
				if (mServiceConfig.getExpires_time() > System.currentTimeMillis()) {// 大于当前时间，在有效期内
					return mServiceConfig;
				} else {// 小于当前时间
					for (int i = 0; i < 3; i++) {
						try {
							final String uri = "${ContentBaseUrl}services/serviceName/" + serviceName;
							ClientResource clientResource = new ClientResource(uri);
							clientResource.setOptions(getNoAuthOption());
							mServiceConfig = clientResource.get(ServiceConfig.class);
							if (mServiceConfig != null) {
								Map<String, Object> strategiesMap = mServiceConfig.getStrategies();
								if (strategiesMap != null && strategiesMap.containsKey("direct")) {
									Map<String, Object> directMap = (Map<String, Object>) strategiesMap.get("direct");
									if (directMap != null && directMap.get("expires") != null) {
										long expires_time = Long.parseLong(directMap.get("expires").toString());
										mServiceConfig.setExpires_time(System.currentTimeMillis() + expires_time * 1000L);
									} else {// 默认1天
										mServiceConfig.setExpires_time(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000L);
									}
								} else {// 默认1天
									mServiceConfig.setExpires_time(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000L);
								}
								sharedPreferencesUtil.putString("ServiceConfig_" + serviceName,
										ClientResourceUtils.turnObjectToJsonParams(mServiceConfig));
								break;
							}
						} catch (ResourceException e) {
							Log.e(TAG, "通过serviceName请求Service配置，异常信息：" + e.getMessage());
						}
					}
				}

			} catch (ResourceException e) {
				e.printStackTrace();
			}

		}

		return mServiceConfig;
	}

	@Override
	protected <R> R patch(String uriPath_, Map<String, Object> data, Map<String, Object> query, Class<R> returnClass)
			throws DaoException {
		return super.patch(uriPath_, data, query, returnClass);
	}

	/**
	 * 请求选项：不带授权头
	 */
	public static Map<String, Object> getNoAuthOption() {
		// A new map is built on each call, so a caller that changes the returned options does not
		// affect other requests.
		Map<String, Object> header = new HashMap<String, Object>();
		header.put("_maf_no_authorization", true);
		return header;
	}
}
