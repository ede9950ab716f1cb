/*
 * Reads persisted transfer tasks through TaskOrmDao, converts each TaskRecord into a TaskInfo, and
 * forwards stop and pause requests to DataTransfer. Query methods return null rather than an empty
 * list when nothing matches. The singleton holds no state of its own.
 */
package com.nd.smartcan.content.obj;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataTransfer;

import java.util.ArrayList;
import java.util.List;

public class TasksManager {

	private static volatile TasksManager instance=null;

	public TasksManager() {
		if(Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from creating two instances.
	 */
	public static TasksManager getInstance(){

		if (instance == null) {
			synchronized (TasksManager.class) {
				if (instance == null) {
					instance = new TasksManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns every task for the tag in the order the DAO gives, or null when the query returns
	 * null or an empty list.
	 */
	protected List<TaskInfo> getTasks(String tag) {
		List<TaskRecord> list = null;
		ArrayList<TaskInfo> result = null;
		
		list = TaskOrmDao.queryTasks(tag);
		if(list != null && list.size() > 0){
			result = new ArrayList<TaskInfo>();
			for(int i = 0; i < list.size(); i++){
				TaskRecord taskRecord = list.get(i);
				TaskInfo taskInfo = taskRecordToTaskInfo(taskRecord);
				result.add(taskInfo);
			}
		}
		
		return result;
	}
	
	/**
	 * Uses the same conversion, narrowed by status and task type.
	 */
	protected List<TaskInfo> getTasks(String tag, int status, int taskType) {
		List<TaskRecord> list = null;
		ArrayList<TaskInfo> result = null;
		
		list = TaskOrmDao.queryTasks(tag, status, taskType);
		if(list != null && list.size() > 0){
			result = new ArrayList<TaskInfo>();
			for(int i = 0; i < list.size(); i++){
				TaskRecord taskRecord = list.get(i);
				TaskInfo taskInfo = taskRecordToTaskInfo(taskRecord);
				result.add(taskInfo);
			}
		}
		
		return result;
	}

	/**
	 * Returns null when no record matches both the id and the type.
	 */
	protected TaskInfo getTaskInfo(String taskId, int taskType) {
		TaskRecord taskRecord = null;
		TaskInfo taskInfo = null;
		
		taskRecord = TaskOrmDao.queryByTaskId(taskId,taskType);
		if(taskRecord != null){
			taskInfo = taskRecordToTaskInfo(taskRecord);
		}
		return taskInfo;
	}

	protected TaskInfo getTaskInfo(String taskId) {
		TaskRecord taskRecord = null;
		TaskInfo taskInfo = null;
		
		taskRecord = TaskOrmDao.queryByTaskId(taskId);
		if(taskRecord != null){
			taskInfo = taskRecordToTaskInfo(taskRecord);
		}
		return taskInfo;
	}

	/**
	 * Copies each field one to one; a new TaskRecord field must also be copied here, or TaskInfo
	 * leaves it at its default.
	 */
	private TaskInfo taskRecordToTaskInfo(TaskRecord taskRecord){
		TaskInfo taskInfo = null;
		
		if(taskRecord != null){
			taskInfo = new TaskInfo();
			taskInfo.setTaskId(taskRecord.getTaskId());
			taskInfo.setTaskType(taskRecord.getTaskType());
			taskInfo.setServiceName(taskRecord.getServiceName());
			taskInfo.setDentryId(taskRecord.getDentryId());
			taskInfo.setRemotePath(taskRecord.getRemotePath());
			taskInfo.setLocalFilePath(taskRecord.getLocalFilePath());
			taskInfo.setLocalTmpFilePath(taskRecord.getLocalTmpFilePath());
			taskInfo.setSignType(taskRecord.getSignType());
			taskInfo.setSign(taskRecord.getSign());
			taskInfo.setTotalLength(taskRecord.getTotalLength());
			taskInfo.setProcessedLength(taskRecord.getProcessedLength());
			taskInfo.setThumbSize(taskRecord.getThumbSize());
			taskInfo.setTag(taskRecord.getTag());
			taskInfo.setStatus(taskRecord.getStatus());
			taskInfo.setAuthType(taskRecord.getAuthType());
			taskInfo.setErrorInfo(taskRecord.getErrorInfo());
			taskInfo.setLastModify(taskRecord.getLastModify());
			taskInfo.setScope(taskRecord.getScope());
		}
		
		return taskInfo;
	}

	/**
	 * stop and pause both call DataTransfer.stop; the second argument is true for stop and false
	 * for pause.
	 */
	protected static boolean stop(String taskId){
		return DataTransfer.getInstance().stop(taskId,true);
    }

	protected static boolean pause(String taskId) {
		return DataTransfer.getInstance().stop(taskId,false);
    }

}
