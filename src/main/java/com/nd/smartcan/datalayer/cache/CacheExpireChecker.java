/*
 * Keeps one shared set of cache-refresh tasks, keyed by "namespace:name", and runs them when told
 * a cache has expired. Its constructor registers a callback with NotificationCenter under the
 * cache-expire notification. Each notification's map goes to inform(), which starts a thread for
 * every task whose namespace and name match case-insensitively. That thread hands the forced
 * refresh to CacheProxyInformChecker's daemon. registerTask may trigger a task at once, on a new
 * thread or on the caller's, and triggerAll runs every task on its own thread; the task map is a
 * HashMap created lazily and used without locking.
 */
package com.nd.smartcan.datalayer.cache;

import android.os.Message;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;

import java.util.HashMap;
import java.util.Map;

/**
 *<p>Title: CacheExpireChecker.java</p>
 *<p>Description: 外部传递更新Cache的任务，监听指定信息，触发Cache更新</p>
 */
public class CacheExpireChecker {

	private static volatile CacheExpireChecker mInstance;
	
	/**
	 * Double-checked locking on the volatile field gives one instance even when several threads
	 * call this first.
	 */
	public static CacheExpireChecker getInstance() {
		if (mInstance == null) {
			synchronized (CacheExpireChecker.class) {
				if (mInstance == null) {
					mInstance = new CacheExpireChecker();
				}
			}
		}
		return mInstance;
	}

	private Map<String, CacheExpireCheckerTask> mTasks;

	private CacheExpireChecker() {
		ICallbackable cb = new ICallbackable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			public Object handleCallBack(Message callContext, Message callResult) {
				// The notification payload must be a Map; any other type throws ClassCastException
				// here.
				Map<String, Object> param = (Map<String, Object>) callResult.obj;
				CacheExpireChecker.this.inform(param);
				return null;
			}
		};
		ActionCallBack action = new ActionCallBack(cb, null);
		NotificationCenter.instance().register(CacheProxyInformChecker.kNdNotificationCacheExpire, action);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 注册任务
	 * 
	 * @param task
	 */
	public void registerTask(CacheExpireCheckerTask task) {
		this.registerTask(task, true);
	}

	/* 当强制触发时，强制刷新所有的任务 */
	public void triggerAll(final Map<String, Object> param,final boolean force) {
		if ((mTasks == null) || (mTasks.size() == 0)) {
			return;
		}
		for (Map.Entry<String, CacheExpireCheckerTask> entry : mTasks.entrySet()) {
			final CacheExpireCheckerTask task = entry.getValue();
			// One thread per task, so tasks run concurrently and this method returns before any of
			// them finishes.
			new Thread(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					task.trigger(param, force);
				}
			}).start();
		}
	}

	/**
	 * 注册任务
	 * 
	 * @param task
	 */
	public void registerTask(final CacheExpireCheckerTask task, boolean async) {
		if (mTasks == null) {
			mTasks = new HashMap<String, CacheExpireCheckerTask>();
		}
		// A second task with the same namespace and name, e.g. "user:list", replaces the first in
		// the map.
		String key = task.getApiNs() + ":" + task.getApiName();
		mTasks.put(key, task);
		if (task.isTriggerAtStart()) {
			if (async) {
				new Thread(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						// A null param adds no post values and makes a non-forced request.
						task.trigger(null);
					}
				}).start();
			} else
				task.trigger(null);
		}

	}

	/**
	 * 告知并判断是否触发指定任务
	 * 
	 * @param param
	 */
	public void inform(Map<String, Object> param) {
		// Missing keys default to empty strings, which then match only tasks whose namespace and
		// name are also empty.
		String apiNs = MapHelper.getStringValueByKey(param, "ApiNs", "");
		String apiName = MapHelper.getStringValueByKey(param, "ApiName", "");
		final Api theApi=new Api(apiNs,apiName);
		final Map<String,Object> tmp=MapHelper.getMapByKey(param, "Param");
		if (mTasks == null) {
			return;
		}
		// Matching ignores case while map keys do not, so more than one task can match a single
		// notification.
		for (final CacheExpireCheckerTask task : mTasks.values()) {
			if (task.getApiNs().equalsIgnoreCase(apiNs)
					&& task.getApiName().equalsIgnoreCase(apiName)) {
				new Thread(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						CacheProxyInformChecker.getDaemonIntance().dealInformWithApiNs(theApi, new CacheProxy.VoidBlock() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public boolean block() {
								// Forces a refresh with the notification's "Param" map and reports
								// whether it succeeded.
								return task.trigger(tmp, true);
							}
						});
					}
				}).start();
			}
		}
	}
}
