/*
 * Factory contract that hands out IPageDelegate instances through newIPageDelegate.
 */
package com.nd.smartcan.frameimp.view;

public interface IPageDelegateFactory {
	public IPageDelegate newIPageDelegate();
}
