/*
 * Carries a template id to look up and a slot for the DBTemplate rows that come back. The action
 * from getListAction1 stores the delivered list, replacing the constructor's list, and then runs
 * the optional query callback. Because the list is stored first, code in that callback can read
 * the rows through getTemplateList.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBTemplate;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public final class TemplatePayLoad {

    /**
     * Not final because the list action replaces it; it may be null until rows are given at
     * construction or delivered.
     */
    @Nullable
    private List<DBTemplate> mTemplateList;

    @NonNull
    private final String mTemplateId;

    @Nullable
    private final Action0 mQueryCallback;

    TemplatePayLoad(@Nullable List<DBTemplate> dbUserInfos, @NonNull String templateId, @Nullable Action0 queryCallback) {
        mTemplateList = dbUserInfos;
        mTemplateId = templateId;
        mQueryCallback = queryCallback;
    }

    String getTemplateId() {
        return mTemplateId;
    }

    List<DBTemplate> getTemplateList() {
        return mTemplateList;
    }

    Action1<List<DBTemplate>> getListAction1() {
        return mListAction1;
    }

    /**
     * Stores the rows before calling the callback, so the callback reads the new list; with no
     * callback the list is only stored.
     */
    private final Action1<List<DBTemplate>> mListAction1 = new Action1<List<DBTemplate>>() {
        @Override
        public void call(List<DBTemplate> templateList) {
            mTemplateList = templateList;
            if (mQueryCallback != null) {
                mQueryCallback.call();
            }
        }
    };
}
