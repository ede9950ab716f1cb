/*
 * Static registry of EventSave callbacks: one single callback and a map of callbacks keyed by
 * trace name. DataCollectionSaveImp reads both when a batch is saved. The constructor ignores its
 * looper and batch size.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据收集的保存方法
 */
public class DataCollectionHandler {

	private static final int MIN_BATCH_NUMBER = 20;
	private static final String TAG = "DataCollectionHandler";

	private static EventSave mEventSave;
	/**
	 * Static and unsynchronized; a later registration under the same name replaces the earlier
	 * one.
	 */
	private static Map<String,EventSave> mulSave = new HashMap<>();

	public DataCollectionHandler(Looper looper, int batchNumber) {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 注册事件保存回调用函数
	 *
	 * @param traceName 标签
	 * @param eventSave 保存方法
	 */
	@Deprecated
	public static void setEventSave(String traceName, EventSave eventSave) {
		Log.d(TAG, traceName + " 设置事件保存");
		if (TextUtils.isEmpty(traceName)){
			Log.e(TAG,"注册名不可为空，设置失败");
			return;
		}
		// traceName is only checked for emptiness and isn't stored; the last call replaces the
		// single callback.
		mEventSave = eventSave;
	}

	/**
	 *
	 * 不同标签设置不同的数据回调
	 * @param traceName 标签
	 * @param eventSave 保存方法
     */
	public static void addEventSave(String traceName, EventSave eventSave){
		Log.d(TAG, traceName + " 设置事件保存");
		if (TextUtils.isEmpty(traceName)){
			Log.e(TAG,"注册名不可为空，设置失败");
			return;
		}
		// A null eventSave stored here counts as unregistered, because the saver treats a null
		// lookup as an unknown name.
		mulSave.put(traceName, eventSave);
	}

	/**
	 * 销毁，清理资源
	 */
	public static void onDestroy(){
		// Clears only the per-name map; the single callback stays registered.
		if (mulSave!=null){
			mulSave.clear();
		}
	}

	/**
	 * 获取保存方法
	 *
	 * @return 保存方法
	 */
	public static EventSave getEventSave() {
		return mEventSave;
	}


	/**
	 * 根据标签获取保存方法
	 *
	 * @return 保存方法
	 */
	public static Map<String,EventSave> getMulSave(){
		return mulSave;
	}
}
