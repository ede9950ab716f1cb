/*
 * One sub-response of an aggregated call. Jackson fills the status, description and headers. The
 * body is set separately as raw text and later turned into a typed value through a TypeConverter.
 */
package com.nd.sdp.android.mixgateway.gateway;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.android.mixgateway.converter.TypeConverter;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResponseX {
  @JsonProperty
  int status;
  @JsonProperty
  String statusDesc;
  @JsonProperty
  HashMap headers;
  /**
   * Ignored by Jackson, so it stays raw text. Result copies it in by hand through setBody.
   */
  @JsonIgnore
  String body;

  public ResponseX() {
  }

  public int getStatus() {
    return status;
  }

  public String getStatusDesc() {
    return statusDesc;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  /**
   * Returns null when the converter returns null or fails with a non-IO exception.
   */
  public <R> R convertBody(TypeConverter<R> converter) throws GatewayException, IOException {
    R t = null;
    try {
      t = converter.convert(this.body);
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      Log.d("MixGateway", "convertBody body: " + this.body);
      Log.e("MixGateway", "convertBody fail: " + e.getMessage());
      e.printStackTrace();
    }

    return t;
  }

  @Override
  public String toString() {
    String objString;
    try {
      objString = ObjectMapperUtils.getMapperInstance().writeValueAsString(this);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
      objString = e.getMessage();
    }

    return objString;
  }
}
