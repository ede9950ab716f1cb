/*
 * Upload data processor whose three IDataProcessor callbacks each return null and do no work with
 * the values they receive.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.util.Map;

/**
 * 上传任务的数据处理器，目前为空实现
 */
public class CommonUpFileIDataProcessor implements IDataProcessor {

    public CommonUpFileIDataProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object onPreExecute() {
        return null;
    }

    @Override
    public Object processData(final String strWebUrl, final String localPath, final IDataProcessListenerForAdapter dataProcessListenerForAdapter, final Object extra, final Map<String, Object> requestPropertyHashMap, final Object lastDealWith) throws Exception {
        // Returns null for any URL, local path, listener, extra object, request properties or
        // previous result.
        return null;
    }

    @Override
    public Object onPostExecute(final Object result) {
        return null;
    }

}
