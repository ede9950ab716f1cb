/*
 * Keeps task records in the database and reads them back through one shared DAO instance, for both
 * upload and download tasks. Each static method builds a map from field name to value and passes
 * it to the inherited query. It then reduces the result to a list, a single record or a boolean.
 * Lookups return null when the query fails with SQLException. createOrUpdate uses queryByTaskId to
 * decide between insert and update.
 */
package com.nd.smartcan.content.obj.ormlite;

import android.database.SQLException;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有下载，或上传，只有通过Dao来操作
 * 
 *
 */
public class TaskOrmDao extends OrmDao<TaskRecord, Integer>
{

    /**
     * The only instance, since the constructor is private; every static method below goes through
     * it.
     */
    static TaskOrmDao taskOrmDao = new TaskOrmDao();

    private TaskOrmDao()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将关键字中的单引号进行转义
     * 
     * @param keyWord
     *            搜索的关键字
     * @return 字符串
     */
    public static String sqliteEscape(String keyWord)
    {
        // Each single quote is doubled, so "it's" becomes "it''s"; a null keyWord throws
        // NullPointerException here.
        keyWord = keyWord.replace("'", "''");
        return keyWord;
    }

    /**
     * 根据tag来查询任务，即根据任务所归属的业务来查询
     * 
     * @param tag
     *            用户自己定义的标识符
     * @return 获得List<TaskRecord>，如果没有返回null
     */
    public static List<TaskRecord> queryTasks(String tag)
    {
        List<TaskRecord> listRecord = null;
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            // An empty or null tag adds no condition, so the map passed to query may be empty.
            if(!TextUtils.isEmpty(tag))
            {
                mapField.put("tag", tag);
            }
            listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            return listRecord;
        }
        catch (SQLException e)
        {
        }
        // Reached only after SQLException from query, when listRecord was never assigned and is
        // still null.
        return listRecord;
    }

    /**
     * 根据tag、状态和任务类型来查询任务，status不大于0时不按状态过滤，taskType为 -1 时不按类型过滤
     * 
     * @param tag
     *            标识，可以在生成TaskManager时设置
     * @param status
     *            任务状态
     * @param taskType
     *            任务类型
     * @return 获得List<TaskRecord>，如果没有返回null
     */
    public static List<TaskRecord> queryTasks(String tag, int status,
            int taskType)
    {
        List<TaskRecord> listRecord = null;
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            if(!TextUtils.isEmpty(tag))
            {
                mapField.put("tag", tag);
            }
            // Only positive statuses filter; with tag "a", status 0 and taskType -1 the map holds
            // just {tag: "a"}.
            if(status > 0)
            {
                mapField.put("status", status);
            }
            if(taskType != -1)
            {
                mapField.put("taskType", taskType);
            }
            listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            return listRecord;
        }
        catch (SQLException e)
        {
        }
        return listRecord;
    }

    /**
     * 根据taskId和任务类型来查询任务
     * 
     * @param saveTaskId
     *            任务的taskId
     * @param taskType
     *            任务类型
     * @return 获得任务
     */
    public static TaskRecord queryByTaskId(String saveTaskId, int taskType)
    {
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            // The id is escaped before matching; a null id throws NullPointerException, which the
            // SQLException handler does not catch.
            mapField.put("taskId", sqliteEscape(saveTaskId));
            mapField.put("taskType", taskType);
            List<TaskRecord> listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            if (listRecord.size() > 0)
            {
                // Only the first match is returned; other records with the same taskId and
                // taskType are ignored.
                return listRecord.get(0);
            }
        }
        catch (SQLException e)
        {
        }
        // Also the result when the list is empty or query threw SQLException, so null does not
        // tell those cases apart.
        return null;
    }

    /**
     * Same lookup as the two-argument form, but it matches on taskId alone, across all task types.
     */
    public static TaskRecord queryByTaskId(String saveTaskId)
    {
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            mapField.put("taskId", sqliteEscape(saveTaskId));
            List<TaskRecord> listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            if (listRecord.size() > 0)
            {
                return listRecord.get(0);
            }
        }
        catch (SQLException e)
        {
        }
        return null;
    }
    
    public static TaskRecord queryByMd5(String md5)
    {
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            mapField.put("sign", md5);
            // Restricted to taskType 2, the same type the download queries below use; md5 is
            // passed without escaping.
            mapField.put("taskType", 2);
            List<TaskRecord> listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            if (listRecord.size() > 0)
            {
                return listRecord.get(0);
            }
        }
        catch (SQLException e)
        {
        }
        return null;
    }
    
    /**
     * 根据taskId来删除任务的记录，注意使用此方法时没有删除缓存中的文件
     * 
     * @param saveTaskId
     *            任务的taskId
     * @return 是否成功
     */
    public static boolean delete(String saveTaskId)
    {
        try {
            // Every record with this taskId is removed, whatever its taskType.
            List<TaskRecord> listRecord = taskOrmDao.query("taskId",
                    sqliteEscape(saveTaskId));
            if (listRecord == null)
            {
                return false;
            }
            for (int i = 0; i < listRecord.size(); i++)
            {
                Integer id = listRecord.get(i).getSaveId();
                // Rows are removed one at a time by saveId, and nothing here undoes earlier
                // deletions if a later one throws.
                taskOrmDao.delete(id);// 删除数据库任务文件
            }
        }
        catch (SQLException e)
        {
            return false;
        }
        // True also when no record matched and nothing was deleted.
        return true;

    }

    /**
     * 根据taskId和任务类型，创建任务并保存，或者更新任务
     * 
     * @param saveTaskId
     *            要保存的任务
     * @return 是否成功
     */
    public static boolean createOrUpdate(TaskRecord saveTaskId)
    {
        boolean isSuccess = false;
        if (null == saveTaskId)
        {
            return false;
        }
        // Existence is decided by taskId plus taskType, so the same taskId under another type
        // leads to an insert.
        TaskRecord task = queryByTaskId(saveTaskId.getTaskId(), saveTaskId.getTaskType());
        if (null == task)
        {
            isSuccess = taskOrmDao.insert(saveTaskId);
        }
        else
        {
            int nResult = taskOrmDao.update(saveTaskId);
            // Success requires exactly one affected row; zero or several count as failure.
            if (nResult == 1)
            {
                isSuccess = true;
            }
            else
            {
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    public static boolean updateData(TaskRecord data)
    {
        boolean isSuccess = false;
        if (null == data)
        {
            return false;
        }
        // Unlike createOrUpdate, no lookup is done first, so a record not yet stored simply yields
        // a result other than 1 and false.
        int nResult = taskOrmDao.update(data);
        if (nResult == 1)
        {
            isSuccess = true;
        }
        else
        {
            isSuccess = false;
        }
        return isSuccess;
    }
    
    /**
     * 根据dentryId来查询状态为2的下载任务
     * 
     * @param dentryId
     *            资源标识符
     * @return 获得List<TaskRecord>，如果没有返回null
     */
    public static List<TaskRecord> queryDownloadTaskByDentryId(String dentryId)
    {
        List<TaskRecord> listRecord = null;
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            // Without a dentryId, every record with status 2 and taskType 2 is returned.
            if(!TextUtils.isEmpty(dentryId))
            {
                mapField.put("dentryId", dentryId);
            }
            // Both status and taskType are fixed at 2, whatever the caller passes.
            mapField.put("status", 2);
            mapField.put("taskType", 2);
            listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            return listRecord;
        }
        catch (SQLException e)
        {
        }
        return listRecord;
    }
    
    public static List<TaskRecord> queryDownloadTaskByRemotePath(String remotePath)
    {
        List<TaskRecord> listRecord = null;
        try {
            Map<String, Object> mapField = new HashMap<String, Object>();
            // As with dentryId, an empty remotePath drops that condition and leaves only the
            // status and type filters.
            if(!TextUtils.isEmpty(remotePath))
            {
                mapField.put("remotePath", remotePath);
            }
            mapField.put("status", 2);
            mapField.put("taskType", 2);
            listRecord = taskOrmDao.query(mapField);
            if (listRecord == null)
            {
                return null;
            }
            return listRecord;
        }
        catch (SQLException e)
        {
        }
        return listRecord;
    }

}
