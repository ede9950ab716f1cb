/*
 * Builds a task key by joining URL, local path and direction; for example a, b, true gives
 * a||b||isDownFile=true.
 */
package com.nd.smartcan.datatransfer.assist.keying;

import com.nd.sdp.imapp.fix.Hack;

public class DefaultKeyGenerator implements IKeyGenerator {

    public DefaultKeyGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String generate(String fileURI, String targetPath, boolean isDownFile) {
        return fileURI + "||" + targetPath + "||isDownFile=" + isDownFile;
    }
}
