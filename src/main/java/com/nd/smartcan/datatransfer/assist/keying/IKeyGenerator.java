package com.nd.smartcan.datatransfer.assist.keying;

/**
 * generation dataProcessEngine key
 */
public interface IKeyGenerator {
    /*
     * generation key
     */
    String generate(String remoteUrl, String localFilePath, boolean isDownFile);
}
