package com.nd.sdp.android.mixgateway;

import android.util.Log;

import com.nd.sdp.android.mixgateway.exeception.ExceptionsUtils;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.exeception.Status;
import com.nd.sdp.android.mixgateway.gateway.ErrorX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

/**
 * 回调Entity
 *
 */
@SuppressWarnings("unused")
class RequestCallbackEntity {
    ResponseX mResponse;
    GatewayException mException;


    RequestCallbackEntity(ResponseX response) {
        mResponse = response;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    RequestCallbackEntity(GatewayException exception) {
        mException = exception;
    }

    /**
     * Returns true for a 2xx response; otherwise it always throws, either the stored exception or
     * a business error built from the body, or from the status when the body is no error object.
     */
    boolean checkAndHandleError() throws GatewayException {
        if (isSuccess()) {
            return true;
        }

        if (mException != null) {
            throw mException;
        }


        try {
            // Body parsing failure lands in the catch branch (a missing body in the
            // IllegalArgumentException), so an unparsable non-2xx body is logged and thrown as a
            // business error of the response's status, with the body kept as its response body.
            ErrorX err = ObjectMapperUtils.getStrictMapperInstance().readValue(mResponse.getBody(), ErrorX.class);
            err.setResponseBody(mResponse.getBody());
            Status status =new Status(mResponse.getStatus(), mResponse.getStatusDesc());
            throw ExceptionsUtils.businessError(status, err);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("MixGateway", "checkAndHandleError fail: " + e.getMessage());
            e.printStackTrace();
            ErrorX err = new ErrorX(mResponse.getStatusDesc());
            err.setResponseBody(mResponse.getBody());
            throw ExceptionsUtils.businessError(new Status(mResponse.getStatus(), mResponse.getStatusDesc()), err);
        }
    }

    private boolean isSuccess(){
        return mResponse != null && isOK(mResponse.getStatus());
    }

    /**
     * Inclusive range, so 200 and 299 both count as success.
     */
    private boolean isOK(int status) {
        return status >= 200 && status <= 299;
    }
}
