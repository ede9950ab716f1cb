/*
 * Unchecked carrier of a Status and an optional ErrorX.
 */
package com.nd.sdp.android.mixgateway.exeception;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;

public class InternalException extends RuntimeException {
  Status mStatus;
  ErrorX mErrorX;

  InternalException(Status status) {
    mStatus = status;
  }

  InternalException(Status status, ErrorX errorX) {
    mStatus = status;
    this.mErrorX = errorX;
  }

  public Status getStatus() {
    return mStatus;
  }

  public ErrorX getError() {
    return mErrorX;
  }

  @Override
  public String getMessage() {
    // A status built with only a code has no description, so without an ErrorX the message is
    // null.
    return (mErrorX != null) ? mErrorX.getMessage() : mStatus.getDescription();
  }
}
