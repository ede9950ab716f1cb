package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK's web page object (com.tencent.mm.sdk is not served). */
public class WXWebpageObject {
    public String webpageUrl;
}
