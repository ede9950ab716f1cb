/*
 * Keeps at most one HTTP service and one offline service per factory, creating each lazily, and
 * picks between them on every call. getDataApi uses the app's offline flag, getResDataApi the
 * resource offline flag, and getDataServiceByNet prefers HTTP unless the network is down and
 * offline use is allowed. The transfer passed to the call that first creates a service stays with
 * that service; transfers passed later are ignored.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.utils.NetworkTool;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 字典业务接口工厂类.
 * 
 */
public class DictServiceFactory {
	
	/**
	 * Created by getFactory on first use and then reused for the life of the process.
	 */
	private static DictServiceFactory INSTANCE = null;
	
	private DictHttpServiceImpl mHttpService;
	
	private DictOfflineServiceImpl mOfflineService;
	
	public DictServiceFactory() {
	}

	/**
	 * 获取工厂类实例，单例模式.
	 * 
	 * @return DictServiceFactory 工厂实例
	 */
	public static DictServiceFactory getFactory() {
		if (INSTANCE == null) {
			synchronized(DictServiceFactory.class) {
				if (INSTANCE == null) {
					INSTANCE = new DictServiceFactory();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * Returns the cached HTTP service; transfer is used only if this call creates it.
	 */
	public DictHttpService getHttpApi(CommandTransfer transfer) {
		if (mHttpService == null) {
			mHttpService = new DictHttpServiceImpl(transfer);
		}
		return mHttpService;
	}
	
	/**
	 * 获取业务实现类.
	 * 
	 * @return DictDataService 业务接口实现类
	 */
	public synchronized DictDataService getDataApi(CommandTransfer transfer) {
		// Both services are created here even though only one is returned, so switching between
		// them later needs no further construction.
		if (mOfflineService == null) {
			mOfflineService = new DictOfflineServiceImpl(transfer);
		}
		if (mHttpService == null) {
			mHttpService = new DictHttpServiceImpl(transfer);
		}

		// Read on every call, so the same factory can return the offline service now and the HTTP
		// service later if the flag changes.
		boolean can = DictApp.getInstance().canOffline();
		return can ? mOfflineService : mHttpService;
	}
	
	/**
	 * 获取资源业务实现类.
	 * 
	 * @return DictDataService 业务接口实现类
	 */
	public synchronized DictDataService getResDataApi(CommandTransfer transfer) {
		if (mOfflineService == null) {
			mOfflineService = new DictOfflineServiceImpl(transfer);
		}
		if (mHttpService == null) {
			mHttpService = new DictHttpServiceImpl(transfer);
		}

		// Uses the separate resource flag, so resource data can go offline independently of
		// dictionary data.
		boolean can = DictApp.getInstance().canResourceOffline();
		return can ? mOfflineService : mHttpService;
	}
	
        /**
         * The form of the screens that pass no transfer: the services made so far, or new ones
         * without one.
         */
        public DictDataService getDataServiceByNet() {
                return getDataServiceByNet(null);
        }

        /**
         * 根据网络状况获取服务.
         * 
         * @return DictDataService 服务
         */
        public synchronized DictDataService getDataServiceByNet(CommandTransfer transfer) {
                if (mHttpService == null) {
                        mHttpService = new DictHttpServiceImpl(transfer);
                }
                DictDataService dataService = mHttpService;
                // Example: with no network and canOffline false, the HTTP service is still
                // returned; with the network up, the offline flag is not consulted at all.
                if (!NetworkTool.networkAvailable(AppContextUtils.getContext())) {
                        if (mOfflineService == null) {
                                mOfflineService = new DictOfflineServiceImpl(transfer);
                        }
                        boolean can = DictApp.getInstance().canOffline();
                        dataService = can ? mOfflineService : dataService;
                }
                return dataService;
        }

}
