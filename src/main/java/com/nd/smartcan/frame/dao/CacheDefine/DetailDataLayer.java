/*
 * Wraps one lazily built data layer so a single detail record can be read from a cache-backed data
 * source as a typed model. The constructor stamps the given define with the API, type "cacheProxy"
 * and mode "detail". The first call to getDataLayer turns that define into a map and registers it
 * as the only data source, named "base". The synchronous get methods read that source's current
 * row as T. retrieveDataAsync sends callbacks through one reused InnerDetailListener, which builds
 * T from the source's results and calls the caller's listener, on its Handler when one is given.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

/**
 * 
 *<br> 详细数据访问层扩展类
 *<pre>
 *扩展类的作用（与datalayer的定义一致）：
 *1、生产并维护DataLayerBase对象，getDataLayer用来获取内部的对象
 *2、get用于返回数据操作，get(boolean bForce)是可选参数，bForce标记是否强制获取新数据
 *3、retrieveDataAsync内部为回调类，通过对应接口返回更新后的model操作
 *4、提供回调的内部类及回调定义
 *   使用者只需要实现回调接口以实现接受数据后进行的操作即可
 *</pre>
 */
public class DetailDataLayer<T> {	
	private static final String TAG = "DetailDataLayer";
	protected final static String DATASOURCE_NAME = "base";
	/**
	 * The constructor stamps this define; it is read again only once, when getDataLayer first
	 * builds the data source from it.
	 */
	private DataSourceDefine mDataDefine;
	/**
	 * Created on first use by getDataLayer; every public operation goes through that method, so
	 * none of them touches a null field.
	 */
	private IDataLayer mDataLayer;
	private Class<T> mTClass;
	/**
	 * One adapter per instance, reused by every async request; only its target listener changes.
	 */
	private InnerDetailListener mDetailListener;
	/**
	 * 构造函数
	 * @param mApi API信息
	 * @param mDsDefine 数据段定义
	 */
	public DetailDataLayer(Api mApi, DataSourceDefine mDsDefine, Class<T> tClass) {
		this.mDataDefine = mDsDefine;
		this.mTClass = tClass;
		// Must run before any getDataLayer call, because the define is turned into the data
		// source's map only once, on that first call.
		setPrivateField(mApi);		
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 私有域的初始化
	 */
	private void setPrivateField(Api mApi) {
		// A null define is only logged, so the constructor still returns normally.
		if (mDataDefine == null) {
			Logger.e(TAG, "DataLayer define error");
			return;
		}

		mDataDefine.setApiId(mApi);
		mDataDefine.setType("cacheProxy");
		mDataDefine.setMode("detail");
	}
	
	/**
	 * 获取DataLayer
	 * @return IDataLayer
	 */
	public IDataLayer getDataLayer() {
		Logger.d(TAG, "getDetailDataLayer start");
		if (mDataLayer == null) {			
			Logger.d(TAG, "new DataLayerBase");
			mDataLayer = new DataLayerBase();
			mDataLayer.addDataSource(DATASOURCE_NAME,
					getMapFormDataSourceDefine(mDataDefine));
		}
		
		Logger.d(TAG, "getDetailDataLayer end");
		return mDataLayer;
	}

	private Map<String, Object> getMapFormDataSourceDefine(
			DataSourceDefine ds) {
		Logger.d(TAG, "getMapFormDataSourceDefine start");
		// Jackson's convertValue maps the define's bean properties to map entries keyed by
		// property name; addDataSource takes this map as the source's configuration.
		Map<String, Object> result = Json2Std.getObectMapper().convertValue(ds, Map.class);
		
		Logger.d(TAG, "getMapFormDataSourceDefine end");
		return result;
	}
		
	/**
	 * Apply参数
	 * @param param 参数
	 */
	public void applyParam(Map<String, Object> param) {
		getDataLayer().applyParam(param);
	}
	
	/**
	 * 重置Apply参数
	 */
	public void reset() {
		getDataLayer().reset();
	}

	/**
	 * 获取DataSourceDefine
	 * @return DataSourceDefine
	 */
	public DataSourceDefine getDataSourceDefine() {
		return mDataDefine;
	}
	
	/**
	 * 异步调用，若是回调，则分为：cache和server
	 * @param listener 回调listener
	 * @param bForce 是否强制获取服务
	 */
	public void retrieveDataAsync(final IDataRetrieveListener listener, boolean bForce) {		
		getDataLayer().retrieveDataAsync(getDetailListener(listener), bForce);		
	}
	
	/** 
	 * 同步调用
	 * @param bForce 是否强制执行(同步)获取服务
	 * @return Model 默认的model
	 * @throws DaoException SDK异常
	 */
	public T get(boolean bForce) throws DaoException {		
		Map<String, IDataResult> mapRes = null;
		try {
			// bForce goes straight to the data layer, which decides whether cached data may answer
			// the request.
			mapRes = getDataLayer().retrieveData(bForce);
		} catch (SdkException e) {			
			Logger.w(TAG, "get:"+e.getMessage());
			// Callers see only DaoException; the SdkException is logged and kept as its cause.
			throw new DaoException(e);
		}
		// Reads the result of the source registered as "base" and maps its current row to T.
		return mapRes.get(DATASOURCE_NAME).getPojo(mTClass);
	}

	public T get() throws DaoException {
		Map<String, IDataResult> mapRes = null;
		try {
			// Same steps as get(false).
			mapRes = getDataLayer().retrieveData(false);
		} catch (SdkException e) {			
			Logger.w(TAG, "get:"+e.getMessage());
			throw new DaoException(e);
		}		
		return mapRes.get(DATASOURCE_NAME).getPojo(mTClass);		
	}
	
	/**
	 * 获得详情监听
	 * @param listener 事件listener
	 */	
	protected IDataLayer.IDataLayerRetrieveListener getDetailListener(IDataRetrieveListener<T> listener) {
		// The first call creates the adapter; later calls only replace its target, so callbacks
		// always reach the listener that was passed last.
		if (mDetailListener == null) {
			mDetailListener = new InnerDetailListener(listener, this.mTClass);
		} else {
			mDetailListener.setCallBackListener(listener);
		}

		return mDetailListener;
	}
	
	/**
	 * 详细数据变换为Model的回调类
	 */
	public static class InnerDetailListener<T> implements IDataLayer.IDataLayerRetrieveListener {
		private IDataRetrieveListener<T> mCallBackListener;
		private Class<T> mTClass;
		public InnerDetailListener(IDataRetrieveListener<T> listener, Class<T> tClass) {
			this.mCallBackListener = listener;
			this.mTClass = tClass;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public void setCallBackListener(IDataRetrieveListener<T> listener) {
			this.mCallBackListener = listener;
		}

		/**
		 * 所有处理完成
		 */
		@Override
		public void allDone() {
		}

		/**
		 * cache读取数据
		 * @param ds
		 * @param dr
		 */
		@Override
		public void onCacheDataRetrieve(IDataSource ds, IDataResult dr,
				boolean hasNext, SdkException e) {
			// The model is built on the thread that delivers this callback; only the call to the
			// user listener moves to the Handler. The SdkException argument is not checked here.
			final T item = makeDetailDataSet(ds);
			
			Handler handler = mCallBackListener.getCallBackLooperHandler();
			if (handler != null) {
				// hasNext is copied into a final local so the anonymous Runnable can capture it.
				final boolean b = hasNext;
				handler.post(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void run() {
						doOnCacheDataRetrieve(item, b);
					}
				});
			} else {
				doOnCacheDataRetrieve(item, hasNext);
			}
			
		}
		
		private void doOnCacheDataRetrieve(T item, final boolean b) {
			Logger.d(TAG, "onCacheDataRetrieve start");
			mCallBackListener.onCacheDataRetrieve(item, b);
			Logger.d(TAG, "onCacheDataRetrieve end");
		}
		
		private void doOnServerDataRetrieve(final T item) {
			Logger.d(TAG, "onServerDataRetrieve start");
			mCallBackListener
					.onServerDataRetrieve(item);
			Logger.d(TAG, "onServerDataRetrieve end");
		}
		
		private void doDone() {
			Logger.d(TAG, "Done start");
			mCallBackListener.done();
			Logger.d(TAG, "Done end");
		}
		
		private void doOnException(Exception e) {
			Logger.d(TAG, "onException start");
			mCallBackListener.onException(e);
			Logger.d(TAG, "onException end");
		}
		
		/**
		 * server读取数据
		 * @param ds
		 * @param dr
		 */
		@Override
		public void onServerDataRetrieve(IDataSource ds, IDataResult dr,
				final SdkException e) {			
			Handler handler = mCallBackListener.getCallBackLooperHandler();			
			// Only an SdkException with code 21 is turned into onException, and then no model is
			// built; any other non-null exception falls through and a model is still built.
			if (e != null && e.getCode() == 21) {
				if (handler != null) {					
					handler.post(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}
						
						@Override
						public void run() {
							doOnException(new DaoException(e));
						}
					});
				} else {					
					doOnException(new DaoException(e));
				}
				
				return;
			}
			
			// When the data source holds a fresh server result, it is switched to that result
			// before the model is read.
			if( ds.hasRefreshResult() ){
				ds.useRefreshResult();
			}
			final T item  = makeDetailDataSet(ds);
			
			if (handler != null) {
				handler.post(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void run() {
						doOnServerDataRetrieve(item);
					}
				});
			} else {
				doOnServerDataRetrieve(item);
			}						
		}

		/**
		 * 执行结束
		 * @param ds
		 */
		@Override
		public void done(IDataSource ds) {
			
			// Forwarded unconditionally, so done also reaches the listener after the code-21
			// exception path.
			Handler handler = mCallBackListener.getCallBackLooperHandler();
			if (handler != null) {
				handler.post(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void run() {
						doDone();
					}
				});
			} else {
				doDone();
			}
			
		}

		/**
		 * 将数据转换为相应的model数据
		 * @param ds
		 * @return T 结果model
		 */
		private T makeDetailDataSet(IDataSource ds) {
			Logger.d(TAG, "makeDetailDataSet start");
			
			// next() moves the result to its first row, and getPojo then maps that row; the
			// boolean that next() returns is not checked.
			IDataResult result = ds.allResult();
			 
			result.next();
			if(result.resultDictionary() != null){
				Logger.i(TAG, result.resultDictionary().toString());
			}
			
			T item = result.getPojo(mTClass);
			
			Logger.d(TAG, "makeDetailDataSet end");
			
			return item;
		}
		
	}

	/**
	 * 设置Options
	 * @param p1
	 */
	public void setOptions(Map<String, Object> p1) {		
		// Options are applied to the data layer, creating it if it does not exist yet.
		getDataLayer().setOptions(p1);		
	}
}
