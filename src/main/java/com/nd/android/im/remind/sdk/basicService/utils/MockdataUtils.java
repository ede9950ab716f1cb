/*
 * Declares a class with no fields or methods beyond a no-argument constructor.
 */
package com.nd.android.im.remind.sdk.basicService.utils;

import com.nd.sdp.imapp.fix.Hack;

public class MockdataUtils {

    public MockdataUtils(){
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }
}
