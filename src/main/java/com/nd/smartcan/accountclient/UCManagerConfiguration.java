/*
 * Holds the UCManagerInterface implementation, fixed once built. The Builder collects it, and
 * build puts a new UCOManager in its place when none was given before copying it in. So
 * createDefault, or a builder without an implementation, always yields a UCOManager.
 */
package com.nd.smartcan.accountclient;

import com.nd.sdp.imapp.fix.Hack;

/**
 * UC登陆的管理配置类
 */
public final class UCManagerConfiguration {

    /**
     * UCManager 的实现
     */
    final UCManagerInterface ucManagerInterface;

    private UCManagerConfiguration(Builder builder) {
        ucManagerInterface = builder.ucManagerInterface;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UCManagerConfiguration createDefault() {
        return new Builder().build();
    }


    public static class Builder {
        /**
         * UCManager 的实现
         */
        private UCManagerInterface ucManagerInterface;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the builder for chaining; passing null lets build supply the default.
         */
        public Builder ucManagerInterface(UCManagerInterface ucManagerInterface) {
            this.ucManagerInterface = ucManagerInterface;
            return this;
        }

        private void initEmptyFieldsWithDefaultValues() {
            if (ucManagerInterface == null) {
                ucManagerInterface = new UCOManager();
            }
        }

        public UCManagerConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new UCManagerConfiguration(this);
        }
    }
}
