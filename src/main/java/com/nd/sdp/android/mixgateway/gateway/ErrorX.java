/*
 * Jackson-mapped error payload from the gateway. Result.loadFromString first tries to read the
 * whole response as one of these and treats a successful read as a server error.
 */
package com.nd.sdp.android.mixgateway.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

public class ErrorX {
  @JsonProperty
  String code;
  @JsonProperty
  String message;
  @JsonProperty
  String detail;
  @JsonProperty
  String requestId;
  @JsonProperty
  String hostId;
  @JsonProperty
  JsonNode cause;
  @JsonProperty
  String serverTime;
  @JsonProperty
  String localizedMessage;

  String mResponseBody;

  public ErrorX(String message) {
    this.message = message;
  }

  public ErrorX() {
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public String getDetail() {
    return detail;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getHostId() {
    return hostId;
  }

  public JsonNode getCause() {
    return cause;
  }

  public String getServerTime() {
    return serverTime;
  }

  public String getLocalizedMessage() {
    return localizedMessage;
  }

  public void setResponseBody(String body) {
    mResponseBody = body;
  }

  public String getResponseBody() {
    return mResponseBody;
  }

  /**
   * Serializes with the shared mapper. If serialization fails, it returns the exception message,
   * so toString never throws JsonProcessingException.
   */
  @Override
  public String toString() {
    String objString = null;
    try {
      objString = ObjectMapperUtils.getMapperInstance().writeValueAsString(this);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
      objString = e.getMessage();
    }

    return objString;
  }
}
