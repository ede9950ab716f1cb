/*
 * Holds one user's data under one template: the uid, template id, extension parameters, the
 * user-data rows, a callback status, the request source type and a processed flag. The constructor
 * passes the map through EntMapUtil.getUnmodifiableCopyMap and the list through
 * UIVSUtil.immutableList, and stores every other field as given. BizUserInfo wraps an instance and
 * forwards its uid, template id, parameters and processed flag through the UserInfo interface.
 * UserInfoBuffer compares the size of getUserDataList with a template's item count to spot users
 * whose rows are incomplete.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.nd.ent.EntMapUtil;
import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBUserData;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.List;
import java.util.Map;

/**
 * 业务人员业务数据
 */

public class BizUserData {


    private long mUid;
    private String mTemplateId;

    //扩展参数
    private Map<String, String> mExtParams;

    // 用户资料列表
    private List<DBUserData> mUserDataList;

    @Const.DataCallbackStatusEnum
    private final int mCallbackStatus;

    private final String mRequestSourceType;

    /**
     * Stored as given and exposed through isHasProcessed(), which BizUserInfo reports.
     */
    private final boolean mHasProcessed;

    public BizUserData(long uid, String templateId, Map<String, String> extParams, List<DBUserData> userDataList,
                       int callbackStatus, String requestSourceType, boolean hasProcessed) {
        this.mUid = uid;
        this.mTemplateId = templateId;
        this.mExtParams = EntMapUtil.getUnmodifiableCopyMap(extParams);
        this.mUserDataList = UIVSUtil.immutableList(userDataList);
        this.mCallbackStatus = callbackStatus;
        this.mRequestSourceType = requestSourceType;
        this.mHasProcessed = hasProcessed;
    }

    public long getUid() {
        return mUid;
    }

    /**
     * 获取templateId
     */
    public String getTemplateId() {
        return mTemplateId;
    }

    public int getCallbackStatus() {
        return mCallbackStatus;
    }

    public String getRequestSourceType() {
        return mRequestSourceType;
    }

    /**
     * 获取业务参数
     */
    public Map<String, String> getExtParams() {
        return mExtParams;
    }

    /**
     * 获取用户资料列表
     */
    public List<DBUserData> getUserDataList() {
        return mUserDataList;
    }

    public boolean isHasProcessed() {
        return mHasProcessed;
    }
}
