package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.util.Map;

/**
 * 针对数据的处理接口
 *
 */
public interface IDataProcessor {

    /**
     * Hook called before processing; its result is not used by the download processor shown.
     */
    Object onPreExecute();

    /**
     * Performs the transfer; path and cacheKey receive the remote file info and local file path,
     * and a null result means cancelled or paused.
     */
    Object processData(String path, String cacheKey, IDataProcessListenerForAdapter listener, Object object,
                       Map<String, Object> requestPropertyHashMap, Object lastDealWith) throws Exception;

    /**
     * 实现：1. 表示要将下载{@link Response}数据传递到哪个层级;
     * 如果要将处理的结果传递到顶层{@link AbstractDataTransferTool #show(android.view.View)}处
     * ，那返回值为最底层数据, {@code  public ImageResponse  handleResponse(ImageResponse
     * result)
     * {
     * Object tobeBind = onPostExecute(result);
     * ......
     * </ 不做任何事情，直接返回值为最底层数据, return postExecuteRet;>}
     * <p/>
     * 2. postExeRet处理之后的结果，更新本地缓存
     *
     * @param postExecuteRet {@code IDataProcessor.processData}中处理后的结果
     * @return 该设计的目的在于，有的时候，也许我们使用一种方式，不能一步到位，那可以在该地方进行处理
     */
    Object onPostExecute(Object postExecuteRet);
}
