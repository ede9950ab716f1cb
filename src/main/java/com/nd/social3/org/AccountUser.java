package com.nd.social3.org;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * 用户身份
 * <p/>
 * 职务
 */
public interface AccountUser {
    /**
     * Source-only int annotation, erased at compile time; it only lets lint check values passed as
     * a deletion state.
     */
    @IntDef ({NOT_DELETED, DELETED})
    @Retention(RetentionPolicy.SOURCE)
    @interface DeletedStatus {}

    @IntDef ({NOT_ACTIVATED, ACTIVATED})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActivatedStatus {}

    /**
     * The deleted and activated flags share the values 0 and 1, so an int alone cannot tell which
     * flag it stands for.
     */
    int NOT_DELETED = 0;
    int DELETED = 1;
    int NOT_ACTIVATED = 0;
    int ACTIVATED = 1;

    /**
     * 用户身份（也就是账号） id
     */
    long getAuthId();

    /**
     * 账号 id
     */
    long getAccountId();

    /**
     * 账号所对应的用户 id
     */
    long getUid();

    /**
     * 账号 {@linkplain DeletedStatus 删除状态}
     */
    boolean isDeleted();

    /**
     * 账号 {@linkplain ActivatedStatus 已激活状态}
     */
    boolean isActivated();

    /**
     * 账号创建日期
     */
    Date getCreateTime();

    /**
     * 账号更新日期
     */
    Date getUpdateTime();
}
