package com.nd.smartcan.appfactory.component;

/**
 * Callback for badge changes registered through IBadget.registerBadgetChange.
 */
public interface IBadgetChangeListener {

	/**
	 * 徽标改变监听器
	 * @param badgetId 徽标id，与registerBadgetChange传入的id相同
	 * @param badgetStatus 徽标状态，详见{@link BadgetStatus}
	 */
	public void onChange(String badgetId, BadgetStatus badgetStatus);
}
