/*
 * Logs a user in through a third-party identity by posting the id payload to the UC third_tokens
 * resource. Optional LoginOptions shape the connection, with the same thresholds as LoginImpl. The
 * response becomes a LoginResult through LoginResultConverter, and failures are reported with the
 * trace id and then rethrown.
 */
package com.nd.smartcan.accountclient;

import com.nd.uc.authentication.utils.UCUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * UC第三方登录的状态的实现类，若要新增登录的状态，请继承（implements）Login接口
 */
public class ThirdLoginImpl implements Login {
	private static final String TAG = "ThirdLoginImpl";

	public ThirdLoginImpl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 登录请求
	 *
	 * @param id
	 * @param options
	 * @return
	 * @throws ResourceException
	 */
	public LoginResult login(String id, LoginOptions options) throws ResourceException {

		ClientResource cr = new ClientResource("${UCBaseUrl}third_tokens");
		cr.addField(id );

		// Null options leave all defaults; timeouts and delay apply only above 0, retries from 0
		// upward.
		if (options != null) {
			int connectTimeout = options.getConnectionTimeout();
			int readTimeout = options.getReadTimeout();
			int retryAttempts = options.getRetryAttempts();
			int retryDelays = options.getRetryDelays();

			if (connectTimeout > 0) {
				cr.setConnectionTimeout(connectTimeout);
			}

			if (readTimeout > 0) {
				cr.setReadTimeout(readTimeout);
			}

			if (retryAttempts > -1) {
				cr.setRetryAttempts(retryAttempts);
			}

			if (retryDelays > 0) {
				cr.setRetryDelay(retryDelays);
			}
		}

		// Applied after the options and before the post, so the request is fully set up when sent.
		UCUtil.addUcColl(cr) ;

        try {
            return cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
	}
}
