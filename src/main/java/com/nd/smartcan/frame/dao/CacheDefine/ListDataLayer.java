/*
 * Wraps one lazily built data layer with a single source named "base" that serves paged lists of
 * models of type T. The constructor stamps the define with mode "list" and type "cacheProxy". The
 * define is turned into a map through a JSON round trip, and an empty map is used if that fails.
 * retrieveData and nextPage build lists synchronously. The async calls share one
 * InnerListListener, which either accumulates rows across pages in its own list or builds a fresh
 * list from only the delivered result, as the data source's options choose. It forwards lists, the
 * global map and done to the caller's listener, posting to its Handler when one is given.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 列表数据访问层扩展类
 *    同时提供同步接口支持
 */
public class ListDataLayer<T> {
	protected static final String DATASOURCE_NAME = "base";
	private static final String TAG = "ListDataLayer";
	/**
	 * Compared against mTClass.getName() so nextPage can return each row as JSON text instead of a
	 * mapped model.
	 */
	private static final String STRING_TYPE = "java.lang.String";

	private DataSourceDefine mDataDefine;
	private IDataLayer mDataLayer;
	/**
	 * One adapter shared by retrieveDataAsync and nextPageAsync, so a page fetched later can
	 * extend the list built by an earlier call.
	 */
	private InnerListListener mListListener;
	private ObjectMapper mObjectMapper = new ObjectMapper();
	private Class<T> mTClass;
	
	/*
	 * 构造
	 */
	public ListDataLayer(Api api, DataSourceDefine mDsDefine, Class<T> tClass) {
		this.mDataDefine = mDsDefine;
		this.mTClass = tClass;
		setPrivateField(api);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取DataLayer
	 * @return IDataLayer
	 */
	public IDataLayer getDataLayer() {
		if (mDataLayer == null) {
			mDataLayer = new DataLayerBase();
			mDataLayer.addDataSource(DATASOURCE_NAME,
					getMapFormDataSourceDefine(mDataDefine));
		}

		return mDataLayer;
	}

	private Map<String, Object> getMapFormDataSourceDefine(DataSourceDefine ds ) {
		try {
			// The helper configures this mapper on every conversion, before the define is written
			// out as JSON and read back as a Map.
			ObjectMapperHelper.buildObjectMapper(mObjectMapper);
			String s;
			s = mObjectMapper.writeValueAsString(ds);
			return mObjectMapper.readValue(s, Map.class);
		} catch (JsonProcessingException e) {
			Logger.w(TAG, "getMapFormDataSourceDefine"+e.getMessage());			
		} catch (IOException e) {
			Logger.w(TAG, "getMapFormDataSourceDefine"+e.getMessage());			
		} 

		// Reached only after a logged failure; the data source is then registered with an empty
		// configuration.
		return new HashMap<String, Object>();
	}

	private void setPrivateField(Api api) {
		if (mDataDefine == null) {
			Logger.e(getClass(), "DataLayer define error");
			return;
		}

		mDataDefine.setApiId(api);
		mDataDefine.setType("cacheProxy");
		mDataDefine.setMode("list");
	}

	/**
	 * 重置Apply参数
	 */
	public void reset() {
		getDataLayer().reset();
	}

	/**
	 * Apply参数
	 * @param param
	 */
	public void applyParam(Map<String, Object> param) {
		getDataLayer().applyParam(param);
	}

	/**
	 * Set参数
	 * @param options
	 */
	public void setOptions(Map<String, Object> options) {
		getDataLayer().setOptions(options);
	}

	/**
	 * 异步调用，若是回调，则分为：cache和server
	 * @param listener 回调listener
	 * @param bForce 是否强制获取服务
	 */
	public void retrieveDataAsync(IListDataRetrieveListener<T> listener, boolean bForce) {		
		getDataLayer().retrieveDataAsync(getListListener(listener), bForce);
	}

	/**
	 * 异步获取下一页数据
	 * @param listener 回调listener
	 */
	public void nextPageAsync(IListDataRetrieveListener<T> listener) {
		// Uses the same shared adapter as retrieveDataAsync, so in merge mode the new page's rows
		// are appended to the rows already collected.
		getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPageAsync(getListListener(listener));
	}
	
	/**
	 * 同步获取下一页数据
	 * @param force 是否强制请求服务
	 * @return List<T> 返回结果
	 * @throws DaoException 异常
	 */
	public List<T> nextPage(boolean force) throws DaoException {
		try {
			// Rows come from the "base" source's next page; a null result or null item list gives
			// an empty list.
			IDataResult result = getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPage(force);			
			List<T> listRet = new ArrayList<T>();
			if (result != null) {
				List<IDataObject> listItems = result.allItems();
				if (listItems != null) {
					for (IDataObject obj : listItems) {
						Map<String, Object> mapRet = obj.resultMap();
						// When T is String, an item whose map is {"id":1} becomes the string
						// {"id":1}, cast to T.
						if (mTClass.getName().equals(STRING_TYPE)) {
							JSONObject jsonRet = JsonUtils.map2jsonObj(mapRet);
							listRet.add((T)jsonRet.toString());	
						} else {
							// getPojo reads the result's current row, so the pointer is moved to
							// obj's row first (listRet holds one element per row before it).
							result.moveTo(listRet.size());
							listRet.add(result.getPojo(mTClass));
						}
					}
				}
			}			
			return listRet;
		} catch (SdkException e) {			
			Logger.w(TAG, "nextPage"+e.getMessage());
			throw new DaoException(e);
		} catch (JSONException e) {
			Logger.w(TAG, "nextPage"+e.getMessage());
			// JSON failures are rethrown as DaoException with code 100 and the original message.
			throw new DaoException(100, e.getMessage());
		}

	}

	/**
	 * 获取DataSourceDefine
	 * @return DataSourceDefine
	 */
	public DataSourceDefine getDataSourceDefine() {
		return mDataDefine;
	}
	
	/**
	 * 同步调用
	 * @param bForce 强制请求服务
	 * @return List<T>
	 * @throws DaoException 异常
	 */
	public List<T> retrieveData(boolean bForce) throws DaoException {
		try {
			Map<String, IDataResult> res = getDataLayer().retrieveData(bForce);
			IDataResult result = res.get(DATASOURCE_NAME);
			List<T> list = new ArrayList<T>();
		
			// next() advances before each read, so an empty result gives an empty list;
			// res.get(DATASOURCE_NAME) is the same object as result.
			while( result.next() ){				
				T item = res.get(DATASOURCE_NAME).getPojo(mTClass);
				list.add(item);				
			}
			return list;
		} catch (SdkException e) {
			Logger.w(TAG, "retrieveData"+e.getMessage());
			throw new DaoException(e);
		}		
	}
	
	/**
	 * 获取ListListener
	 * @param listener 事件listener
	 * @return IDataLayerRetrieveListener
	 */
	public IDataLayer.IDataLayerRetrieveListener getListListener(IListDataRetrieveListener<T> listener) {
		// The callback target is set on every call, including the first, so the listener passed
		// last receives all callbacks.
		if (mListListener == null) {
			mListListener = new InnerListListener(listener, this.mTClass);
		} 
		mListListener.setCallBackListener(listener);
		return mListListener;
	}

	/**
	 * 列表数据变换为Model的回调类
	 */
	public static class InnerListListener<T> implements IDataLayer.IDataLayerRetrieveListener {
		private IListDataRetrieveListener<T> mCallBackListener;
		/**
		 * Merge mode returns this same list to every callback rather than a copy; later callbacks
		 * clear it or append to it.
		 */
		private List<T> mModelList = new ArrayList<T>();
		private Class<T> mTClass;
		/**
		 * Set only by the code-21 server error and cleared at the start of each cache or server
		 * callback; it makes done skip the user's done.
		 */
		private boolean isError = false;
	
		public void setCallBackListener(IListDataRetrieveListener<T> listener) {
			this.mCallBackListener = listener;
		}

		public InnerListListener(IListDataRetrieveListener<T> listener, Class<T> tClass) {
			this.mCallBackListener = listener;
			this.mTClass = tClass;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		private boolean mergePrevious(IDataSource ds) {
			boolean result=true;
			Map<String,Object> options=ds.getOptions();
			if(null!=options){
				// Merging stays on unless this option's toString() equals "false"; both
				// Boolean.FALSE and "false" turn it off, while "FALSE" does not.
				Object o=options.get("_maf_merge_previous_data");
				if(null!=o&&"false".equals(o.toString())){
					result=false;
				}
			}
			
			return result;
		}
		
		@Override
		public void allDone() {

		}

		/**
		 * Cache数据回调
		 * @param ds
		 * @param dr
		 * @param hasNext 是否有下一页
		 */
		@Override
		public void onCacheDataRetrieve(IDataSource ds, IDataResult dr,
				boolean hasNext, SdkException e) {
			// Clears an error flag left by an earlier request so that this request's done is
			// delivered.
			isError = false;
			
			boolean isMerge = this.mergePrevious(ds);
			Log.d(TAG, "[onCacheDataRetrieve] isMerge:" + isMerge);
			
			final List<T> list ;
			if(isMerge) {
				list = makeListDataSet(ds);
			} else {
				list = makeListDataSetFromDataResult(dr);
			}
			
			final Map<String, Object> global;
			if(isMerge) {
				// In merge mode the global map comes from the whole accumulated result; otherwise
				// it comes from the delivered result only.
				global = ds.allResult().getGlobal();
			} else {
				global = getGlobalFromDataResult(dr);
			}
			
			final boolean b=hasNext;
			// The list and global map are built on the calling thread; only the listener call is
			// posted.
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
						mCallBackListener.onCacheDataRetrieve(list, global,b);
					}
				});
			} else {
				mCallBackListener.onCacheDataRetrieve(list, global,hasNext);
			}
		}

		/**
		 * Server数据回调
		 * @param ds
		 * @param dr
		 */
		@Override
		public void onServerDataRetrieve(IDataSource ds, IDataResult dr,
				final SdkException e) {
			isError = false;
			Handler handler = mCallBackListener.getCallBackLooperHandler();
			
			// A code-21 error is reported through onException, and no list, global map or done
			// follows for this request.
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
							mCallBackListener.onException(new DaoException(e));
						}
					});
				} else {					
					mCallBackListener.onException(new DaoException(e));
				}
				
				isError = true;
				return;
			}
			
			boolean isMerge = this.mergePrevious(ds);
			Log.d(TAG , "isMerge:" + isMerge);
			
			if(isMerge) {
				//使用引擎提供的刷新结果(服务端返回的结果)
				if( ds.hasRefreshResult() ){				
					Log.d(TAG , "useRefreshResult");
					ds.useRefreshResult();
				}
			}
			
			final List<T> list ;
			if(isMerge) {
				list = makeListDataSet(ds);
			} else {
				list = makeListDataSetFromDataResult(dr);
			}
			
			final Map<String, Object> global;
			if(isMerge) {
				global = ds.allResult().getGlobal();
			} else {
				global = getGlobalFromDataResult(dr);
			}
			
			if (handler != null) {				
				handler.post(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void run() {
						mCallBackListener.onServerDataRetrieve(list, global);
					}
				});
			} else {				
				mCallBackListener.onServerDataRetrieve(list, global);
			}
		}

		/**
		 * 完成回调
		 * @param ds
		 */
		@Override
		public void done(IDataSource ds) {
			// do nothing if error
			if (isError) {
				return;
			}
			
			// An earlier code-21 error returns before this point, so the user's done is not called
			// after onException.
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
						mCallBackListener.done();
					}
				});
			} else {
				mCallBackListener.done();
			}
			
		}
		
		/**
		 * 获取IDataResult的Global结果
		 * @param dr
		 * @return Map<String, Object> Global结果
		 */
		private Map<String, Object> getGlobalFromDataResult(IDataResult dr) {
			Map<String, Object> globalMap =  new HashMap<String, Object>();
			// A null result gives an empty map instead of null.
			if(null == dr) {
				Log.d(TAG, "[getGlobalFromDataResult] dr is null");
			} else {
				globalMap = dr.getGlobal();	
			}
		
			return globalMap;
		}
		
		private List<T> makeListDataSetFromDataResult(IDataResult dr) {
			ArrayList<T> list = new ArrayList<T>();  
			 
			// A null or empty result gives an empty list; null models are left out of the list.
			if(null != dr && dr.count() > 0) {
				Log.d(TAG, "[makeListDataSetFromDataResult] result count = " + dr.count());
				
				dr.moveTo(-1);
				do {					
					T item = dr.getPojo(mTClass);
					if(null != item) {
						list.add(item);
					}					
				} while( dr.next() ); 
				
			} else {
				Log.d(TAG, "[makeListDataSetFromDataResult] dr is null");
			}
			
			return list;
		}
		
		private List<T> makeListDataSet(IDataSource ds) {			
			IDataResult result = ds.allResult();	
			
			// A result whose pointer sits at the start is a new first page, so the previous rows
			// are dropped; otherwise only rows after the pointer are appended.
			if (result.isPointerAtBegin()) {
				mModelList.clear();
			}	
			
			while ( result.next() ){
				if(result.resultDictionary() != null){
					Logger.i(getClass(), result.resultDictionary().toString());
				} else {
					Logger.i(getClass(), "dataResult.resultDictionary()为空");
				}
				
				T item = result.getPojo(mTClass);	
				
				mModelList.add(item);	
			}
			
			// Returns the shared list itself, which the posted Runnable reads later.
			return mModelList;
		}
	}

}
