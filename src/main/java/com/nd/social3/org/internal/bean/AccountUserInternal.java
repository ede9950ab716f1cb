package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.internal.serialize.ServiceTimeDeserialize;

import java.util.Date;

/**
 * One account (identity) of a user, as the org service lists them.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountUserInternal implements AccountUser {
    @JsonProperty("account_id")
    private long mAccountId;

    @JsonProperty("user_id")
    private long mUid;

    @JsonProperty("is_deleted")
    private int mDeleted;

    @JsonProperty("is_activated")
    private int mActivated;

    @JsonProperty("create_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mCreateTime;

    @JsonProperty("update_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mUpdateTime;

    public AccountUserInternal() {
    }

    @Override
    public long getAuthId() {
        return mAccountId;
    }

    @Override
    public long getAccountId() {
        return mAccountId;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public boolean isDeleted() {
        return mDeleted == DELETED;
    }

    @Override
    public boolean isActivated() {
        return mActivated == ACTIVATED;
    }

    @Override
    public Date getCreateTime() {
        return mCreateTime == 0 ? null : new Date(mCreateTime);
    }

    @Override
    public Date getUpdateTime() {
        return mUpdateTime == 0 ? null : new Date(mUpdateTime);
    }
}
