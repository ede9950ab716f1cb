/*
 * Process-wide singleton that holds the Application, a name-to-Sdk registry, a data source factory
 * and a config reader. setApp stores the Application and starts a background thread that, after a
 * six-second pause, deletes expired temporary cache entries through CacheProxyDb.
 * DataSourceFactory() returns the factory set with setDataSourceFactory, or lazily creates a
 * default DataSourceFactory if none was set. getApp and getConfigReader return null until their
 * setters run.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.interfaces.IConfigReader;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

public class SdkManager {
    private static SdkManager mManager = null;
    
    private Application mApp;
    /**
     * Only addSdk is synchronized, and getSdk reads the map without the lock.
     */
    private  Map<String, Sdk> mSdkMapping = new HashMap<String, Sdk>();
    private  IDataSourceFactory mDsFactory;
    private  IConfigReader mConfigReader;
   
    
    private SdkManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static SdkManager sharedManager(){
        // Checks again under the class lock, so concurrent first callers end up with a single
        // instance.
        if (null == mManager) {
			synchronized (SdkManager.class) {
				if (mManager == null) {
					mManager = new SdkManager();
				}
			}
		}
        
        return mManager;
    }
    
    private void init(){
//       delete expire cache when application start
        new Thread() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                Logger.i(getClass(),"start to delete expire cache 延迟6s执行");
                try {
                    // An interrupt cuts the six-second wait short and is swallowed, and the
                    // cleanup still runs.
                    sleep(6 * 1000);
                } catch (InterruptedException ignore) { }
                Logger.i(getClass(),"begin to delete expire cache");
                CacheProxyDb.instance().deleteAllExpiredTempCache();
                Logger.i(getClass(),"delete expire cache end");
            };
        }.start();
    }
    
    public void setApp(Application theApp){
        mApp = theApp;
        // init runs on every call, so each call to setApp starts another cleanup thread.
        init();
    }
    
    public Application getApp(){
        return mApp;
    }
    
    public synchronized void addSdk(String sdkName, Sdk theSdk){
        // A second Sdk under the same name replaces the first.
        mSdkMapping.put(sdkName, theSdk);
    }
    
    /**
     * Returns null for a name never added.
     */
    public Sdk getSdk(String sdkName){
        return mSdkMapping.get(sdkName);
    }
    
    public void setDataSourceFactory(IDataSourceFactory factory){
        mDsFactory = factory;
    }
    
    public IDataSourceFactory DataSourceFactory(){
        // Locks on the class, the same monitor sharedManager uses, and a factory passed to
        // setDataSourceFactory beforehand skips creation entirely.
        if (mDsFactory == null) {
            synchronized (SdkManager.class) {
                if (mDsFactory == null) {
                    mDsFactory = new DataSourceFactory();
                }
            }
        }
        return mDsFactory;
    }
    
    public void setConfigReader(IConfigReader theReader){
        mConfigReader = theReader;
    }
    
    public IConfigReader getConfigReader(){
        return mConfigReader;
    }
}
