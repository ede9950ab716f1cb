/*
 * Fetches an upload token for the content server. getResourceUri points at the configured APM host
 * plus "/cs/token", and doNet returns the GetTokenEntity produced by the inherited get(). The
 * class is abstract, so callers use a subclass, and setFileFullName only stores a name in this
 * class.
 */
package com.nd.apm.cs;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.BaseQCDao;
import com.nd.apm.cs.bean.GetTokenEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc   获取Token
 */

public abstract class GetCSTokenDao extends BaseQCDao<GetTokenEntity, MarsNetEntity> {
    private String fileFullName;

    public GetCSTokenDao(Context context, PlutoApmConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return config.getServerHost() + "/cs/token";
    }

    @Override
    protected GetTokenEntity doNet(MarsNetEntity requestEntity) throws MarsNetException {
        // The request entity is not passed on; the result comes entirely from the base DAO's
        // get().
        return get();
    }

    public void setFileFullName(String fileFullName) {
        this.fileFullName = fileFullName;
    }
}
