package com.nd.smartcan.appfactory.component;

/**
 * 点击事件监听器
 */
public interface ItemOnClickListener {
	/**
	 * 点击事件
	 * @param isUseOriginImage    是否使用原图，true则使用原图，否则使用普通图
	 */
	public void itemOnClick(boolean isUseOriginImage);
}
