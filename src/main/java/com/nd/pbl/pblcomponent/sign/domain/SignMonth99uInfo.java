/*
 * Extends the monthly sign data with a background, an info list and a resign message, and inherits
 * the signs, calendar and parseToday logic from SignMonthInfo. It implements two SignModule
 * interfaces, so it can be passed wherever those are expected.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignMonth99uInfo extends SignMonthInfo implements SignModule.InfoListModule, SignModule.BackgroundModule {

    @JsonProperty(value = "background")
    private SignModule.BackgroundImpl background;

    /**
     * Read from the JSON key "baseInfo", not "infoList"; renaming the field leaves the mapping
     * alone, but changing the annotation breaks it.
     */
    @JsonProperty(value = "baseInfo")
    private SignModule.InfoListImpl[] infoList;

    @JsonProperty(value = "resignMsg")
    private String resignMsg;

    public SignModule.BackgroundImpl getBackground() {
        return background;
    }

    public void setBackground(SignModule.BackgroundImpl background) {
        this.background = background;
    }

    public SignModule.InfoListImpl[] getInfoList() {
        return infoList;
    }

    public void setInfoList(SignModule.InfoListImpl[] infoList) {
        this.infoList = infoList;
    }

    public String getResignMsg() {
        return resignMsg;
    }

    public void setResignMsg(String resignMsg) {
        this.resignMsg = resignMsg;
    }
}
