package com.nd.android.im.remind.sdk.enumConst;

/**
 * 提醒内容的类型，发给服务端的 content 里 "type" 的取值
 */
public enum RemindContentType {
    TEXT("TEXT"),

    IMAGE("IMAGE"),

    AUDIO("AUDIO"),

    FILE("FILE"),

    VIDEO("VIDEO");

    private String mValue = "";

    RemindContentType(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
