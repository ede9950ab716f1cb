/*
 * Lists the supported languages: Chinese (ZH) and English (EN).
 */
package com.nd.android.socialshare.sdk.bean;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 暂时仅此两种语言
 * 
 *
 */
public enum Language {
    ZH, EN;

    Language() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
