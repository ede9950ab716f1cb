/*
 * Checked exception around an internal cause. Its status and error body are read back from that
 * cause, and a flag set by the factory methods marks gateway errors.
 */
package com.nd.sdp.android.mixgateway.exeception;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;

/**
 * Gateway 请求发生异常
 */
public class GatewayException extends Exception {
  boolean mGatewayError;

  public GatewayException(Throwable throwable) {
    super(throwable.getMessage(), throwable);
  }

  public GatewayException(Throwable throwable, boolean gatewayError) {
    super(throwable.getMessage(), throwable);
    mGatewayError = gatewayError;
  }

  public boolean isGatewayError() {
    return mGatewayError;
  }

  public Status getStatus() {
    if (getCause() instanceof InternalException) {
      return ((InternalException) getCause()).getStatus();
    }
    // Other causes, such as the IllegalStateException for a stopped gateway, map to the 1000
    // unknown-error status and keep their own message.
    return Status.UNKNOWN_ERROR(getCause().getMessage());
  }

  public ErrorX getErrorX() {
    if (getCause() instanceof InternalException) {
      return ((InternalException) getCause()).getError();
    }
    return null;
  }
}
