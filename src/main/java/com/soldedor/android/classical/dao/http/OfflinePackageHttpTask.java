/*
 * Posts a list of package items to the full offline-package update path and returns the parsed
 * OfflinePackageEntity.
 */
package com.soldedor.android.classical.dao.http;

import android.util.Log;

import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class OfflinePackageHttpTask extends DictHttpTask<OfflinePackageEntity>{
    @Override
    protected String getResourceUri() {
        return "${baseurl}/offlinepkg/updlist_full";
    }

    public OfflinePackageEntity post(List<OfflinePackageEntity.ParamItems> paramItems,List<Header> headList) throws DaoException {

        String uri=getResourceUri();
        ClientResource cr=new ClientResource(uri);
        // The items are merged into a copy of mParams, so the task's own parameters stay unchanged
        // across calls.
        HashMap<String,Object> param=new HashMap<>();
        param.putAll(mParams);
        param.put("items",paramItems);
        cr.bindArgument(param);

        // With a null headList no headers are added, not even mHeaders. Otherwise the caller's
        // list is extended in place.
        if (headList!=null){
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        cr.addField("{}");//空json

        try {
            return cr.post(OfflinePackageEntity.class);
        } catch (ResourceException e) {
            Log.d("OfflinePackageHttpTask","ResourceException",e);
            throw new DaoException(e);
        }

    }
}
