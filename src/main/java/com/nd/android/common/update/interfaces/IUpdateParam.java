/*
 * Exposes the same settings that UpdateRequest.Builder accepts, together with two lists of
 * UpdateInterceptor: one for the download UI and one general.
 */
package com.nd.android.common.update.interfaces;

import android.content.Context;

import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;

import java.util.List;

public interface IUpdateParam {
     boolean getIsUserTriggerd();
     boolean getIsMulCheck();
     Context getContext();
     IParseVersionInfo getParseVersionInfo();
     IAppUpdateListener getIAppUpdateListener();
     String  getMainClsName();
     String  getUid();
     List<UpdateInterceptor> getDownloadUIInterceptor();
     List<UpdateInterceptor> getInterceptor();
}
