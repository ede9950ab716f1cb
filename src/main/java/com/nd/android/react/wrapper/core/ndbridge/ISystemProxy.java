/*
 * Extends IActivityProxy with openFrame, which takes a view and its layout parameters.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.js.IActivityProxy;

public interface ISystemProxy extends IActivityProxy {
	public void openFrame(View view,ViewGroup.LayoutParams layoutParams);
}
