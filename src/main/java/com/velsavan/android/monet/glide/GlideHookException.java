/*
 * Deprecated LoadException whose only constructor takes no arguments and passes a fixed failure
 * message to its parent.
 */
package com.velsavan.android.monet.glide;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadException;

/**
 * Glide框架hook类错误
 *
 */
@Deprecated
public class GlideHookException extends LoadException {

    public GlideHookException() {
        super("Glide hook FAIL!!");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
