/*
 * Holds one cache request's key (component, uid, source type and extra params) along with its
 * DBUserInfo list and a completion callback. The Action1 returned by getListAction1 replaces the
 * stored list with whatever it receives and then runs the callback. So once the callback fires,
 * getDBUserInfos returns the delivered list.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

final class PayLoad {
    /**
     * Created once per PayLoad, so every delivery goes through the same action. Each call
     * overwrites mDBUserInfos, and when the callback is null, notification is simply skipped.
     */
    private final Action1<List<DBUserInfo>> mListAction1 = new Action1<List<DBUserInfo>>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(List<DBUserInfo> dbUserInfos) {
            mDBUserInfos = dbUserInfos;
            if (mQueryCallback != null) {
                mQueryCallback.call();
            }
        }
    };
    /**
     * Not final: it starts as the list passed to the constructor and is replaced on each
     * mListAction1 call.
     */
    private List<DBUserInfo> mDBUserInfos;
    private final String mComponent;
    private final long mUid;
    private final String mSourceType;
    private final Map<String, String> mExtraParams;
    private final Action0 mQueryCallback;


    PayLoad(List<DBUserInfo> dbUserInfos,
            String component,
            long uid,
            String sourceType,
            Map<String, String> extraParams,
            Action0 queryCallback) {
        mDBUserInfos = dbUserInfos;
        mComponent = component;
        mUid = uid;
        mSourceType = sourceType;
        mExtraParams = extraParams;
        mQueryCallback = queryCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    List<DBUserInfo> getDBUserInfos() {
        return mDBUserInfos;
    }

    String getComponent() {
        return mComponent;
    }

    long getUid() {
        return mUid;
    }

    String getSourceType() {
        return mSourceType;
    }

    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    Action1<List<DBUserInfo>> getListAction1() {
        return mListAction1;
    }
}
