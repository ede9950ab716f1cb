package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 根据写出的文件获得要读的文件的接口
 */
public interface IGetFile {
    /**
     * 处理上传后文件的动作，比如删除等
     * @param copyFile  拷贝的文件,这个是拷贝以后的文件，如果需要删除的话，删除的是此文件
     * @return 如果成功返回true,失败返回false
     */
    boolean dealWithAfterUpLoad(File copyFile);

    /**
     * 根据RandomAccessFile获得要上传的文件的方法
     * @param context               结构体获取缓存路径依赖上下文
     * @param sourceFile            要上传的源文件
     * @param beginCopyPos          上传的开始位置
     * @param endPos                上传的结束位子,上传文件的总长度是endPos-beginCopyPos的长度
     * @return  返回要上传的文件
     */
    File getCopyFile(Context context,RandomAccessFile sourceFile, long beginCopyPos, long endPos);
}
