/*
 * Mutable pair of code and description used as an error status. It uses 422 for unparseable
 * bodies, 500 for gateway server errors and 1000 for unknown errors.
 */
package com.nd.sdp.android.mixgateway.exeception;

public class Status {
  private static final int CLIENT_ERROR_UNPROCESSABLE_ENTITY_CODE = 422;
  public static final int STATUS_UNKNOWN_ERROR = 1000;

  /**
   * Each call builds a new Status, so the description belongs to that one error.
   */
  public static final Status CLIENT_ERROR_UNPROCESSABLE_ENTITY(String responseBody) {
    return new Status(CLIENT_ERROR_UNPROCESSABLE_ENTITY_CODE, responseBody);
  }

  /**
   * One shared instance with no description. Unlike the two factory methods, it is not rebuilt per
   * error.
   */
  public static final Status SERVER_ERROR = new Status(500);

  public static final Status UNKNOWN_ERROR(String descr) {
    return new Status(STATUS_UNKNOWN_ERROR, descr);
  }

  int mCode;
  String mDescription;

  public Status(int mCode) {
    this.mCode = mCode;
  }

  public Status(int mCode, String mDescription) {
    this.mCode = mCode;
    this.mDescription = mDescription;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    this.mDescription = description;
  }

  public int getCode() {
    return mCode;
  }

  public void setCode(int code) {
    this.mCode = code;
  }
}
