/*
 * Callback handler given a success and a failure Android Message, returning any result object.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.os.Message;

public interface ICallbackable {
	public Object handleCallBack(Message msgSuccess, Message msgFail);
}
