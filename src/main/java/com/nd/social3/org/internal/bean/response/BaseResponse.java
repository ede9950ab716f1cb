/*
 * Base for response beans whose toString renders the object as JSON through Util.obj2json.
 */
package com.nd.social3.org.internal.bean.response;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;

/**
 * 返回结果基类
 */
public abstract class BaseResponse {
    public BaseResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // On IOException the stack trace is printed and Object's default string is returned.
        try {
            return Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
