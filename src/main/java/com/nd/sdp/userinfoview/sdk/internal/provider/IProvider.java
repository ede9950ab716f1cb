/*
 * Contract for the user-info sources. Each source returns the infos it can supply for the pending
 * uids and exposes a priority that its compareTo uses for ordering.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

public interface IProvider extends Comparable<IProvider> {

    /**
     * 此接口允许同步调用
     *
     * @param scenes 组件标识
     * @param unsatisfiedIds 未满足的uid
     * @param extParams 额外参数
     * @param deadline 该字段只对网络请求有效,数据提供器自身可以忽略
     */
    @WorkerThread
    @NonNull
    List<DMUserInfo> getInfos(String scenes, List<StatusUid> unsatisfiedIds, Map<String, String> extParams, long deadline);

    /**
     * Higher values sort earlier; the shown implementations use 102, 101 and 100.
     */
    int getPriority();

}
