/*
 * Empty Serializable interface for a remind store, declaring no methods.
 */
package com.nd.android.im.remind.sdk.basicService.dao;

import java.io.Serializable;

public interface IRemindStoreService extends Serializable {
}
