/*
 * Encodes a URL by parsing it with OkHttp's HttpUrl and printing it back, which yields its
 * canonical encoded form.
 */
package com.nd.smartcan.coreimp.restful;

import com.nd.sdp.imapp.fix.Hack;

import okhttp3.HttpUrl;

public class RequestDelegateImplImp implements IRequestDelegateImpl {
    public RequestDelegateImplImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String httpUrlEncode(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for input it cannot parse, and then the input string is
        // returned unchanged.
        String encodedUrl = httpUrl != null ? httpUrl.toString() : url;
        return encodedUrl;
    }
}
