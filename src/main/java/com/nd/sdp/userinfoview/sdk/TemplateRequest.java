/*
 * Value object for a template request, equal to another when template id and data status both
 * match, so it can serve as a hash key to spot duplicate requests.
 */
package com.nd.sdp.userinfoview.sdk;

/**
 * 模板请求：模板id和数据状态；同一模板同一状态的请求只发一次
 */
public class TemplateRequest {
    private final String mTemplateId;
    private final int mDataStatus;

    public TemplateRequest(String templateId, int dataStatus) {
        mTemplateId = templateId;
        mDataStatus = dataStatus;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public int getDataStatus() {
        return mDataStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TemplateRequest that = (TemplateRequest) o;
        return mDataStatus == that.mDataStatus
                && (mTemplateId == null ? that.mTemplateId == null : mTemplateId.equals(that.mTemplateId));
    }

    @Override
    public int hashCode() {
        // Combines both fields the way equals compares them, e.g. a null id with status 2 hashes
        // to 2.
        return 31 * (mTemplateId != null ? mTemplateId.hashCode() : 0) + mDataStatus;
    }
}
