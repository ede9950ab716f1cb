/*
 * Jackson model for a grid of function entries with column and row counts, plus a digest string
 * that is set after parsing. Two instances compare equal through the overload equals(FunctionInfo)
 * only when this one has a non-empty digest that matches the other's. It does not override
 * Object.equals, so collections and any call through an Object reference still compare by
 * identity.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FunctionInfo {
    @JsonProperty("items")
    private Function[] funcs;

    /**
     * Null when "layout_info" is absent; getLayoutInfo returns it without a check.
     */
    @JsonProperty("layout_info")
    private LayoutInfo layoutInfo;

    /**
     * Has no JSON mapping and stays empty until setDigest is called.
     */
    private String mstrDigest = "";

    private String getDigest() {
        return mstrDigest;
    }

    public void setDigest(String digest) {
        mstrDigest = digest;
    }

    public boolean equals(FunctionInfo target) {
        // An unset digest on this side always gives false, even when compared with itself; two
        // instances with the same non-empty digest give true.
        if (target == null || TextUtils.isEmpty(mstrDigest)) {
            return false;
        }
        return mstrDigest.equals(target.getDigest());
    }

    public static class LayoutInfo {
        @JsonProperty("columns")
        private int funcColNum;

        public int getFuncColNum() {
            return funcColNum;
        }

        public void setFuncColNum(int funcColNum) {
            this.funcColNum = funcColNum;
        }

        public int getFuncRowNum() {
            return funcRowNum;
        }

        public void setFuncRowNum(int funcRowNum) {
            this.funcRowNum = funcRowNum;
        }

        @JsonProperty("rows")
        private int funcRowNum;
    }

    public static class Function {

        @JsonProperty("badge_id")
        private String mBadgeId = "";

        public Function() {
            super();
        }

        /**
         * Returns the link when badge_id is null or empty, so every entry gets a non-empty id
         * whenever it has either value.
         */
        public String getmBadgeId() {
            if (null == mBadgeId || 0 >= mBadgeId.length()) {
                return funcUrl;
            } else {
                return mBadgeId;
            }
        }

        public String getFuncIcon() {
            return funcIcon;
        }

        public void setFuncIcon(String funcIcon) {
            this.funcIcon = funcIcon;
        }

        public String getFuncUrl() {
            return funcUrl;
        }

        public void setFuncUrl(String funcUrl) {
            this.funcUrl = funcUrl;
        }

        public String getFuncTitle() {
            return funcTitle;
        }

        public void setFuncTitle(String funcTitle) {
            this.funcTitle = funcTitle;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        @JsonProperty("icon")
        private String funcIcon = "";

        /**
         * red_link is stored apart from badge_id; getmBadgeId never falls back to it.
         */
        @JsonProperty("red_link")
        private String badgeUrl = "";

        @JsonProperty("link")
        private String funcUrl = "";

        @JsonProperty("title")
        private String funcTitle = "";

        /**
         * Stored as a string defaulting to "false", not as a boolean.
         */
        @JsonProperty("is_login")
        private String isLogin = "false";

        public String getBadgeUrl() {
            return badgeUrl;
        }

        public void setBadgeUrl(String badgeUrl) {
            this.badgeUrl = badgeUrl;
        }
    }

    @Nullable
    public Function[] getFuncs() {
        return funcs;
    }

    public void setFuncs(Function[] funcs) {
        this.funcs = funcs;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(LayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }
}
