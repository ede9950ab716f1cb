/*
 * Builds the GatewayException variants. Server errors and unparseable bodies are always flagged as
 * gateway errors. Business errors are flagged only when retry applies. The not-running error
 * carries a plain IllegalStateException.
 */
package com.nd.sdp.android.mixgateway.exeception;

import android.util.Log;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;

public class ExceptionsUtils {

  private static final String MIXGATEWAY_SERVER_ERROR = "COMBINE_AGENT_SERVER_ERROR";

  public static GatewayException gatewayServerError(ErrorX errorX) {
    return new GatewayException(new InternalException(Status.SERVER_ERROR, errorX), true);
  }

  /**
   * The raw body becomes the description of the 422 status in ConvertException.
   */
  public static GatewayException gatewayServerError(String body) {
    return new GatewayException(new ConvertException(body), true);
  }

  public static GatewayException businessError(Status status, ErrorX errorX) {
    // The error is flagged for retry when its code is the combined-agent server error or when the
    // debug switch forces retry. Otherwise it is an unflagged business error.
    if (MIXGATEWAY_SERVER_ERROR.equals(errorX.getCode()) || DebugUtils.isBizErrorRetry()) {
      Log.e("MixGateway", "catch exception, try to retry it. ===> code = " + status.getCode() + ", error = " + errorX.toString());
      return new GatewayException(new InternalException(status, errorX), true);
    }
    return new GatewayException(new InternalException(status, errorX));
  }

  public static GatewayException notRunningError() {
    return new GatewayException(new IllegalStateException("MixGateway is not running, pls call MixGateway.instance().isRunning() to confirm state"));
  }
}
