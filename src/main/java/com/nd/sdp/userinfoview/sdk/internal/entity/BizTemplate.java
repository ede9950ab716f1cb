/*
 * Holds one template's rows, the time they were last updated and a callback status. The
 * constructor passes the row list through UIVSUtil.immutableList, and each getter returns the
 * stored value. UserInfoBuffer compares getUpdatedTime with the instance-wide template update time
 * to decide whether to fetch a template again.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBTemplate;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.List;

/**
 * 业务模板数据
 */

public class BizTemplate {
    private String mTemplateId;
    private List<DBTemplate> mTemplateList;
    private long mUpdatedTime;
    @Const.DataCallbackStatusEnum
    private final int mCallbackStatus;

    public BizTemplate(String templateId, List<DBTemplate> templateList, long updatedTime,
                       @Const.DataCallbackStatusEnum int callbackStatus) {
        this.mTemplateId = templateId;
        this.mTemplateList = UIVSUtil.immutableList(templateList);
        this.mUpdatedTime = updatedTime;
        this.mCallbackStatus = callbackStatus;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public List<DBTemplate> getTemplateList() {
        return mTemplateList;
    }

    public long getUpdatedTime() {
        return mUpdatedTime;
    }

    @Const.DataCallbackStatusEnum
    public int getCallbackStatus() {
        return mCallbackStatus;
    }

}
