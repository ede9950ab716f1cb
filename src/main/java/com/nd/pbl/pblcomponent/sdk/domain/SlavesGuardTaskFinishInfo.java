/*
 * Maps the "isFinish" JSON flag. The boxed Boolean stays null when the key is missing, rather than
 * defaulting to false.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SlavesGuardTaskFinishInfo {

    @JsonProperty("isFinish")
    private Boolean isFinish;

    public Boolean getFinish() {
        return isFinish;
    }

    public void setFinish(Boolean finish) {
        isFinish = finish;
    }

}
