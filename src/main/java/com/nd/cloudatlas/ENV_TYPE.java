package com.nd.cloudatlas;

import com.nd.cloudatlas.utils.Constant;

/**
 * The server environments CloudAtlas can report to.
 */
public enum ENV_TYPE {
    /** The production servers, as configured in Constant.HOST. */
    FORMAL;

    public String getHost() {
        return Constant.HOST;
    }
}
