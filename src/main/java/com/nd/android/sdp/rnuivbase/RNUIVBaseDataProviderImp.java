/*
 * Key-value data provider with a fixed name and filter that serves getInt from the shared
 * RNUIVBaseInstance. It keeps a registry that maps each key to its observers. The registry is
 * created lazily and every access is guarded by one lock, so calls from different threads do not
 * interleave. An observer is stored at most once per key but may sit under many keys.
 * removeObserver takes it out of every key, and onDestroy empties the registry.
 */
package com.nd.android.sdp.rnuivbase;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KV数据后台
 */
public class RNUIVBaseDataProviderImp extends KvDataProviderBase implements IKvDataProvider {

	/**
	 * Guards every read and write of mObserverHashMap, since HashMap and ArrayList are not
	 * synchronized themselves.
	 */
	private Object lock = new Object();
	/**
	 * Null until the first accepted addObserver call; each list keeps its observers in the order
	 * they were added.
	 */
	private HashMap<String, List<IKvDataObserver>> mObserverHashMap = null;

	public RNUIVBaseDataProviderImp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void addObserver(String wantAddKey, IKvDataObserver iKvDataObserver) {
		// A null or empty key, or a null observer, is ignored without error.
		if(TextUtils.isEmpty(wantAddKey) || iKvDataObserver == null){
			return;
		}
		synchronized (lock) {
			if (mObserverHashMap == null) {
				mObserverHashMap = new HashMap<>();
			}
			List<IKvDataObserver> keys = mObserverHashMap.get(wantAddKey);
			if (keys == null) {
				keys = new ArrayList<>();
				mObserverHashMap.put(wantAddKey, keys);
			}
			// Duplicate adds are dropped: adding the same observer twice under "a" leaves one
			// entry.
			if (!keys.contains(iKvDataObserver)) {
				keys.add(iKvDataObserver);
			}
		}
		
	}

	@Override
	public void addObserver(List<String> wantAddkeys, IKvDataObserver iKvDataObserver) {
		if(wantAddkeys == null || wantAddkeys.isEmpty() || iKvDataObserver == null){
			return;
		}
		synchronized (lock) {
			if (mObserverHashMap == null) {
				mObserverHashMap = new HashMap<>();
			}
			// Unlike the single-key form, entries in the list are not checked, so a null or empty
			// string becomes a key of its own.
			for (String key : wantAddkeys) {
				List<IKvDataObserver> keys = mObserverHashMap.get(key);
				if (keys == null) {
					keys = new ArrayList<>();
					mObserverHashMap.put(key, keys);
				}
				if (!keys.contains(iKvDataObserver)) {
					keys.add(iKvDataObserver);
				}
			}
		}
	}

	@Override
	public void removeObserver(IKvDataObserver iKvDataObserver) {
		if(iKvDataObserver == null){
			return;
		}
		synchronized (lock) {
			if(mObserverHashMap != null){
				// Empty lists and their keys stay in the map; only the observer itself is removed.
				for(String key : mObserverHashMap.keySet()){
					List<IKvDataObserver> temp = mObserverHashMap.get(key);
					if(temp != null){
						temp.remove(iKvDataObserver);
					}
				}
			}
		}
	}

	@Override
	public List<String> getProviderFilter() {
		List<String> temp = new ArrayList<>();
		temp.add("com.nd.sdp.component.rnuiv.filter");
		return temp;
	}

	@Override
	public String getProviderName() {
		return "com.nd.sdp.component.rnuiv";
	}

	@Override
	public Float getFloat(String s) throws NumberFormatException {
		return null;
	}

	@Override
	public String getString(String s) {
		return null;
	}

	@Override
	public Integer getInt(String s) throws NumberFormatException {
		// Every key gives the same value: the expiration seconds stored by
		// RnUIVComponent.afterInit, or 0 if that has not run yet.
		return RNUIVBaseInstance.instance().getCacheTimestamp();

	}

	@Override
	public Long getLong(String s) throws NumberFormatException {
		return null;
	}

	@Override
	public void upDate(Map<String, String> map) {

	}

	@Override
	public void upDate(String s, String s1) {

	}

	@Override
	public void onDestroy() {
		synchronized (lock) {
			if(mObserverHashMap != null){
				// Clears the map under the lock; later addObserver calls reuse this now empty map.
				mObserverHashMap.clear();
			}
		}
	}
}
