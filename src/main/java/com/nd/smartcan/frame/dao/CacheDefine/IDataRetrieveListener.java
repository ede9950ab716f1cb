package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

/** 
 * Model直接读取接口
 *   Model 分开 cache和Server的处理方法
 */
public interface IDataRetrieveListener<T> {
	/**
	 * 接受从Cache中获取数据后的处理
	 * @param t 返回model对象
	 * @param callBackListener
	 */
	public void onCacheDataRetrieve(T t, boolean callBackListener);
	
	/**
	 * 接受从Server中获取数据后的处理
	 * @param t 返回model对象
	 */
	public void onServerDataRetrieve(T t);
	
	/**
	 * 完成以后的处理
	 */
	public void done();
	
	/**
	 * 获取调用Callback的Handler
	 * @return Handler (使用者获取响应的Callback的线程Handler对象)
	 */
	public Handler getCallBackLooperHandler();
	
	/**
	 * 处理异常时
	 * @param e Exception异常
	 */
	void onException(Exception e); 
}
