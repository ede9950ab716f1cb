package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import java.util.List;
import java.util.Map;

/** 
 * model列表直接读取接口
 *   model 分开 cache和Server的处理方法
 */
public interface IListDataRetrieveListener<T> {
	/**
	 * 接受从Cache中获取数据后的处理
	 * @param modList model列表
	 * @param callBackListener  Map
	 * @param hasNext 是否有下一页
	 */
	public void onCacheDataRetrieve(List<T> modList, Map<String, Object> callBackListener, boolean hasNext);
	
	/**
	 * 接受从Server中获取数据后的处理
	 * @param modList model列表
	 * @param callBackListener  Map
	 */
	public void onServerDataRetrieve(List<T> modList,  Map<String, Object> callBackListener);
	
	/**
	 * 完成以后的处理
	 */
	public void done();
	
	/**
	 * 获取调用Callback的Handler
	 * @return Handler
	 */
	public Handler getCallBackLooperHandler();
	
	/**
	 * 处理异常时
	 * @param e Exception异常
	 */
	void onException(Exception e);
}
