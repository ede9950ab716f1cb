package com.nd.smartcan.content.base.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Upload file policy: check the source, copy a byte range into cache, then clean up after the
 * upload.
 */
public interface IGetFile {

    /**
     * 判断是否文件可以上传
     * 
     * @param sourceFile
     *            文件
     * @return true 文件可以用，需要进行文件拷贝和上传
     */
    boolean isShouldUpLoad(Context context, File sourceFile);

    /**
     * 上传之后，处理上传过的文件
     * 
     * @param copyFile
     *            已上传的文件
     * @return true：处理成功，false：处理失败
     */
    boolean dealWithAfterUpLoad(File copyFile);

    /**
     * 得到缓存file文件
     * 
     * @param context
     * @param sourceFile
     * @param beginCopyPos
     * @param endPos
     * @return 复制出来的文件
     */
    File getCopyFile(Context context, RandomAccessFile sourceFile, long beginCopyPos, long endPos);

    /**
     * 得到缓存file文件
     * 
     * @param context
     * @param sourceFile
     * @param beginCopyPos
     * @param endPos
     * @param name
     *            生成的文件名称
     * @return 复制出来的文件
     */
    File getCopyFileWithName(Context context, String name, RandomAccessFile sourceFile, long beginCopyPos, long endPos);

}
