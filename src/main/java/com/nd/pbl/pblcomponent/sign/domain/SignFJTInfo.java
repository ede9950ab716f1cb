/*
 * Jackson-bound data holder for a sign-in response: a day count plus three nested objects, a Signs
 * wrapper, a Buddha block of background, title and text, and an array of SpecialDay entries.
 * Deserialization fills each field through its @JsonProperty name, and the class does no parsing
 * or checking of its own.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignFJTInfo {
    /**
     * Primitive int, so a response without "days" leaves it at 0 rather than null, and callers
     * cannot tell a missing count from a real zero.
     */
    @JsonProperty(value = "days")
    private int days;
    @JsonProperty(value = "signs")
    private Signs signs;
    @JsonProperty(value = "buddha")
    private Buddha buddha;
    /**
     * Stays null when the JSON has no "specialDays" key, so readers must check it before
     * iterating.
     */
    @JsonProperty(value = "specialDays")
    private SpecialDay[] specialDays;

    public Signs getSigns() {
        return signs;
    }

    public void setSigns(Signs signs) {
        this.signs = signs;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public SpecialDay[] getSpecialDays() {
        return specialDays;
    }

    public void setSpecialDays(SpecialDay[] specialDays) {
        this.specialDays = specialDays;
    }

    public Buddha getBuddha() {
        return buddha;
    }

    public void setBuddha(Buddha buddha) {
        this.buddha = buddha;
    }

    /**
     * Separate from SignMonthInfo.Signs: it carries one string under the same key, so the JSON
     * nests as "signs": {"signs": ...}.
     */
    public static class Signs {
        @JsonProperty(value = "signs")
        private String signs;
        public String getSigns() {
            return signs;
        }
        public void setSigns(String signs) {
            this.signs = signs;
        }
    }

    public static class SpecialDay {
        @JsonProperty(value = "text")
        private String text;
        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }
    }

    public static class Buddha {
        @JsonProperty(value = "background")
        private String background;
        @JsonProperty(value = "title")
        private String title;
        @JsonProperty(value = "text")
        private String text;
        public String getBackground() {
            return background;
        }
        public void setBackground(String background) {
            this.background = background;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }
    }
}
