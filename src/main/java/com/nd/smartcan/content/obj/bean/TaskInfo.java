/*
 * Carries the state of one file-transfer task as a Serializable bean: identifiers, local and
 * remote paths, signing data, byte progress, status and error text. Each accessor stores or
 * returns a field without checks. Every field is a String or a primitive, so Java serialization
 * can write the whole task.
 */
package com.nd.smartcan.content.obj.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class TaskInfo implements Serializable {

	private String taskId;												// 任务ID
	private int taskType;												// 任务类型
	private String serviceName;											// 服务名称
	private String dentryId;											// 文件ID
	private String remotePath;											// 服务器存放路径
	private String localFilePath;										// 本地文件存放路径
	/**
	 * Public, unlike the other fields, so it can be read or written directly as well as through
	 * getLocalTmpFilePath and setLocalTmpFilePath.
	 */
	public String localTmpFilePath;										// 本地文件存放临时路径
	private String signType;											// 签名方式
	private String sign;												// 签名
	/**
	 * Nothing keeps processedLength within totalLength. A progress figure such as 512 of 2048
	 * bytes, or 25%, holds only if callers keep the two consistent.
	 */
	private long totalLength;											// 文件总长度
	private long processedLength;										// 已处理长度
	private long thumbSize;												// 缩略图大小
	private String tag;													// 标签
	/**
	 * status, taskType, authType and scope are bare ints with no constant or range check here, so
	 * any int is stored.
	 */
	private int status;													// 任务状态
	private int authType;												// 认证方式
	private String errorInfo;											// 错误提示
	/**
	 * Defaults to 0 until set, so an unset value is indistinguishable from an explicit 0.
	 */
	private long lastModify;											// 文件最后修改时间
	private int scope;													// 访问范围

	/**
	 * A new task starts with null strings and zero numbers until its setters run.
	 */
	public TaskInfo(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getDentryId() {
		return dentryId;
	}

	public void setDentryId(String dentryId) {
		this.dentryId = dentryId;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getLocalTmpFilePath() {
		return localTmpFilePath;
	}

	public void setLocalTmpFilePath(String localTmpFilePath) {
		this.localTmpFilePath = localTmpFilePath;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public long getProcessedLength() {
		return processedLength;
	}

	/**
	 * Overwrites rather than adds, so callers pass the running total of bytes processed, not the
	 * size of the latest chunk.
	 */
	public void setProcessedLength(long processedLength) {
		this.processedLength = processedLength;
	}

	public long getThumbSize() {
		return thumbSize;
	}

	public void setThumbSize(long thumbSize) {
		this.thumbSize = thumbSize;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public long getLastModify() {
		return lastModify;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

}
