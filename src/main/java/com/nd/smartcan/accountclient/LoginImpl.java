/*
 * Logs a user in by posting the id payload to the UC tokens resource, tuning the connection from
 * optional LoginOptions. The response becomes a LoginResult through LoginResultConverter. On a
 * failed request, the failure is reported with the request's trace id and then thrown on.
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
 * UC登录的状态的实现类，若要新增登录的状态，请继承（implements）Login接口
 */
public class LoginImpl implements Login {
    private static final String TAG = "LoginImpl";

    public LoginImpl() {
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
        // The base URL comes from the UCBaseUrl argument rather than a fixed address.
        ClientResource cr = new ClientResource("${UCBaseUrl}tokens");
        cr.addField(id);

        // With null options, every timeout and retry setting keeps the ClientResource default.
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

            // Retry count uses > -1, so 0 is applied and turns retries off, while 0 for a timeout
            // or delay keeps the default; for example, options of 0 connect timeout and 0 retries
            // set only the retry count.
            if (retryAttempts > -1) {
                cr.setRetryAttempts(retryAttempts);
            }

            if (retryDelays > 0) {
                cr.setRetryDelay(retryDelays);
            }
        }

        UCUtil.addUcColl(cr);
        try {
            return cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }
}
