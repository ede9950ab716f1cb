/*
 * Holds the serializable description of a download task: a set of int state codes and, in the
 * nested DownItem, the task's url, local path, title, progress, size, version, type and extra
 * strings. DownItem works out its id from url and local path and does not store it.
 */
package com.soldedor.android.classical.setting.service.downloadservice;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Serializable {
	/**
	 * 空闲
	 */
	public final static int IDLE = 0;
	/**
	 * 忙碌
	 */
	public final static int BUSY = 1;
	/**
	 * 正在工作
	 */
	public final static int WORKING = 2;
	/**
	 * 停止
	 */
	public final static int STOP = 1;
	/**
	 * 暂停
	 */
	public final static int PAUSE = 3;
	/**
	 * 完成
	 */
	public final static int FINISH = 4;
	/**
	 * 下载发生异常
	 */
	public final static int ERROR = 5;
	/**
	 * 解压中
	 */
	public final static int UNZIP = 7;
	/**
	 * 正在校验
	 */
	public final static int UNZIP_CHECK = 8;

	/**
	 * WAITTING takes 6, the value between ERROR and UNZIP.
	 */
	public final static int WAITTING = 6;

	// task的信息
	public DownItem item = new DownItem();

	public TaskBean() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block leaves a reference to
		// Hack in the constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static class DownItem implements Serializable {
		/**
		 * downtask的id
		 */
		public String taskId;

		public String title;
		/**
		 * IDLE || BUSY || WORKING
		 */
		public int state;
		/**
		 * 下载地址
		 */
		public String url;
		/**
		 * 本地存储路径
		 */
		public String localFilePath;
		/**
		 * 下载进度
		 */
		public int progress;

		public int status;
		/**
		 * 文件总大小
		 */
		public String size;
		/**
		 * 版本
		 */
		public int version;
		/**
		 * 类型
		 */
		public String type;

		public List<String> others = new ArrayList<String>();

		public DownItem() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Does not read the taskId field. Each call builds a new DefaultKeyGenerator and derives
		 * the key from url and localFilePath, with true as the third argument.
		 */
		public String getTaskId() {
			DefaultKeyGenerator defaultKeyGenerator = new DefaultKeyGenerator();
			String key = defaultKeyGenerator.generate(url, localFilePath, true);
			return key;
		}
	}

}
