package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's shared message (com.tencent.mm.sdk is not served): its title,
 * text and the object it carries.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
