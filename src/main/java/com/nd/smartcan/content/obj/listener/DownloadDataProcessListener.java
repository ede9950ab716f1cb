/*
 * Adapts the transfer layer's per-file download callbacks into task-keyed events for registered
 * IDownLoadProcessListener objects. Each callback turns the remote path, local path and direction
 * into a task id through keyGenerator. It then passes progress, success or failure to every
 * listener in registration order. Speed comes from the tmp* fields, which every task reported
 * through one instance shares. After completion or failure, the task's entry is removed from
 * CSDownLoader.mDataProcessListenerMap.
 */
package com.nd.smartcan.content.obj.listener;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSDownLoader;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载过程监听
 *
 */
public class DownloadDataProcessListener implements IDataProcessListener
{
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();
    /**
     * This list is public, but the add and remove methods keep it free of nulls and of duplicates
     * by equals.
     */
    public List<IDownLoadProcessListener> listenerList = new ArrayList<IDownLoadProcessListener>();

    /**
     * tmpTime starts at 0, so the first progress call always sees at least a second elapsed and
     * takes a fresh sample.
     */
    long tmpTime;
    long tmpProgress;
    float tmpSpeed;

    public DownloadDataProcessListener()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Null and already-registered listeners are ignored, so each listener receives every event
     * once.
     */
    public void addProcessListener(IDownLoadProcessListener listener)
    {
        if (null != listener)
        {
            if (!listenerList.contains(listener))
            {
                listenerList.add(listener);
            }
        }
    }

    public void removeProcessListener(IDownLoadProcessListener listener)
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
    public void onNotifyBeginExecute(String remotePath, String localFilePath, boolean isDownFile)
    {
    }

    @Override
    public void onNotifyProgress(String remotePath, String localFilePath, boolean isDownFile, long progress, long total)
    {
        String taskId = keyGenerator.generate(remotePath, localFilePath, isDownFile);
        float speed = 0;
        //按秒计算速度值，不足一秒时沿用上一次的速度
        try
        {
            long curTime = System.currentTimeMillis();
            // Integer division truncates to whole seconds: 1999 ms gives 1, and 999 ms gives 0.
            long timeInterval = (curTime-tmpTime)/1000; //秒差值
            long progressInterval = progress-tmpProgress;
            if ( timeInterval >= 1 )
            {
                // Long division truncates before the value is widened to float: 3001 units over 2
                // seconds gives 1500. This becomes the new sample point.
                speed = progressInterval/timeInterval;
                tmpSpeed = speed;
                tmpTime = curTime;
                tmpProgress = progress;
            }else
            {
                // Under a second since the last sample, the previous speed is reused instead of
                // reporting 0.
                speed = tmpSpeed;
            }
        }catch(Exception e)
        {

        }

        for (int i = 0; i < listenerList.size(); i++)
        {
            listenerList.get(i).onNotifyProgress(taskId, progress, total, speed);
        }
    }

    @Override
    public void onNotifyPostExecute(String remotePath, String localFilePath, boolean isDownFile, Object result)
    {
        String taskId = keyGenerator.generate(remotePath, localFilePath, isDownFile);
        for (int i = 0; i < listenerList.size(); i++)
        {
            // Only a File result produces a success callback. Any other result, including null,
            // notifies no listener, but the map entry is still removed.
            if (result != null && (result instanceof File))
            {
                listenerList.get(i).onNotifySuccess(taskId, (File) result);
                
            }
        }
        // Runs after the listeners are notified, so they see the task id while its entry still
        // exists.
        if ( CSDownLoader.mDataProcessListenerMap.containsKey(taskId) )
        {
            CSDownLoader.mDataProcessListenerMap.remove(taskId);
        }

    }

    @Override
    public void onNotifyPostFail(String remotePath, String localFilePath, boolean isDownFile, Exception e)
    {
        String taskId = keyGenerator.generate(remotePath, localFilePath, isDownFile);
        for (int i = 0; i < listenerList.size(); i++)
        {
            // Each listener receives the same exception instance passed in by the transfer layer.
            listenerList.get(i).onNotifyFail(taskId, e);
        }
        if ( CSDownLoader.mDataProcessListenerMap.containsKey(taskId) )
        {
            CSDownLoader.mDataProcessListenerMap.remove(taskId);
        }

    }
}
