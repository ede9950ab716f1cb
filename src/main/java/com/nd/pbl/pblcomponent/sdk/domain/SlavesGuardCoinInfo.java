/*
 * Maps a JSON response shaped like {"result":{"guardCoin":...}}. The coin value is kept as a
 * String, and result stays null when that key is absent.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 兵力培养的金币信息
 */
public class SlavesGuardCoinInfo {

    @JsonProperty("result")
    private Result result;

    public static class Result {

        @JsonProperty("guardCoin")
        private String guardCoin;

        public String getGuardCoin() {
            return guardCoin;
        }

        public void setGuardCoin(String guardCoin) {
            this.guardCoin = guardCoin;
        }
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


}
