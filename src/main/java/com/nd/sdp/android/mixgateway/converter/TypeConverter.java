/*
 * Base contract that turns a response body string into a typed value.
 */
package com.nd.sdp.android.mixgateway.converter;

import java.io.IOException;

public abstract class TypeConverter<Output> {
  public abstract Output convert(String input) throws IOException;
}
