/*
 * Parses a JSON response string into the target type given at construction, using the shared
 * Jackson mapper.
 */
package com.nd.sdp.android.mixgateway.converter;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.lang.reflect.Type;

public class JacksonTypeConverter<Output> extends TypeConverter<Output> {
  Type mType;

  public JacksonTypeConverter(Type type) {
    mType = type;
  }

  @Override
  public Output convert(String input) throws IOException {
    if (mType instanceof Class) {
      return (Output) ObjectMapperUtils.getMapperInstance().readValue(input, (Class<?>) mType);
    } else if (mType instanceof JavaType) {
      return ObjectMapperUtils.getMapperInstance().readValue(input, (JavaType) mType);
    } else {
      return null;
    }
  }
}
