/*
 * Posts a login record for a device and returns the server's LoginRecord. getResourceUri returns
 * only the domain, and post builds its own /loginrecord URI whose ${deviceId} placeholder matches
 * the deviceId key bound below.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.LoginRecord;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class LoginRecordHttpTask extends DictHttpTask<LoginRecord>{

    @Override
    protected String getResourceUri() {
        return PackageUtils.SERVER_DOMAIN;
    }

    public LoginRecord post(List<Header> headList, String deviceId) throws DaoException {
        String uri=PackageUtils.SERVER_DOMAIN+"/loginrecord?deviceId=${deviceId}";
        ClientResource cr=new ClientResource(uri);
        // A fresh map keeps the deviceId out of the task's own mParams.
        HashMap<String,Object> param=new HashMap<>();
        param.putAll(mParams);
        param.put("deviceId", deviceId);
        cr.bindArgument(param);

        // Headers, including the task's own mHeaders, are sent only when headList is non-null, and
        // the caller's list is extended in place.
        if (headList!=null){
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.post(LoginRecord.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
