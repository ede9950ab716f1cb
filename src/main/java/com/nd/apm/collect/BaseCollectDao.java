/*
 * Base DAO for collect requests; every subclass targets the config's server host followed by
 * "/api/collect", so a host value H gives H/api/collect.
 */
package com.nd.apm.collect;

import android.content.Context;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.apm.PlutoApmConfig;

/**
 * 收集操作
 */
public abstract class BaseCollectDao<RESP extends MarsNetEntity, REQ> extends BaseQCDao<RESP, REQ> {

    public BaseCollectDao(final Context context, final PlutoApmConfig plutoApmConfig) {
        super(context, plutoApmConfig);
    }

    /**
     * 采集接口的默认接口
     *
     * @return 采集接口地址
     */
    @Override
    protected String getResourceUri() {
        return config.getServerHost() + "/api/collect";
    }

}
