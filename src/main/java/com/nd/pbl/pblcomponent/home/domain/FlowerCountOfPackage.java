/*
 * Jackson model for a flower count nested under "result". getFlowerCount returns 0 when the result
 * object is missing, and otherwise returns its "number" value.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlowerCountOfPackage {
    @JsonProperty("result")
    private FlowerCount mResult;

    public long getFlowerCount() {
        return mResult == null ? 0 : mResult.getFlowerCount();
    }

    public static class FlowerCount {
        @JsonProperty("number")
        private long mlFlowerCount;

        long getFlowerCount() {
            return mlFlowerCount;
        }
    }
}
