/*
 * Lifecycle hook for a page: bind a target object, then start and stop it.
 */
package com.nd.smartcan.frameimp.view;

public interface IPageDelegate {

	public void setTarget(Object object);
	public void onStart();
	public void onStop();
}
