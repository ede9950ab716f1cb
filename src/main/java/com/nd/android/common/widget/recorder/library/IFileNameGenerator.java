package com.nd.android.common.widget.recorder.library;

/**
 * 文件生成器
 */
public interface IFileNameGenerator {
	/**
	 * 获取文件名称 
	 * @return 文件名称
	 */
	public String getFileName();
}
