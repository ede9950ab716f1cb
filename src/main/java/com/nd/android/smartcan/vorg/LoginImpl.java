/*
 * Logs a user in through the virtual organization's token endpoint. It first resolves the
 * organization id from VORGManager and then posts the username to a URL built on the
 * ${UCVORGBaseUrl} placeholder. LoginOptions only replace the request's timeout and retry settings
 * where they hold usable values. A failed post is reported with its trace id and then rethrown.
 */
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.Login;
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public class LoginImpl implements Login {
	
	private static final String TAG = "LoginImpl";

    @Override
    public LoginResult login(String username, LoginOptions loginOptions) throws ResourceException {

        long vorgID;
        try {
            // The lookup may go over the network by organization name the first time, and it
            // yields -1 when no organization matched.
            vorgID = VORGManager.getInstance().getVOrganizationId();
        } catch (DaoException e) {
            // A DaoException is turned into a ResourceException that keeps its status and extra
            // error info, so callers of login only handle one exception type.
            ResourceException resourceException = new ResourceException(e.getStatus());
            resourceException.setExtraErrorInfo(e.getExtraErrorInfo());
            throw resourceException;
        }
        String URL = "${UCVORGBaseUrl}virtual_organizations/" + vorgID + "/tokens";

        ClientResource cr = new ClientResource(URL);
        cr.addField(username);

        if (loginOptions != null){
            int connectionTimeout = loginOptions.getConnectionTimeout();
            int readTimeout = loginOptions.getReadTimeout();
            int retryAttempts = loginOptions.getRetryAttempts();
            int retryDelay = loginOptions.getRetryDelays();

            if (connectionTimeout > 0) {
                cr.setConnectionTimeout(connectionTimeout);
            }
            if (readTimeout > 0) {
                cr.setReadTimeout(readTimeout);
            }
            // Zero is accepted here, so retries can be switched off, while the timeouts and the
            // delay must be positive. For example, a retryAttempts of 0 is applied, but a
            // connectionTimeout of 0 keeps the request's own default.
            if (retryAttempts > -1) {
                cr.setRetryAttempts(retryAttempts);
            }
            if (retryDelay > 0) {
                cr.setRetryDelay(retryDelay);
            }
        }

        UCUtil.addUcColl(cr);

        LoginResult loginResult;
        try {
            loginResult = (LoginResult) cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(),  e);

            throw e;
        }

        return loginResult;
    }
}
