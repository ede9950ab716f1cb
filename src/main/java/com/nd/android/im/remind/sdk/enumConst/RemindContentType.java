/*
 * Each constant carries the lowercase string sent as the content type, and getValue returns it,
 * whereas name() would give the uppercase constant such as TEXT.
 */
package com.nd.android.im.remind.sdk.enumConst;

/**
 * 提醒内容的类型，发给服务端的 content 里 "type" 的取值（与 BaseAlarmContent 的子类型名一致）
 */
public enum RemindContentType {
    TEXT("text"),

    IMAGE("image"),

    AUDIO("audio"),

    FILE("file"),

    VIDEO("video");

    private String mValue = "";

    RemindContentType(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
