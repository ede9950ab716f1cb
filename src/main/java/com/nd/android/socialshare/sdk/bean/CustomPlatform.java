/*
 * A platform entry with a caller-chosen display word and icon; the two-argument constructor uses
 * the display word as the keyword too.
 */
package com.nd.android.socialshare.sdk.bean;

import com.nd.sdp.imapp.fix.Hack;

public class CustomPlatform extends SnsPlatform {
    
    
    public CustomPlatform(String showWord, int icon) {
        super(showWord);
        mShowWord = showWord;
        mIcon = icon;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Lets the keyword differ from the word shown to the user.
     */
    public CustomPlatform(String keyWord, String showWord, int icon) {
        super(keyWord);
        mShowWord = showWord;
        mIcon = icon;
    }

    @Override
    public String toString() {
        // Lists keyword, display, icon, auth and binding fields for logging.
        return "CustomPlatform [keyword=" + mKeyword + ", showWord=" + mShowWord + ", icon="
                + mIcon + ", grayIcon=" + mGrayIcon + ", oauth=" + mOauth + ", bind=" + mBind
                + ", usid=" + mUsid + "]";
    }

    
}
