/*
 * Upload task whose source is an InputStream, adding the stream, its length in bytes and a
 * progress listener to the base task; getInputStream returns the private mInputStream field, while
 * length and listener default to 0 and null until overridden.
 */
package com.nd.smartcan.frame.commonUpFile.Bean;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.commonUpFile.IUpDataProcessListener;

import java.io.InputStream;

public class InputStreamDataTask extends BaseWantUpDataTask {
    private InputStream mInputStream;

    public InputStreamDataTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 输入流
     */
    public InputStream getInputStream() {
        return mInputStream;
    }

    /**
     * 指定文件流长度（单位 字节）
     */
    public long getInputStreamLength() {
        return 0;
    }

    /**
     * @return 上传监听器
     */
    public IUpDataProcessListener getListener() {
        return null;
    }

}
