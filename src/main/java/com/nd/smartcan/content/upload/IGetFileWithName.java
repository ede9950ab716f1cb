package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Like IGetFile.getCopyFile, but the temporary copy name includes the given file name.
 */
public interface IGetFileWithName {
    /**
     * 根据RandomAccessFile获得要上传的文件的方法
     * @param context               结构体获取缓存路径依赖上下文
     * @param sourceFile            要上传的源文件
     * @param name                  文件的名称
     * @param beginCopyPos          上传的开始位置
     * @param endPos                上传的结束位子,上传文件的总长度是endPos-beginCopyPos的长度
     * @return  返回要上传的文件
     */
    File getCopyFileWithName(Context context,String name,RandomAccessFile sourceFile, long beginCopyPos, long endPos);
}
