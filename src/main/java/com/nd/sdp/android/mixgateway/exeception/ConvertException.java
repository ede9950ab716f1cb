/*
 * Wraps an unparseable response body as an internal error with status 422, with the body as its
 * description.
 */
package com.nd.sdp.android.mixgateway.exeception;

public class ConvertException extends InternalException {
  public ConvertException(String content) {
    super(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY(content));
  }
}
