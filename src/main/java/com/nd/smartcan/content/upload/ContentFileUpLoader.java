/*
 * Declares an IFileUpLoader implementation whose only member is a no-argument constructor.
 */
package com.nd.smartcan.content.upload;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

public class ContentFileUpLoader implements IFileUpLoader {
    public ContentFileUpLoader() {
        // 保留对 Hack 类的引用，此分支不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
