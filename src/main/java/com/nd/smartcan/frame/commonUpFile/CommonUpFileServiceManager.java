/*
 * Process-wide manager for upload tasks, obtained through instance(). addTask returns null for a
 * null task or an InputStreamDataTask. For other tasks it generates an id, sends database and file
 * tasks to the matching saveTaskToDb overload, and returns an empty string. The start, query,
 * status-update, save and id helpers return false or null.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.commonUpFile.Bean.BaseWantUpDataTask;
import com.nd.smartcan.frame.commonUpFile.Bean.DbDataTask;
import com.nd.smartcan.frame.commonUpFile.Bean.FileDataTask;
import com.nd.smartcan.frame.commonUpFile.Bean.InputStreamDataTask;

/**
 * 使用时先调用 instance() 方法获取该类
 */
public final class CommonUpFileServiceManager
{
    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * first, unlocked check.
     */
    private static volatile CommonUpFileServiceManager mManager = null;

    private CommonUpFileServiceManager()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CommonUpFileServiceManager instance()
    {
        // Double-checked locking: the outer test skips the lock once the instance exists. The
        // inner test stops two threads that both saw null from each creating an instance.
        if (mManager == null) {
            synchronized (CommonUpFileServiceManager.class) {
                if (mManager == null) {
                    mManager = new CommonUpFileServiceManager();
                }
            }
        }
        return mManager;
    }

    // 添加任务
    public String addTask(BaseWantUpDataTask refreshBean)
    {
        if (refreshBean == null || (refreshBean instanceof InputStreamDataTask)) {
            return null;
        }
        generateTaskId(refreshBean);
        // A task of any other subtype is not saved but still gets the empty-string result.
        if (refreshBean instanceof DbDataTask)
        {
            DbDataTask dbDataTask = (DbDataTask) refreshBean;
            saveTaskToDb(dbDataTask);
        }
        else if (refreshBean instanceof FileDataTask)
        {
            FileDataTask fileDataTask = (FileDataTask) refreshBean;
            saveTaskToDb(fileDataTask);
        }
        return "";
    }

    // 马上执行一次
    public boolean startTask(BaseWantUpDataTask refreshBean)
    {
        return false;
    }

    // 通过某些参数查询任务
    public BaseWantUpDataTask queryTask(String queryArgs) {
        return null;
    }

    // 更新任务状态
    private boolean updataTaskStatus(String status, String taskId)
    {
        return false;
    }

    // 存储任务
    private boolean saveTaskToDb(DbDataTask dbDataTask)
    {
        return false;
    }

    private boolean saveTaskToDb(FileDataTask fileDataTask)
    {
        return false;
    }

    // 生成任务id
    private String generateTaskId(BaseWantUpDataTask task) {
        return null;
    }
}
