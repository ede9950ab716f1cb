/*
 * Describes where a storage folder should go: the storage type plus root, middle and target folder
 * names.
 */
package com.nd.sdp.im.common.utils.storage;

public interface IStoreInfoProvider {

    StoreType getStoreType();
    String getRootFolder();
    String getMiddleFolder();
    String getTargetFolder();
}
