/*
 * Ties a target object's event-bus subscription to the page lifecycle. setTarget must come first;
 * onStart registers the target's annotated receivers and onStop unregisters them.
 */
package com.nd.smartcan.frameimp.view;

import com.nd.android.commons.bus.EventBus;
import com.nd.sdp.imapp.fix.Hack;

public class PageDelegateImp  implements IPageDelegate{

	private Object mTarget;
	public PageDelegateImp(){
        if (false) {
            System.out.println(Hack.class);
        }
	}
	@Override
	public void setTarget(Object object) {
		this.mTarget = object;
	}

	@Override
	public void onStart() {
		EventBus.registerAnnotatedReceiver(mTarget);
	}

	@Override
	public void onStop() {
        EventBus.unregisterAnnotatedReceiver(mTarget);
	}

}
