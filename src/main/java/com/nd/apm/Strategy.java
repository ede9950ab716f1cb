/*
 * Describes how logs are collected: whether to gather the full data set, and whether collection
 * happens while the app is in the background or the foreground. Instances come only from Builder,
 * since the constructor is private.
 */
package com.nd.apm;

/**
 * 收集策略类
 */
public class Strategy {

    /**
     * 是否收集全量数据
     */
    private boolean isFullQuantity;

    /**
     * 收集时机
     */
    private Opportunity state;

    private Strategy(Builder builder) {
        Strategy.this.state = builder.state;
        Strategy.this.isFullQuantity = builder.isFullQuantity;
    }

    public Opportunity getState() {
        return state;
    }

    public boolean isFullQuantity() {
        return isFullQuantity;
    }

    /**
     * 收集时机
     */
    public enum Opportunity {

        /**
         * 后台时收集日志
         */
        BACKGROUND,
        /**
         * 前台时收集日志
         */
        FOREGROUND
    }

    public static class Builder {
        private boolean isFullQuantity;
        private Opportunity state;

        public Builder state(Opportunity theState) {
            state = theState;
            return this;
        }

        public Builder fullQuantity(boolean isQuantity) {
            isFullQuantity = isQuantity;
            return this;
        }

        public Strategy build() {
            // An unset state defaults to BACKGROUND; fullQuantity, if never called, stays false.
            if (state == null) {
                state = Opportunity.BACKGROUND;
            }
            return new Strategy(this);
        }
    }
}
