package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;

/**
 * 需要上传文件需要符合哪些策略的接口
 */
public interface IUpLoadFileStrategy {
    /**
     * 是否需要上传文件的策略判断
     * @param context  上下文
     * @param file     当前上传的文件
     * @return 文件需要上传返回true，否则，返回false
     */
    boolean isShouldUpLoad(Context context,File file);
}
