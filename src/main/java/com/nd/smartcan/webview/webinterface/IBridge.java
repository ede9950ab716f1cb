package com.nd.smartcan.webview.webinterface;

import java.util.Map;

/**
 * Bridge接口,WebViewContainer的实现者继承该类，内部实现JavaScript及Android通信的逻辑
 */
public interface IBridge {

	/**
	 * 将Native的对象注入到WebView中,需要注意的是，在非Ui线程中调用注入的动作之后，
	 * 需要使用{@link #listenBridgeJS(BridgeListener)}来监听是否注入成功
	 * @param key JavaScript中的上下文对象的Key
	 * @param obj AndroidBean的对象
	 */
	void injectToJs(String key, Object obj);

    /**
     * 将Native的Map对象注入到WebView中,需要注意的是，在非Ui线程中调用注入的动作之后，
     * 需要使用{@link #listenBridgeJS(BridgeListener)}来监听是否注入成功
     * @param target 需要注入的Map对象
     */
	void injectToJs(Map<String, Object> target);

	/**
	 * 将Native对象注入到JavaScript
	 * @param key JavaScript中上下文对象的Key
	 * @param obj AndroidBean的对象
	 */
	void injectContextObject(String key, Object obj);
	
	/**
	 * 监听是否Native的Bean对象是否注入到JavaScript的上下文对象中
	 * @param listener 回调函数
	 */
	void listenBridgeJS(BridgeListener listener);

    /**
     * 停止监听对象是否注入JavaScript上下文对象
     * @param listener 回调函数
     */
	void stopListenBridgeJs(BridgeListener listener);

    /**
     * Bridge注入成功的回调函数接口
     *
     */
    interface BridgeListener {

        /**
         * 监听Bridge对象注入JS成功接口
         */
        void onBridgeInjectSuccess();
        
    }

}
