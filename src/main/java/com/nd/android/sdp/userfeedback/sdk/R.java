package com.nd.android.sdp.userfeedback.sdk;

public final class R {
  public static final class string {
    public static final int userfeedback_please_input = 0x7f0804e8;
  }
}
