package com.nd.android.im.remind.sdk.domainModel.remind;

/**
 * IRecvRemind
 *
 * 被动接收提醒，除暂停、重启、完成之外不能做其他操作
 *
 */
public interface IRecvRemind extends IOnlineRemind {
}
