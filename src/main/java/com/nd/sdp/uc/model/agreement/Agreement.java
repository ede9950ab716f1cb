/*
 * Holds one user agreement read from JSON by Jackson, where @JsonProperty binds each private field
 * to a snake_case key. With no setters, Jackson fills the annotated fields directly, and callers
 * read them through the getters. The items list holds AgreementDetail entries; mSdpAppId has no
 * getter, so it is only reachable through JSON mapping.
 */
package com.nd.sdp.uc.model.agreement;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * uc用户协议
 */
public class Agreement {

    @JsonProperty("display")
    private int mDisplay;
    @JsonProperty("protocol_content")
    private String mProtocolContent;
    @JsonProperty("checkout_mode")
    private int mCheckoutMode;
    @JsonProperty("language")
    private String mLanguage;
    @JsonProperty("update_time")
    private long mUpdateTime;
    @JsonProperty("sdp_app_id")
    private String mSdpAppId;
    @JsonProperty("items")
    private List<AgreementDetail> mItems;

    /**
     * The public no-argument constructor lets Jackson create the object; its body has no effect
     * because Boolean.FALSE unboxes to false.
     */
    public Agreement() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getDisplay() {
        return mDisplay;
    }

    public String getProtocolContent() {
        return mProtocolContent;
    }

    public int getCheckoutMode() {
        return mCheckoutMode;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public List<AgreementDetail> getItems() {
        return mItems;
    }
}
