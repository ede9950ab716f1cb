/*
 * Base for the reminder DAOs: it gives RestDao its resource URI from the BusinessConfig
 * singleton's base URL, so every subclass path starts from that configured address.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 提醒系统基础dao
 */
public class BaseRemindDao<T> extends RestDao<T>{

    public BaseRemindDao()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return BusinessConfig.getInstance().getBaseUrl();
    }
}
