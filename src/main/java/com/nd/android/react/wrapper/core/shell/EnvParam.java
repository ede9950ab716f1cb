/*
 * Holds the bridge and parameter map that the React modules read. Both fields are package-private,
 * stay null until bind sets them together, and are read again at each use.
 */
package com.nd.android.react.wrapper.core.shell;

import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * React容器生产实例化需要用到的环境参数
 */

public class EnvParam {
    // 回调环境中的bridge对象
    IBridge bridge;

    // 回调环境中的参数信息
    Map<String, Object> param;

    public EnvParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 给环境参数设置对象
    public void bind(IBridge bridge, Map<String, Object> param) {
        // Rebinding replaces both values, so modules reading later see the new pair.
        this.bridge = bridge;
        this.param = param;
    }
}
