/*
 * Common description of a locally stored file: its name, folder, size and MD5.
 */
package com.nd.sdp.im.editwidget.filetransmit;

public interface Storable {

    /**
     * 获取本地文件的文件名
     */
    String getStoreName();

    /**
     * 获取本地文件的文件夹
     */
    String getStoreFolder();

    /**
     * 获取文件大小
     */
    long getSize();

    /**
     * 获取MD5
     */
    String getMD5();
}
