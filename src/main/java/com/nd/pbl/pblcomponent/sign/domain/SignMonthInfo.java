/*
 * Base Jackson model for a month of sign-in data: the current sign state under "signs" and an
 * array of calendar days under "calendar". parseToday turns the sign state's date string into
 * three numbers. Subclasses such as SignMonth99uInfo reuse both fields and the method.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignMonthInfo {
    @JsonProperty(value = "signs")
    protected Signs signs;
    /**
     * Protected and capitalized; the JSON key is "calendar", so the field's own name has no effect
     * on the mapping.
     */
    @JsonProperty(value = "calendar")
    protected CalendarDay[] CalendarDays;

    public Signs getSigns() {
        return signs;
    }

    public void setSigns(Signs signs) {
        this.signs = signs;
    }

    /**
     * Returns the first four, next two and last two digits of signs.date only when the date is
     * exactly eight digits; otherwise it returns null, including when signs or its date is null.
     * Example: "12345678" gives {1234, 56, 78}, because no range check is made on the last two
     * parts.
     */
    public int[] parseToday()
    {
        int[] result = null;
        // matches requires the whole string to match, and \d without flags accepts only ASCII 0-9,
        // so the parseInt calls below cannot throw.
        if (signs != null && signs.getDate() != null && signs.getDate().matches("\\d{8}")) {
            result = new int[3];
            result[0] = Integer.parseInt(signs.getDate().substring(0, 4));
            result[1] = Integer.parseInt(signs.getDate().substring(4, 6));
            result[2] = Integer.parseInt(signs.getDate().substring(6, 8));
        }
        return result;
    }

    public CalendarDay[] getCalendarDays() {
        return CalendarDays;
    }

    public void setCalendarDays(CalendarDay[] calendarDays) {
        CalendarDays = calendarDays;
    }

    public static class Signs {
        @JsonProperty(value = "date")
        private String date;
        @JsonProperty(value = "status")
        private String status;
        @JsonProperty(value = "icon")
        private String icon;
        @JsonProperty(value = "processIcon")
        private String processIcon;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getProcessIcon() {
            return processIcon;
        }

        public void setProcessIcon(String processIcon) {
            this.processIcon = processIcon;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    public static class CalendarDay {

        @JsonProperty(value = "date")
        private String date;
        @JsonProperty(value = "status")
        private String status;
        @JsonProperty(value = "icon")
        private String icon;
        @JsonProperty(value = "text")
        private String text;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
