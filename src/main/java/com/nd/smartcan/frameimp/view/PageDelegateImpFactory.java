/*
 * Returns a new PageDelegateImp on each call, so each page keeps its own target and event-bus
 * registration.
 */
package com.nd.smartcan.frameimp.view;

import com.nd.sdp.imapp.fix.Hack;

public class PageDelegateImpFactory implements IPageDelegateFactory {
    public PageDelegateImpFactory() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

	@Override
	public IPageDelegate newIPageDelegate() {
		return new PageDelegateImp();
	}

}
