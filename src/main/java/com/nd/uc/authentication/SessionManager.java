/*
 * Keeps one lazily fetched UC session for the whole process and repairs requests rejected with an
 * invalid-session error. getSession returns the cached session. It posts the device id to the
 * sessions endpoint when nothing is cached or when a refresh is forced.
 * addSessionInterceptorToClientResource attaches a network interceptor: on UC/INVALID_SESSION_ID
 * it forces that refresh and, if asked, resends the request with the new id placed in its URL or
 * its JSON body.
 */
package com.nd.uc.authentication;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.authentication.utils.DeviceInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public class SessionManager {
	// Session有效期15分钟
	private static final long SESSION_PERIOD_OF_VALIDITY = 900000L;
	private long sessionCreatedTime;
	private UcSession mSesssion;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return SingletonInner.INSTANCE;
	}

	@NonNull
	@WorkerThread
	public UcSession getSession() throws ResourceException {
		return getSession(false);
	}

	@NonNull
	@WorkerThread
	public UcSession getSession(boolean forceNet) throws ResourceException {

		// The lock is the class object. If two threads arrive with nothing cached, the first
		// fetches, and the second then sees the new session and reuses it. A forced refresh sends
		// one request per caller, one after another.
		synchronized (SessionManager.class) {
			if (forceNet || mSesssion == null) {
				mSesssion = request();
			}
		}
		return mSesssion;
	}

	private boolean isSessionExpired() {

		return System.currentTimeMillis() > sessionCreatedTime + SESSION_PERIOD_OF_VALIDITY;
	}

	private UcSession request() throws ResourceException {

		// If the post throws, mSesssion is not assigned, so the earlier cached session, if any,
		// stays in place.
		ClientResource cr = new ClientResource("${UCBaseUrlV10}sessions");
		cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
		UcSession sessionResult = cr.post(UcSession.class);
		return sessionResult;
	}

	public void addSessionInterceptorToClientResource(ClientResource cr, final boolean resendRequest) {

		// The interceptor is added to this resource's own list, so other ClientResource objects
		// are unaffected.
		List<Interceptor> networkInterceptors = cr.getNetworkInterceptors();

		networkInterceptors.add(new Interceptor() {
			@Override
			public HttpResponse intercept(@NonNull Chain chain) throws ResourceException {

				NetworkRequest networkRequest = chain.getNetworkRequest();
				HttpResponse response = null;

				try {
					response = chain.proceed(networkRequest);
				} catch (ResourceException e) {
					ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
					if (extraErrorInfo == null) {
						throw e;
					}
					String code = extraErrorInfo.getCode();

					// Only this one error code triggers a refresh; everything else passes through
					// unchanged.
					if (!("UC/INVALID_SESSION_ID".equals(code))) {
						throw e;
					}
					// The refresh happens before resendRequest is checked, so even without a
					// resend, later getSession calls get the new session.
					UcSession session = getSession(true);
					if (!resendRequest) {
						throw e;
					}

					String sessionId = session.getSessionId();
					// A URL containing /sessions/ carries the id as a path segment. Otherwise the
					// id is expected under session_id in the JSON body.
					if (networkRequest.getUrl().contains("/sessions/")) {
						resetSessionInUrl(networkRequest, sessionId);
					} else {
						resetSessionInBody(networkRequest, sessionId);
					}

					// This second attempt is not caught, so a failure here propagates and there is
					// no further retry.
					response = chain.proceed(networkRequest);
				}
				return response;
			}
		});
	}

	private void resetSessionInBody(NetworkRequest networkRequest, String sessionId) {

		TypedOutput output = networkRequest.getOutput();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			output.writeTo(bo);
			String body = bo.toString("UTF-8");
			Map<String, Object> map = JsonUtils.json2map(body);
			map.put("session_id", sessionId);
			String newBody = JsonUtils.map2jsonStr(map);
			TypedJson typedJson = new TypedJson(newBody);
			networkRequest.output(typedJson);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void resetSessionInUrl(NetworkRequest networkRequest, String sessionId) {

		String url = networkRequest.getUrl();
		// Every match is rewritten. For example, .../sessions/abc123/items with id xyz becomes
		// .../sessions/xyz/items, because \w+ covers letters, digits and underscores up to the
		// next slash.
		url = url.replaceAll("/sessions/\\w+/", "/sessions/" + sessionId + "/");
		networkRequest.resetUrl(url);
	}

	private static class SingletonInner {
		private static final SessionManager INSTANCE = new SessionManager();
	}
}
