/*
 * Creates a purchase order by posting OrderData. It returns the raw response body as a String
 * rather than the DeviceActivate type the class declares.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.DeviceActivate;
import com.soldedor.android.classical.dao.model.OrderData;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.apache.http.Header;

public class CreateOrderHttpTask extends DictHttpTask<DeviceActivate> {

    @Override
    protected String getResourceUri() {
        return PackageUtils.SERVER_DOMAIN + "/purchase/pay/createOrder";
    }

    public String post(List<Header> headList, OrderData orderData) throws DaoException {
        String uri = getResourceUri();
        ClientResource cr = new ClientResource(uri);

        // Headers are sent only when headList is non-null, and that list is modified in place by
        // appending the task headers.
        if (headList != null) {
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.post(orderData, String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
