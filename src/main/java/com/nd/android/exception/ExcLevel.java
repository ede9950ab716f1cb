/*
 * Three severity levels; toString gives the lowercase label stored in the level column and matched
 * by hasFatal.
 */
package com.nd.android.exception;

import com.nd.sdp.imapp.fix.Hack;

public enum ExcLevel {
    /**警告，一般级别*/
    WARN("warn"),
    /**错误，比较严重*/
    ERROR("error"),
    /**致命错误，特别严重*/
    FATAL("fatal");

    private String level;

    ExcLevel(String level){
        this.level = level;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        return level;
    }
}
