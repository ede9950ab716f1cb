package com.nd.android.socialshare.sdk.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.bean.StatusCode;
import com.nd.android.socialshare.sdk.utils.SocializeUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The share service's base: its entity, and the entity's start with the app's key.
 */
public class BaseController {

    private static final Set<String> sInitialised = new HashSet<String>();

    protected SocializeEntity mSocializeEntity;

    public BaseController() {
    }

    public BaseController(SocializeEntity entity) {
        mSocializeEntity = entity;
    }

    public boolean isInit(Context context) {
        synchronized (sInitialised) {
            return sInitialised.contains(mSocializeEntity.mDescriptor);
        }
    }

    /** Starts the entity: 200 once the app has its key at the share service. */
    public int actionBarInit(Context context) {
        if (TextUtils.isEmpty(SocializeUtils.getAppKey(context))) {
            return StatusCode.ST_CODE_ERROR;
        }
        synchronized (sInitialised) {
            sInitialised.add(mSocializeEntity.mDescriptor);
        }
        return StatusCode.ST_CODE_SUCCESSED;
    }
}
