package com.nd.smartcan.commons.utilsimp.helper;

import android.graphics.Bitmap;

/**
 * JS临时文件管理者.<br>
 * 接口化
 * 提供生成临时文件接口适配
 *
 */
public interface IJsTempFileManager {
    /**
     * 清除临时文件目录。
     */
    public void newJsTempFileManager();

    /**
     * 将bitmap 生成一个临时文件
     *
     * @param bitmap
     * @param extendedType
     * @return 生成的文件名
     */
    public String getUUid(Bitmap bitmap, Bitmap.CompressFormat extendedType);

}
