/*
 * Carries the item ids for a lookup of template ids, and a slot for the result. The action from
 * getListAction1 stores the list it receives, replacing any list given at construction, and then
 * runs the optional query callback. Because the list is stored first, the callback can read it
 * through getTemplateList.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public final class TemplateIdPayLoad {

    @NonNull
    private final List<String> mItemIdList;

    @Nullable
    private final Action0 mQueryCallback;

    /**
     * Not final because the list action replaces it; it may be null until a list is given at
     * construction or delivered.
     */
    @Nullable
    private List<String> mTemplateIdList;

    TemplateIdPayLoad(@Nullable List<String> templateIdList, @NonNull List<String> itemId, @Nullable Action0 queryCallback) {
        mItemIdList = itemId;
        mTemplateIdList = templateIdList;
        mQueryCallback = queryCallback;
    }

    List<String> getItemIdList() {
        return mItemIdList;
    }

    List<String> getTemplateList() {
        return mTemplateIdList;
    }

    Action1<List<String>> getListAction1() {
        return mListAction1;
    }

    /**
     * Assigns the list before calling the callback, so the callback sees the new value; a null
     * callback only stores the list.
     */
    private final Action1<List<String>> mListAction1 = new Action1<List<String>>() {
        @Override
        public void call(List<String> templateIdList) {
            mTemplateIdList = templateIdList;
            if (mQueryCallback != null) {
                mQueryCallback.call();
            }
        }
    };
}
