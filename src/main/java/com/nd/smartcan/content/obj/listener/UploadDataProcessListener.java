/*
 * Adapts the transfer layer's per-file upload callbacks into task-keyed events for registered
 * IUploadProcessListener objects. keyGenerator derives a task id from the remote destination,
 * local path and direction. Progress, success and failure then go to every listener in
 * registration order. Speed is derived from the tmp* fields, which every task reported through one
 * instance shares. Every completion or failure removes the task's entry from
 * CSUploader.mDataProcessListenerMap, whatever the outcome.
 */
package com.nd.smartcan.content.obj.listener;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSUploader;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传过程监听
 * 
 */
public class UploadDataProcessListener implements IDataProcessListener
{
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();
    /**
     * Kept private, so registration goes only through addProcessListener and
     * removeProcessListener.
     */
    private List<IUploadProcessListener> listenerList = new ArrayList<IUploadProcessListener>();

    /**
     * tmpTime starts at 0, so the first progress call always takes the resampling branch.
     */
    long tmpTime;      //上一次记录值
    long tmpProgress;  //上一次记录值
    float tmpSpeed;    //上一次记录值

    public UploadDataProcessListener()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Ignores null and duplicate registrations, matching by equals.
     */
    public void addProcessListener(IUploadProcessListener listener)
    {
        if (null != listener)
        {
            if (!listenerList.contains(listener))
            {
                listenerList.add(listener);
            }
        }
    }

    public void removeProcessListener(IUploadProcessListener listener)
    {
        if (null != listener)
        {
            if (listenerList.contains(listener))
            {
                listenerList.remove(listener);
            }
        }
    }

    @Override
    public void onNotifyBeginExecute(String remoteDstPath, String localFilePath, boolean isDownFile)
    {
    }

    @Override
    public void onNotifyProgress(String remoteDstPath, String localFilePath, boolean isDownFile, long progress, long total)
    {
        String taskId = keyGenerator.generate(remoteDstPath, localFilePath, isDownFile);
        float speed = 0;

        try
        {
            long curTime = System.currentTimeMillis();
            // Truncates to whole seconds: an interval of 1500 ms counts as 1 second, and 800 ms
            // counts as 0.
            long timeInterval = (curTime-tmpTime)/1000; //秒差值
            long progressInterval = progress-tmpProgress;
            
            //说明：速度=进度差/时间差
            if ( timeInterval >= 1 )
            {
                // Whole-number division: 5000 units over 3 seconds gives 1666. The current time
                // and progress become the next baseline.
                speed = progressInterval/timeInterval;
                tmpSpeed = speed;
                tmpTime = curTime;
                tmpProgress = progress;
            }else
            {
                // Within the same second, the last computed speed is reported again.
                speed = tmpSpeed;
            }
        }catch(Exception e)
        {

        }
        for (int i = 0; i < listenerList.size(); i++)
        {
            listenerList.get(i).onNotifyProgress(taskId, progress, total,speed);
        }
    }

    @Override
    public void onNotifyPostExecute(String remoteDstPath, String localFilePath, boolean isDownFile, Object result)
    {
        String taskId = keyGenerator.generate(remoteDstPath, localFilePath, isDownFile);
        for (int i = 0; i < listenerList.size(); i++)
        {
            // Unlike the download side, a result that is not a Dentry, null included, is reported
            // to every listener as a failure with a generic exception.
            if (result != null && (result instanceof Dentry))
            {
                listenerList.get(i).onNotifySuccess(taskId, (Dentry) result);
            }
            else
            {
                listenerList.get(i).onNotifyFail(taskId, new Exception("上传失败"));
            }
        }
        // The entry is removed only after all listeners have been notified.
        if ( CSUploader.mDataProcessListenerMap.containsKey(taskId) )
        {
            //完成/失败均要清理对象
            CSUploader.mDataProcessListenerMap.remove(taskId);
        }
    }

    @Override
    public void onNotifyPostFail(String remoteDstPath, String localFilePath, boolean isDownFile, Exception e)
    {
        String taskId = keyGenerator.generate(remoteDstPath, localFilePath, isDownFile);
        for (int i = 0; i < listenerList.size(); i++)
        {
            // The transfer layer's exception is passed on unchanged to every listener.
            listenerList.get(i).onNotifyFail(taskId, e);
        }
        if ( CSUploader.mDataProcessListenerMap.containsKey(taskId) )
        {
            //完成/失败均要清理对象
            CSUploader.mDataProcessListenerMap.remove(taskId);
        }
    }
}
