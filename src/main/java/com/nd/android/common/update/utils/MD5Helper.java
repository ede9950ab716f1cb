/*
 * Computes a file's MD5 string through the shared MD5 utility. It accepts either a File or a path
 * string, and a path is wrapped in a File first.
 */
package com.nd.android.common.update.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;

public class MD5Helper {


    public MD5Helper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文件的md5
     * @param file 文件
     * @return  MD5字符串
     */
    public static String getFileMD5(File file) {
        return MD5.getFileMD5(file);
    }

    public static String getFileMD5(String filepath){

        File file = new File(filepath);
        return getFileMD5(file) ;
    }


}
