/*
 * Jackson model for a "result" object that holds a level background string and an array of medals,
 * each with a number and a picture URL. The getters absorb bad or missing data: the medal number
 * string is parsed leniently, and a missing medals array comes back empty.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CardHeaderErpInfo {
    @JsonProperty("result")
    private CardErpResult mCardErpResult;

    public CardErpResult getErpResult() {
        return mCardErpResult;
    }

    public static class CardErpMedals {
        @JsonProperty("number")
        private String mstrMedalNum = "";
        @JsonProperty("pic")
        private String mstrPicUrl = "";

        /**
         * Parses the "number" string as a long and returns 0 if it is empty, null, non-numeric or
         * too large; for example "12" gives 12 and "abc" gives 0.
         */
        public long getMedalNum() {
            long lMealNum = 0;
            try {
                lMealNum = Long.parseLong(mstrMedalNum);
            } catch (NumberFormatException ex) {
                // not a number, keep 0
            }
            return lMealNum;
        }

        public String getMedalPicUrl() {
            return mstrPicUrl;
        }
    }

    public static class CardErpResult {
        @JsonProperty("medals")
        private CardErpMedals[] mCardErpMedals;
        @JsonProperty("levelbg")
        private String mstrLevelBg = "";

        public String getLevelBg() {
            return mstrLevelBg;
        }

        public CardErpMedals[] getCardErpMedals() {
            // Returns a new empty array when the JSON had no "medals", so callers can loop without
            // checking for null.
            return null == mCardErpMedals ? new CardErpMedals[0] : mCardErpMedals;
        }
    }

}
