/*
 * Base for proxy entries that only forward page navigation. It gives no-op or empty defaults for
 * setup, the event center, URL resolution and result navigation. Subclasses must supply the
 * IBusinessControl that does the real work.
 */
package com.nd.smartcan.subapp.outInterface;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.ExtendResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.subapp.innerInterface.IBusinessControl;

import java.util.Map;

public abstract class AbstractProxyInterface extends ExtendResourceProtocol {
	public AbstractProxyInterface() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void initialize(Map<String, Object> configMap) {
		//nothing need to do
	}

	@Override
	public IEventCenterManager getEventCenterManager() {
		// No event center is provided here, so callers receive null unless a subclass overrides
		// this.
		return null;
	}

	@Override
	public boolean isUrlResolvable(PageUri pageUri) {
		// Reports every PageUri as unresolvable unless a subclass overrides this.
		return false;
	}
	
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
		//nothing need to do
	}

	public abstract IBusinessControl getBusinessControl(Context context);
}
