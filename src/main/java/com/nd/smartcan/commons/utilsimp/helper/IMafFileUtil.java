package com.nd.smartcan.commons.utilsimp.helper;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * 文件操作帮助类
 *
 */
public interface IMafFileUtil {


    /**
     * 获取MAF临时文件目录的路径.
     */
    public File getTempDir();


    /**
     * 获取手机SD卡主目录的File,如果没有SD卡，将返回null
     *
     * @return SD卡主目录的File
     */
    public File getSDPath();


    /**
     * @param inputStream
     * @param extendedType 扩展名
     * @return
     * @Description InputStream 文件流 复制生成新的文件
     */
    public File fileInputNewGenerateFile(InputStream inputStream, String extendedType);

    /**
     * 拷贝文件并生成新的文件，.将目前缓存文件，拷贝，并生成能够预览带后缀的文件
     *
     * @param sourceFile 源文件
     * @return
     */
    public File fileInputNewGenerateFile(File sourceFile);

    /**
     * 复制文件
     *
     * @param sourceFile 读取
     * @param toFile     转向
     * @return true 复制成功
     */
    public boolean fileChannelCopy(File sourceFile, File toFile);

    /**
     * 在临时目录中生成新文件
     *
     * @param extendedType 扩展名
     * @return File 生成新文件
     */
    public File generateFilePath(String extendedType);


    /**
     * 生成唯一的文件名.
     *
     * @param extendedType 扩展名
     * @return 文件名 extendedType 为空时不带扩展名
     */
    public String generateUniqueFileName(String extendedType);

    /**
     * 获取文件唯一名称，若存在文件名称相同，后跟"(number)"
     * 重命名
     *
     * @param filePath
     * @return
     */
    public String getUniqName(String filePath, String suffix);

    /**
     * @param context
     * @return
     * @Description 获取专辑的
     */
    public String getAbulmString(Context context);

    /**
     * 根据源图片的路径返回 缓存图片的路径
     *
     * @param path 源图片路径
     * @return
     */
    public String getCachePhotoPath(String path);
}
