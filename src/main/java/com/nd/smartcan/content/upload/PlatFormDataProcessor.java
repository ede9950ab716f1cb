/*
 * Uploads one local file per processData call. It first resolves a service configuration for
 * serviceName: it reads a JSON copy cached in shared preferences and fetches it again from the
 * content service when the copy is missing or past its expiry time. It then checks the file with
 * the upload strategy and picks a platform adapter from the configuration's platform name. Finally
 * it hands the file to the adapter's multipart or single upload, depending on size. The session
 * and dentry given to the constructor are passed straight to the adapter.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ServiceConfig;
import com.nd.smartcan.content.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * IDataProcessor 的实现。数据处理的处理类。<br/>
 * 
 */
public class PlatFormDataProcessor implements IDataProcessor {
    /**
     * Timeouts are in milliseconds: 10 000 ms to connect and 60 000 ms to read, applied to each
     * configuration fetch.
     */
    private static final int DEFAULT_MAX_CONNECT_TIME = 10*1000;
    private static final int DEFAULT_MAX_READ_TIME = 60*1000;
    private final static String TAG = PlatFormDataProcessor.class.getSimpleName();
	public static final String FAILURE = "failure";
	private Context mContext;
	
	private IUpLoadFileStrategy mIUpLoadFileStrategy;
	
	private UUID session;
	private Dentry dentry;
	private String serviceName;
	private int direct = 0;
	
	public PlatFormDataProcessor(Context context){
		mIUpLoadFileStrategy = new UpLoadFileStrategyImp();
		mContext = context;
	}
	
	public PlatFormDataProcessor(Context context,UUID session, Dentry dentry){
		mIUpLoadFileStrategy = new UpLoadFileStrategyImp();
		mContext = context;
		this.session = session;
		this.dentry = dentry;
	}
	
	
	/**
	 * serviceName forms both the preferences key and the request path. With the shorter
	 * constructors it stays null, so the key becomes "ServiceConfig_null".
	 */
	public PlatFormDataProcessor(Context context,UUID session, Dentry dentry,String serviceName,int direct){
		mIUpLoadFileStrategy = new UpLoadFileStrategyImp();
		mContext = context;
		this.session = session;
		this.dentry = dentry;
		this.serviceName = serviceName;
		this.direct = direct;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final Object processData(String remoteUrl,
			String localFilePath,
			IDataProcessListenerForAdapter listener,
			Object extra,
			Map<String,Object> requestPropertyHashMap,
			Object lastDealWith)
			throws Exception {
		ServiceConfig mServiceConfig = null;
		
		// The key is "ServiceConfig_" plus serviceName. A null or empty stored value forces a
		// fresh fetch below.
		String mServiceConfigJson = (new SharedPreferencesUtil(mContext)).getString("ServiceConfig_"+serviceName);
		if(mServiceConfigJson == null || mServiceConfigJson.equals("")){
			// Makes up to three attempts. A ResourceException is logged and the next attempt runs,
			// and a null reply also retries. If all three fail, mServiceConfig stays null.
			for(int i=0; i< 3; i++){
				try{
					ClientResource cr = new ClientResource(
							"${ContentBaseUrl}services/serviceName/"+serviceName
							);
					cr.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
					cr.setReadTimeout(DEFAULT_MAX_READ_TIME);
					mServiceConfig = cr.get(ServiceConfig.class);
					if(mServiceConfig != null){
						// Expiry is set to now plus 86 400 000 ms (24 hours) before the config is
						// written back as JSON, so the cached copy is reused for one day.
						mServiceConfig.setExpires_time(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
						(new SharedPreferencesUtil(mContext)).putString("ServiceConfig_"+serviceName, ClientResourceUtils.turnObjectToJsonParams(mServiceConfig));
						break;
					}
				}catch(ResourceException e){
					if(e != null){
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
		}else{
			mServiceConfig = ClientResourceUtils.stringToObj(mServiceConfigJson, ServiceConfig.class);
			// An expired cached config is fetched again in the same way. If every attempt throws,
			// the stale config stays in use, but a null reply replaces it with null.
			if(mServiceConfig.getExpires_time() <= System.currentTimeMillis()){
				for(int i=0; i< 3; i++){
					try{
						ClientResource cr = new ClientResource(
								"${ContentBaseUrl}services/serviceName/"+serviceName
								);
						cr.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
						cr.setReadTimeout(DEFAULT_MAX_READ_TIME);
						mServiceConfig = cr.get(ServiceConfig.class);
						if(mServiceConfig != null){
							mServiceConfig.setExpires_time(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
							(new SharedPreferencesUtil(mContext)).putString("ServiceConfig_"+serviceName, ClientResourceUtils.turnObjectToJsonParams(mServiceConfig));
							break;
						}
					}catch(ResourceException e){
						if(e != null){
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				}
			}
		}
		
		File mUpLoadFile = new File(localFilePath);
		Log.d(TAG, "检查是否要上传文件" + localFilePath);
		// When the strategy rejects the file, the method returns Boolean false instead of an
		// upload result, so callers must check the type of the result.
		if(!mIUpLoadFileStrategy.isShouldUpLoad(mContext,mUpLoadFile)){
			return false;
		}
		
		// 获取上传平台
		String platform = null;
		
		// 查找默认上传的平台
		if(mServiceConfig != null){
			platform = mServiceConfig.getPlatform();
		}
		PlatformAdapterBuilder mPlatformAdapterBuilder = new PlatformAdapterBuilder();
		// A null platform, as when no config could be loaded, maps to the S3 adapter. Any
		// unrecognised name makes the builder return null.
		PlatformAdapter mPlatformAdapter = PlatformAdapterBuilder.builder(platform);
		Object dentry = null;
		// 上传文件
		if(mUpLoadFile.length() >= 1024*1024*5){
			dentry = mPlatformAdapter.multipartUpload(mContext,
					listener,
					session, 
					this.dentry,
					remoteUrl,
					extra,
					requestPropertyHashMap,
					mUpLoadFile);
		}else{
			dentry = mPlatformAdapter.upload(session,this.dentry,remoteUrl,requestPropertyHashMap,mUpLoadFile);
		}
		
		return dentry;
	}

	@Override
	public final Object onPreExecute() {
		return null;
	}
	
	@Override
	public final Object onPostExecute(Object result) {
		return result;
	}
}
