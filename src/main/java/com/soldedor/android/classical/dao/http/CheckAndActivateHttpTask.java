/*
 * Posts to the check-and-activate endpoint and returns the server's CheckAndActivate result. No
 * body or parameters are bound, so any request data has to travel in the given headers.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.CheckAndActivate;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.apache.http.Header;

public class CheckAndActivateHttpTask extends DictHttpTask<CheckAndActivate> {

    @Override
    protected String getResourceUri() {
        return PackageUtils.SERVER_DOMAIN + "/activate/checkandactivate";
    }

    public CheckAndActivate post(List<Header> headList) throws DaoException {
        String uri = getResourceUri();
        ClientResource cr = new ClientResource(uri);

        // A null headList sends the request with no headers at all; a non-null list is extended in
        // place with the task headers.
        if (headList != null) {
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.post(CheckAndActivate.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
