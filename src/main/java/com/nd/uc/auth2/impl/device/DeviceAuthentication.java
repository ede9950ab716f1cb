/*
 * Registers this device for the signed-in user under the configured app, as the device kind of
 * I2Authentication. updateAuth builds a POST from Auth2Manager's base URL and app id, UCManager's
 * current user id and the UC device id. The POST runs on the shared network executor, and the
 * outcome is reported to the callback on the Android main thread. A rejection coded
 * UC/AUTH_DEVICE_EXIST counts as success, and every other failure reaches onFailed as a
 * ResourceException.
 */
package com.nd.uc.auth2.impl.device;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.uc.auth2.Auth2Manager;
import com.nd.uc.auth2.I2Authentication;
import com.nd.uc.auth2.IAuthCallback;
import com.nd.uc.auth2.IUpdateAuthCallback;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceAuthentication implements I2Authentication {

	@Override
	public void auth(Activity activity, String sessionId, String ticket, IAuthCallback callback) {
	}

	@Override
	public void updateAuth(Activity activity, String sessionId, String ticket, final IUpdateAuthCallback callback) {

		// fromCallable defers the request until subscribe is called below. The null it returns
		// only signals completion for onSuccess.
		Observable.fromCallable(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Each ${name} placeholder in the path is filled by the bindArgument call of the
				// same name that follows.
				ClientResource cr = new ClientResource(Auth2Manager.getInstance().getBaseUrl() + "auth2/device/sdp_app_ids/${sdp_app_id}/users/${user_id}/device_ids/${device_id}");
				cr.bindArgument("sdp_app_id", Auth2Manager.getInstance().getAppId());
				cr.bindArgument("user_id", UCManager.getInstance().getCurrentUserId());
				cr.bindArgument("device_id", DeviceInfoUtil.getUcDeviceId());
				try {
					cr.post();
				} catch (ResourceException e) {
					// 设备已存在视为成功
					if (e.getExtraErrorInfo() == null
							|| !TextUtils.equals("UC/AUTH_DEVICE_EXIST", e.getExtraErrorInfo().getCode())) {
						// An error with no extra info, or with any other code, ends the stream and
						// goes to the failure action below.
						throw e;
					}
				}
				return null;
			}
		}).subscribeOn(Schedulers.from(ExecutorsHelper.instance().getNetworkExecutor()))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
			@Override
			public void call(Object s) {
				callback.onSuccess();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				ResourceException resourceException;
				if (throwable instanceof ResourceException) {
					resourceException = (ResourceException) throwable;
				} else {
					// Errors of any other type, such as a runtime failure while reading the ids,
					// are wrapped in a status-400 ResourceException that keeps the original as its
					// cause, so the callback always receives one exception type.
					resourceException = new ResourceException(new Status(400));
					resourceException.initCause(throwable);
				}
				callback.onFailed(resourceException);
			}
		});
	}
}
