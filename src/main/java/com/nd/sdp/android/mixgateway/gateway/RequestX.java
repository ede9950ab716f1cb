/*
 * Describes one sub-request of an aggregated gateway call and is the element type of the list that
 * ServiceApi posts. It is built through the Builder. The body is held as a string but crosses JSON
 * as a node: getBodyJSON parses it on output, and setBodyString flattens incoming JSON back to
 * text.
 */
package com.nd.sdp.android.mixgateway.gateway;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class RequestX {
  @JsonProperty
  String url;
  @JsonProperty
  String alias;
  @JsonProperty
  String method;
  @JsonProperty
  HashMap<String, String> headers;
  @JsonProperty
  String body;

  /**
   * Private, so instances come only from the Builder, clone or Jackson.
   */
  private RequestX() {
  }

  public String getUrl() {
    return url;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public String getAlias() {
    return alias;
  }

  public String getMethod() {
    return method;
  }

  public HashMap<String, String> getHeaders() {
    return headers;
  }

  public String getBody() {
    return body;
  }

  /**
   * Bound to the "body" property on output, so a body of {"a":1} is written as a nested object,
   * not as an escaped string.
   */
  @JsonGetter("body")
  public JsonNode getBodyJSON() {

    JsonNode bodyJSON = NullNode.instance;

    try {
      // Null or blank bodies stay NullNode and serialize as JSON null.
      if (body != null && body.trim().length() > 0) {
        bodyJSON = new ObjectMapper().readTree(this.body);
        // Only objects and arrays pass. A scalar body such as 42 is logged and replaced by null,
        // and so is invalid JSON in the catch below.
        if (bodyJSON instanceof ObjectNode || bodyJSON instanceof ArrayNode) {
          return bodyJSON;
        } else {
          Log.e("MixGateway", "unsupport JsonNode type = " + bodyJSON.getNodeType().toString()  + ", value = " + body);
          bodyJSON = NullNode.instance;
        }
      }
    } catch (IllegalArgumentException | NullPointerException | IOException e) {
      Log.e("MixGateway", "getBodyJSON readTree fail: " + e.getMessage());
      bodyJSON = NullNode.instance;
    }

    return bodyJSON;
  }

  @JsonSetter("body")
  public void setBodyString(JsonNode body) {
    // A null argument leaves the current body unchanged. Otherwise the node's JSON text is stored.
    if (body != null) {
      this.body = body.toString();
    }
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

  @Override
  protected Object clone() throws CloneNotSupportedException {
    RequestX requestX = new RequestX();
    requestX.url = this.url;
    requestX.alias = this.alias;
    requestX.method = this.method;
    requestX.headers = new HashMap<String, String>();
    if (this.headers != null && !this.headers.isEmpty()) {
      Iterator<String> keyIt = this.headers.keySet().iterator();
      while (keyIt.hasNext()) {
        String keyTemp = keyIt.next();
        requestX.headers.put(keyTemp, this.headers.get(keyTemp));
      }
    }
    requestX.body = this.body;
    return requestX;
  }

  public static class Builder {
    String mUrl;
    String mAlias;
    String mMethod;
    HashMap<String, String> mHeaders;
    String mBody;

    public Builder() {
    }

    public Builder url(String url) {
      this.mUrl = url;
      return this;
    }

    public Builder alias(String alias) {
      this.mAlias = alias;
      return this;
    }

    public Builder method(String method) {
      this.mMethod = method;
      return this;
    }

    /**
     * Creates the map lazily. A later headers call replaces it.
     */
    public Builder header(String headerName, String headerValue) {
      if (mHeaders == null) {
        mHeaders = new HashMap<String, String>();
      }

      mHeaders.put(headerName, headerValue);
      return this;
    }

    /**
     * Keeps the caller's map by reference, so later header calls write into that same map.
     */
    public Builder headers(HashMap<String, String> headers) {
      this.mHeaders = headers;
      return this;
    }

    /**
     * Blank text is normalised to null, so a body of only spaces produces a request with no body.
     */
    public Builder body(String body) {
      if (body != null && body.trim().length() > 0) {
        this.mBody = body;
      } else {
        this.mBody = null;
      }
      return this;
    }

    /**
     * Passes the builder's header map over without copying, so requests created from one builder
     * share their headers.
     */
    public RequestX create() {
      RequestX requestX = new RequestX();

      requestX.url = this.mUrl;
      requestX.alias = this.mAlias;
      requestX.method = this.mMethod;
      requestX.headers = this.mHeaders;
      requestX.body = this.mBody;

      return requestX;
    }
  }
}
