/*
 * Bundles the parameters of a user-data query (template id, item ids, uid, source type and
 * optional extra parameters) with a slot for the DBUserData rows it returns. Every query parameter
 * is final and fixed at construction. Only the result list changes later. The action from
 * getListAction1 stores the delivered list, replacing the one passed to the constructor, and then
 * runs the optional query callback. Because of that order, a callback reading getDBUserDataList
 * sees the new rows.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBUserData;

import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public final class UserDataPayLoad {

    /**
     * The only mutable field; the list action overwrites it, and it may be null until then.
     */
    @Nullable
    private List<DBUserData> mDBUserDataList;

    @NonNull
    private final String mTemplateId;

    @NonNull
    private final List<String> mItemIdList;

    private final long mUid;

    /**
     * The constructor parameter is marked NonNull, but this field carries no annotation.
     */
    private final String mSourceType;

    @Nullable
    private final Map<String, String> mExtraParams;

    @Nullable
    private final Action0 mQueryCallback;

    UserDataPayLoad(@Nullable List<DBUserData> dbUserInfos,
               @NonNull String templateId,
               @NonNull List<String> itemIdList,
               long uid,
               @NonNull String sourceType,
               @Nullable Map<String, String> extraParams,
               @Nullable Action0 queryCallback) {
        mDBUserDataList = dbUserInfos;
        mTemplateId = templateId;
        mItemIdList = itemIdList;
        mUid = uid;
        mSourceType = sourceType;
        mExtraParams = extraParams;
        mQueryCallback = queryCallback;
    }

    List<DBUserData> getDBUserDataList() {
        return mDBUserDataList;
    }

    String getTemplateId() {
        return mTemplateId;
    }

    @NonNull
    List<String> getItemIdList() {
        return mItemIdList;
    }

    long getUid() {
        return mUid;
    }

    @NonNull
    String getSourceType() {
        return mSourceType;
    }

    /**
     * May return null, because the extra parameters are optional at construction.
     */
    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    Action1<List<DBUserData>> getListAction1() {
        return mListAction1;
    }

    /**
     * Assigns the rows first and then runs the callback, so the callback observes the result; a
     * null callback only stores the list.
     */
    private final Action1<List<DBUserData>> mListAction1 = new Action1<List<DBUserData>>() {
        @Override
        public void call(List<DBUserData> userDataList) {
            mDBUserDataList = userDataList;
            if (mQueryCallback != null) {
                mQueryCallback.call();
            }
        }
    };
}
