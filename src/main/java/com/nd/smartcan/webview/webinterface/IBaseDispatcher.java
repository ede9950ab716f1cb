package com.nd.smartcan.webview.webinterface;

/**
 * 事件分发器类<br>
 * 由于事件的触发来源多样，但需要一个统一的入口，HTML5, Android,以及自定义的事件传递
 * 此时需要一个事件类进行托管
 */
public interface IBaseDispatcher {

	/**
	 * 触发事件
	 * @param eventID 事件ID的标记
	 * @param data 事件传递的数据
	 * @return 返回事件是否触发成功
	 */
	boolean triggerEvent(String eventID, Object data);
	
}
