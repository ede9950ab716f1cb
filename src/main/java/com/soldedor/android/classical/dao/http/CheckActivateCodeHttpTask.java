/*
 * Validates an activation code for a device and user by posting an ActivateData body and mapping
 * the reply to DeviceActivate.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.ActivateData;
import com.soldedor.android.classical.dao.model.DeviceActivate;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.apache.http.Header;

public class CheckActivateCodeHttpTask extends DictHttpTask<DeviceActivate> {

    @Override
    protected String getResourceUri() {
        return PackageUtils.SERVER_DOMAIN + "/activate/validate";
    }

    /**
     * headList may be null, in which case no headers are sent; otherwise the task headers are
     * appended to the caller's own list before it is sent.
     */
    public DeviceActivate post(List<Header> headList, String activatecode, String deviceId, long userId) throws  DaoException {
        String uri = getResourceUri();
        ClientResource cr = new ClientResource(uri);
        ActivateData data = new ActivateData();
        data.setActivatecode(activatecode);
        data.setDeviceId(deviceId);
        // The device type is always the fixed string "2", while the other fields come straight
        // from the arguments.
        data.setDevType("2");
        data.setUserId(userId);

        if (headList != null) {
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.post(data, DeviceActivate.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
