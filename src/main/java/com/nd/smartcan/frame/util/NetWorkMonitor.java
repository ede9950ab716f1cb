/*
 * Lazily created singleton that keeps a list of network-status listeners and the last reported
 * network type. NetworkChangerReceiver feeds it through setCurrentType and networkConnected or
 * networkDisconnected. Each notification calls onNetWorkChange on every registered listener. The
 * constructor is public, so an instance made with new has its own listener list, separate from the
 * one instance() returns.
 */
package com.nd.smartcan.frame.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监控类
 */
public final class NetWorkMonitor {
	/** 网络连接状态改变监听 */
	private List<INetWorkStatusChangeListener> mNetWorkListener = new ArrayList<INetWorkStatusChangeListener>();

	/** 网络状态信息的实例 */
	private static volatile NetWorkMonitor mMonitor;

	/**
	 * getCurrentType returns this until setCurrentType is first called.
	 */
	private int mNetType = -100000;

	public NetWorkMonitor(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * 实例化
	 * 
	 * @return NetWorkMonitor 实例
	 */
	public static NetWorkMonitor instance() {
		if (mMonitor == null) {
			synchronized (NetWorkMonitor.class) {
				if (mMonitor == null) {
					mMonitor = new NetWorkMonitor();
				}
			}
		}
		return mMonitor;
	}

	/**
	 * 注册监听
	 * 
	 * @param listener
	 *            添加网络状态变更监听
	 */
	public synchronized void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice and needs two removals.
		mNetWorkListener.add(listener);
	}

	/**
	 * 解除注册监听
	 * 
	 * @param listener
	 *            网络状态变更监听
	 */
	public synchronized void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
		mNetWorkListener.remove(listener);
	}

	/**
	 * 通知网络连通
	 */
	public synchronized void networkConnected() {
		// Iterating a copy lets a listener unregister itself during its callback without breaking
		// the loop. Callbacks run while this object's lock is held.
		for (INetWorkStatusChangeListener listener : new ArrayList<INetWorkStatusChangeListener>(mNetWorkListener)) {
			listener.onNetWorkChange(true);
		}
	}

	/**
	 * 通知网络断开
	 */
	public synchronized void networkDisconnected() {
		for (INetWorkStatusChangeListener listener : new ArrayList<INetWorkStatusChangeListener>(mNetWorkListener)) {
			listener.onNetWorkChange(false);
		}
	}
	/**
	 * 获取网络类型
	 * @return 网络类型
	 */
	public int getCurrentType(){
		return mNetType;
	}
	
	/**
	 * 设置网络类型
	 * @param netType 网络类型
	 */
	public void setCurrentType(int netType){
		mNetType = netType;
	}

	/**
	 * 网络变更后监听
	 */
	public interface INetWorkStatusChangeListener {

		/**
		 * 网络状态改变后通知
		 */
		void onNetWorkChange(boolean netConnected);

	}
}
