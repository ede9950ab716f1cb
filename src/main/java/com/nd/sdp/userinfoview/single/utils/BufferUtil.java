/*
 * Turns status-tagged info keys into batched data requests, and decides whether the buffer must
 * fetch user data once a template arrives. infoKeys2requests relies on p_s2ssl to group keys by
 * component and extra params, with the uid cleared. Repeats of the same uid and data status are
 * dropped, and each group's uid list is cut into requests of at most 20.
 * getBizUserDataAfterBizTemplate collects the template's item ids and asks the operator for
 * in-memory data. It posts a buffer request when that data is absent, incomplete or stale, and
 * hands any data it finds to the callback.
 */
package com.nd.sdp.userinfoview.single.utils;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pair;

import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusInfoKey;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBTemplate;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizTemplate;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizUserData;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * 缓存转换工具类
 */

public final class BufferUtil {

    private BufferUtil() {
    }

    /**
     * [{component,uid},...] -> [{component and extra params, uids}, ...] ->  split long uids lists into chunks of 20 ->  requests
     */
    public static List<Request> infoKeys2requests(List<StatusInfoKey> infoKeys) {
        // Grouping comes first so that each request carries only one component and one set of
        // extra params.
        HashMap<InfoKey, Pair<Map<String, String>, List<StatusUid>>> componentMap = p_s2ssl(infoKeys);
        ArrayList<Request> requests = new ArrayList<>();
        Set<InfoKey> components = componentMap.keySet();
        // HashMap key order is not fixed, so the order of requests across groups can vary between
        // runs.
        for (InfoKey component : components) {
            Pair<Map<String, String>, List<StatusUid>> pair = componentMap.get(component);
            List<StatusUid> statusUids = pair.second;
            // Steps through the group's uids in windows of 20; with 45 uids, i takes 0, 20 and 40,
            // which gives three requests.
            for (int i = 0; i < statusUids.size(); i += 20) {
                Request.Builder builder = new Request.Builder();
                builder.setComponent(component.getComponent());
                // Every chunk of a group receives the extra params of that group's first key.
                builder.setExtraParams(pair.first);
                // Gives the size of the last, partial window; for the 45-uid case this is 20, 20
                // and then 45 - 40 = 5.
                int length = statusUids.size() - i > 20 ? 20 : statusUids.size() - i;
                List<StatusUid> ids = new ArrayList<>(length);
                for (int j = 0; j < length; j++) {
                    ids.add(statusUids.get(i + j));
                }
                builder.setStatusUids(ids);
                requests.add(builder.createRequest());
            }
        }
        return requests;
    }

    @NonNull
    @VisibleForTesting
    public static HashMap<InfoKey, Pair<Map<String, String>, List<StatusUid>>> p_s2ssl(List<StatusInfoKey> statusInfoKeys) {
        // {component and extParams : {extParams, [uid]}}
        HashMap<InfoKey, Pair<Map<String, String>, List<StatusUid>>> componentMap = new HashMap<>();
        // A null list throws NullPointerException here; an empty list yields an empty map, and so
        // no requests.
        for (StatusInfoKey statusInfoKey : statusInfoKeys) {
            InfoKey infoKey = statusInfoKey.getInfoKey();
            // Keys of one component with other extra params make a group of their own.
            InfoKey component = new InfoKey(infoKey.getComponent(), 0, infoKey.getExtraParams());
            long uid = infoKey.getUid();
            int dataStatus = statusInfoKey.getDataStatus();
            // Whether a key joins an existing group depends on how InfoKey compares its component,
            // its zeroed uid and its extra params.
            if (componentMap.containsKey(component)) {
                boolean contains = false;
                for (StatusUid exUid : componentMap.get(component).second) {
                    // A uid is a duplicate only when its data status also matches. The same uid
                    // with another status gets its own entry. The request source type is not
                    // compared, so the first entry's source type is kept.
                    if (exUid.getUid() == uid && exUid.getDataStatus() == dataStatus) {
                        contains = true;
                    }
                }
                if (!contains) {
                    componentMap.get(component).second.add(new StatusUid(dataStatus, uid, statusInfoKey.getRequestSourceType()));
                }
            } else {
                // New group; the extra params stored in the pair come from this first key.
                List<StatusUid> statusUids = new ArrayList<>();
                statusUids.add(new StatusUid(dataStatus, uid, statusInfoKey.getRequestSourceType()));
                Map<String, String> extraParams = infoKey.getExtraParams();
                Pair<Map<String, String>, List<StatusUid>> pair = new Pair<>(extraParams, statusUids);
                componentMap.put(component, pair);
            }
        }
        return componentMap;
    }

    /**
     * 模板到达后取用户数据：内存中的数据交给callback；没有数据、缺项或过期时，向buffer再请求该模板的数据
     */
    public static BizUserData getBizUserDataAfterBizTemplate(BizTemplate bizTemplate, long uid, Map<String, String> extraParams,
                                                             String requestSourceType, Action1<BizUserData> callback,
                                                             IUIVSOperator operator, long invalidDuration, IBuffer buffer) {
        String templateId = bizTemplate.getTemplateId();
        // The item ids of the template's entries are what the memory lookup and the completeness
        // check test against.
        List<String> itemIdList = new ArrayList<>(bizTemplate.getTemplateList().size());
        for (DBTemplate dbTemplate : bizTemplate.getTemplateList()) {
            itemIdList.add(dbTemplate.getItemId());
        }
        BizUserData bizUserData = operator.getUserDataFromMemory(templateId, uid, itemIdList, extraParams);
        // Nothing is in memory: posts a request with 0 as the fifth argument, returns null and
        // does not call the callback.
        if (bizUserData == null) {
            buffer.postRequest(templateId, uid, extraParams, IBuffer.INVALID_COUNT, 0, requestSourceType);
            return null;
        }
        // Refetches when any template item has no cached data, or when any cached item was updated
        // before now minus invalidDuration. For example, with now = 1,000,000 and invalidDuration
        // = 60,000, an item updated at 930,000 is older than 940,000 and counts as stale.
        if (!Util.getNoCacheItemIdList(itemIdList, bizUserData.getUserDataList()).isEmpty()
                || !Util.getNoNeedRefreshItemIdList(bizUserData.getUserDataList(), System.currentTimeMillis() - invalidDuration).isEmpty()) {
            // Unlike the null case, this posts with 1 and still returns the current data and
            // passes it to the callback.
            buffer.postRequest(templateId, uid, extraParams, IBuffer.INVALID_COUNT, 1, requestSourceType);
        }
        // The callback is optional; the found data is returned either way.
        if (callback != null) {
            callback.call(bizUserData);
        }
        return bizUserData;
    }
}
