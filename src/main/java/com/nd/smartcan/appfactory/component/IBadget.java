package com.nd.smartcan.appfactory.component;

/**
 * 徽标接口，主要查询徽标以及监听徽标变化
 */
public interface IBadget {

	/**
	 * 查询徽标
	 * @param badgetId 必须，徽标id
	 * @return 返回徽标状态
	 */
	BadgetStatus queryBadget(String badgetId);

	/**
	 * 注册徽标变化监听
	 * @param badgetId 必须，徽标id
	 * @param badgetChangeListener 必须，徽标变化监听
	 */
	void registerBadgetChange(String badgetId, IBadgetChangeListener badgetChangeListener);

	/**
	 * 取消注册徽标变化监听
	 * @param badgetId 必须，徽标id
	 * @param badgetChangeListener 必须，徽标变化监听
	 */
	void unRegisterBadgetChange(String badgetId,
	        IBadgetChangeListener badgetChangeListener);
}
