package com.nd.smartcan.frame.commonUpFile;

/**
 * 上传过程监听，后台传什么数据我们不管,
 * 我们只管把整个后台的返回体传给使用者
 */
public interface IUpDataProcessListener {
    //是否开启进度监听===================================================================
    public boolean openProgressNotice();

    // 开始上传任务=======================================================================
    public void onNotifyBeginExecute(String strWebUrl, String localPath);

    // 上传任务失败===========================================================================
    public void onNotifyPostFail(String strWebUrl, String localPath, Exception e);

    // 上传任务进度更新=================================================================
    public void onNotifyProgress(String strWebUrl, String localPath, long hadSend, long totalNeedSend);

    // 上传任务成功============================================================================
    public void onNotifyPostExecute(String strWebUrl, String localPath, Object result);

}
