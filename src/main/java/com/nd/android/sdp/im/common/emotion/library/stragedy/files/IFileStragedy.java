package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

/**
 * 获取文件路径的接口，
 */
public interface IFileStragedy {
    /**
     * 返回指定分组pGroup中图片资源pFileName的路径
     * @param pGroupName 所需获取的图片的分组
     * @param pFileName 所需获取图片的ID
     * @param pExt 所需获取图片的ID的后缀名
     * @return 图片的UR
     */
    @Deprecated
    String getImagePath(final String pGroupName, final String pFileName, final String pExt);

    /**
     * @param pGroupName 所需获取的图片的分组
     * @param pFileName 所需获取图片的ID
     * @param pExt 所需获取图片的ID的后缀名
     * @param extType 获取图片的类型，是大图还是小图
     * @return 图片的UR
     */
    String getImagePath(final String pGroupName, final String pFileName, final String pExt, final int extType);

    /**
     * 返回分组pGroup的icon的路径，URI格式同{@link IFileStragedy#getImagePath(String, String, String)}
     * @param pGroupName 所需获取图片的分组
     * @param pFileName 所需获取图片的ID
     * @param pExt 所需获取图片的ID的后缀名
     * @return 图片的UR
     */
    String getIconPath(final String pGroupName, final String pFileName, final String pExt);


    /**
     * 获取指定文件的大小
     * @param pContext 上下文
     * @param pGroupName 分组
     * @param pFileName 文件名称
     * @param pExt 文件的扩展名
     * @return 文件大小，单位字节B
     */
    long getFileSize(final Context pContext, final String pGroupName, final String pFileName, final String pExt);
}
