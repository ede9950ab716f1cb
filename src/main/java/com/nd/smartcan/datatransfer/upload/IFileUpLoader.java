package com.nd.smartcan.datatransfer.upload;

/**
 * 多媒体上传的接口
 *
 */
public interface IFileUpLoader {

}
