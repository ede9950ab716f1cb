/*
 * Identity converter that returns the raw response text unchanged, null included.
 */
package com.nd.sdp.android.mixgateway.converter;

import java.io.IOException;

public class StringTypeConverter extends TypeConverter<String> {
  @Override
  public String convert(String input) throws IOException {
    return input;
  }
}
