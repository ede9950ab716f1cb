/*
 * Holds one console message's level, text, source id and line number; all four are set once in the
 * constructor and are only read afterwards, through the accessors.
 */
package com.nd.smartcan.webview.global;

import android.webkit.ConsoleMessage;

import com.nd.sdp.imapp.fix.Hack;

public class CommonConsoleMessage {
    public CommonConsoleMessage(ConsoleMessage.MessageLevel messageLevel, String string, String sourceId,
            int lineNumber) {
        mLevel = messageLevel;
        mMessage = string;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ConsoleMessage.MessageLevel messageLevel() {
        return mLevel;
    }

    public String message() {
        return mMessage;
    }

    public String sourceId() {
        return mSourceId;
    }

    public int lineNumber() {
        return mLineNumber;
    }

    private ConsoleMessage.MessageLevel mLevel;

    private String mMessage;

    private String mSourceId;

    private int mLineNumber;

}
