/*
 * Collects implementations of the framework's utility interfaces in a Builder and, on build, hands
 * them to static setters on holders such as Json2Std, JsonUtils, JacksonConverter,
 * NetworkClientOkImpl and PageDelegate. build first checks the eleven required values, then
 * performs every injection, then returns an immutable object whose fields copy the builder. Four
 * interfaces are supplied as factories rather than instances, and their deprecated instance
 * setters only reach the built object's fields, not the static holders. The injection is
 * process-wide, so its effect outlives the returned object.
 */
package com.nd.smartcan.frame;

import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.convert.JacksonConverter;
import com.nd.android.smartcan.networkimp.INetworkClientOkImpl;
import com.nd.android.smartcan.networkimp.INetworkClientOkImplFactory;
import com.nd.android.smartcan.networkimp.convert.IJacksonConverter;
import com.nd.android.smartcan.networkimp.convert.IJacksonConverterFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.IObjectMapperHelper;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.helper.MafFileUtil;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.utilsimp.helper.IJsTempFileManager;
import com.nd.smartcan.commons.utilsimp.helper.IMafFileUtil;
import com.nd.smartcan.commons.utilsimp.language.IJson2Std;
import com.nd.smartcan.commons.utilsimp.language.IJson2StdFactory;
import com.nd.smartcan.commons.utilsimp.language.IJsonUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.coreimp.restful.IClientResourceUtils;
import com.nd.smartcan.coreimp.restful.IRequestDelegateImpl;
import com.nd.smartcan.frame.dao.DataRetrieveUtils;
import com.nd.smartcan.frame.view.PageDelegate;
import com.nd.smartcan.frameimp.dao.IDataRetrieveUtils;
import com.nd.smartcan.frameimp.view.IPageDelegate;
import com.nd.smartcan.frameimp.view.IPageDelegateFactory;

/**
 * 把各个工具接口的具体实现注入到对应的工具类中。
 * 通过 Builder 设置全部实现，build 时先校验必填参数，再执行注入。
 */
@SuppressWarnings("deprecation")
public class MafAssembleConfig {

	/**
	 * 语言json 转换工具类
	 * 
	 * @type Json2Std
	 */
	final IJson2Std json2Std;

	/**
	 * json序列化实现类
	 * 
	 * @type JsonUtils
	 */
	final IJsonUtils jsonUtils;

	/**
	 * jackson 转化工具类
	 * 
	 * @type JacksonConverter
	 */
	final IJacksonConverter jacksonConverter;

	/**
	 * 
	 * @type NetworkClientOkImpl
	 */
	final INetworkClientOkImpl networkClientOk;
	
	/**
	 * 用于JsTempFile的管理
	 * @type JsTempFileManager
	 */
	final IJsTempFileManager jsTempFileManager;
	
	/**
	 * 用于注入Page管理
	 * @type PageDelegate
	 */
	final IPageDelegate pageDelegate;
	
	/**
	 * 扩展maf中的Native文件目录
	 * @type MafFileUtil
	 */
	final IMafFileUtil mafFileUtil;
	
	/**
	 * 
	 * @type DataRetrieveUtils
	 */
	final IDataRetrieveUtils dataRetrieveUtils;
	
	/**
	 * 请求信息代理
	 * @type RequestDelegateImpl
	 */
	final IRequestDelegateImpl requestDelegate;
	
	/**
	 * ClientResourceUtils工具类
	 * @type ClientResourceUtils
	 */
	final IClientResourceUtils clientResourceUtils;
	
	/**
	 * ObjectMapperHelper工具类
	 * @type ObjectMapperHelper
	 */
	final IObjectMapperHelper objectMapperHelper;
	

	/**
	 * Copies each builder reference into a final field, so later builder calls do not change a
	 * config that is already built. The four factories are not kept.
	 */
	private MafAssembleConfig(final Builder buidler) {
		this.json2Std = buidler.json2Std;
		this.jsonUtils = buidler.jsonUtils;
		this.jacksonConverter = buidler.jacksonConverter;
		this.networkClientOk = buidler.networkClientOk;
		this.jsTempFileManager = buidler.jsTempFileManager;
		this.pageDelegate = buidler.pageDelegate;
		this.mafFileUtil = buidler.mafFileUtil;
		this.dataRetrieveUtils = buidler.dataRetrieveUtils;
		this.requestDelegate = buidler.requestDelegate;
		this.clientResourceUtils = buidler.clientResourceUtils;
		this.objectMapperHelper = buidler.objectMapperHelper;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Every setter returns this for chaining and accepts null. Nulls are caught only when build
	 * runs checkParam.
	 */
	public final static class Builder {
		/**
		 * Set only by json2Std(...) and copied into the config, but neither required by checkParam
		 * nor injected by init.
		 */
		private IJson2Std json2Std;

		/**
		 * Required; init injects it through Json2Std.setJson2StdFactory.
		 */
		private IJson2StdFactory json2StdFactory;

		private IJsonUtils jsonUtils;

		private IJacksonConverter jacksonConverter;

		/**
		 * Filled by jacksonConverterFactory(...), and checkParam reports it as
		 * jacksonConverterImpFactory, so the setter name and the error text differ.
		 */
		private IJacksonConverterFactory jacksonConverterImpFactory;

		/**
		 * Set only by networkClientOk(...). The injected network setup uses
		 * networkClientOkImplFactory instead.
		 */
		private INetworkClientOkImpl networkClientOk;

		private INetworkClientOkImplFactory networkClientOkImplFactory;

		private IPageDelegate pageDelegate;

		private IPageDelegateFactory pageDelegateFactory;
		
		/**
		 * A required instance, injected directly rather than built by a factory.
		 */
		private IJsTempFileManager jsTempFileManager;
		
		private IMafFileUtil mafFileUtil;
		
		private IDataRetrieveUtils dataRetrieveUtils;
		
		private IRequestDelegateImpl requestDelegate;
		
		private IClientResourceUtils clientResourceUtils;
		
		private IObjectMapperHelper objectMapperHelper;

		public Builder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Kept only for the built object's json2Std field. Static Json2Std setup comes from
		 * json2StdFactory, which must still be set.
		 */
		@Deprecated
		public Builder json2Std(final IJson2Std json2Std) {
			this.json2Std = json2Std;
			return this;
		}

		public Builder json2StdFactory(final IJson2StdFactory json2StdFactory) {
			this.json2StdFactory = json2StdFactory;
			return this;
		}

		public Builder jsonUtils(final IJsonUtils jsonUtils) {
			this.jsonUtils = jsonUtils;
			return this;
		}

		/**
		 * Like json2Std(...), this does not replace jacksonConverterFactory, which build still
		 * requires.
		 */
		@Deprecated
		public Builder jacksonConverter(final IJacksonConverter jacksonConverter) {
			this.jacksonConverter = jacksonConverter;
			return this;
		}

		public Builder jacksonConverterFactory(final IJacksonConverterFactory jacksonConverterImpFactory) {
			this.jacksonConverterImpFactory = jacksonConverterImpFactory;
			return this;
		}

		/**
		 * Does not satisfy the networkClientOkImplFactory requirement; only the config's
		 * networkClientOk field receives this value.
		 */
		@Deprecated
		public Builder networkClientOk(final INetworkClientOkImpl networkClientOk) {
			this.networkClientOk = networkClientOk;
			return this;
		}

		public Builder networkClientOkImplFactory(final INetworkClientOkImplFactory networkClientOkImplFactory) {
			this.networkClientOkImplFactory = networkClientOkImplFactory;
			return this;
		}
		
		/**
		 * Stored for the config's pageDelegate field only; pageDelegateFactory is what init hands
		 * to PageDelegate.
		 */
		@Deprecated
		public Builder pageDelegate(final IPageDelegate delegate) {
			this.pageDelegate = delegate;
			return this;
		}
		
		public Builder pageDelegateFactory(final IPageDelegateFactory delegateFactory) {
			this.pageDelegateFactory = delegateFactory;
			return this;
		}
		
		/**
		 * Calling a setter again overwrites the earlier value, so only the last value set before
		 * build is checked and injected.
		 */
		public Builder jsTempFileManager(IJsTempFileManager jsTempFileManager) {
			this.jsTempFileManager = jsTempFileManager;
			return this;
		}
		
		public Builder dataRetrieveUtils(IDataRetrieveUtils dataRetrieveUtils) {
			this.dataRetrieveUtils = dataRetrieveUtils;
			return this;
		}
		
		public Builder requestDelegate(IRequestDelegateImpl requestDelegate) {
			this.requestDelegate = requestDelegate;
			return this;
		}
		public Builder clientResourceUtils(IClientResourceUtils utils) {
			this.clientResourceUtils = utils;
			return this;
		}
		
		public Builder mafFileUtil(IMafFileUtil mafFileUtil) {
			this.mafFileUtil = mafFileUtil;
			return this;
		}
		
		public Builder objectMapperHelper(IObjectMapperHelper objectMapperHelper) {
			this.objectMapperHelper = objectMapperHelper;
			return this;
		}

		/**
		 * checkParam runs before init, so if any required value is null this call injects nothing
		 * before the exception. The immutable object is created only after all eleven injections.
		 */
		public MafAssembleConfig build() throws IllegalArgumentException {
			checkParam();
			init();
			return new MafAssembleConfig(this);
		}

		/**
		 * Checks in a fixed order and throws on the first null, so the message names one field
		 * only. For example, with both jsonUtils and mafFileUtil unset, the message mentions
		 * jsonUtils, and mafFileUtil is not reported until jsonUtils is set.
		 */
		private void checkParam() throws IllegalArgumentException {
			if(json2StdFactory == null) {
				throw new IllegalArgumentException("初始化参数没有设置 json2StdFactory，它必须要设置,不能为空");
			}
			if(jsonUtils == null) {
				throw new IllegalArgumentException("初始化参数没有设置 jsonUtils，它必须要设置,不能为空");
			}
			if(jacksonConverterImpFactory == null) {
				throw new IllegalArgumentException("初始化参数没有设置 jacksonConverterImpFactory，它必须要设置,不能为空");
			}
			if(networkClientOkImplFactory == null) {
				throw new IllegalArgumentException("初始化参数没有设置 networkClientOkImplFactory，它必须要设置,不能为空");
			}
			if(jsTempFileManager == null) {
				throw new IllegalArgumentException("初始化参数没有设置 jsTempFileManager，它必须要设置,不能为空");
			}
			if(pageDelegateFactory == null) {
				throw new IllegalArgumentException("初始化参数没有设置 pageDelegateFactory，它必须要设置,不能为空");
			}
			if(mafFileUtil == null) {
				throw new IllegalArgumentException("初始化参数没有设置 mafFileUtil，它必须要设置,不能为空");
			}
			if(dataRetrieveUtils == null) {
				throw new IllegalArgumentException("初始化参数没有设置 dataRetrieveUtils，它必须要设置,不能为空");
			}
			if(requestDelegate == null) {
				throw new IllegalArgumentException("初始化参数没有设置 requestDelegate，它必须要设置,不能为空");
			}
			if(clientResourceUtils == null) {
				throw new IllegalArgumentException("初始化参数没有设置 clientResourceUtils，它必须要设置,不能为空");
			}
			if(objectMapperHelper == null) {
				throw new IllegalArgumentException("初始化参数没有设置 objectMapperHelper，它必须要设置,不能为空");
			}
		}

		/**
		 * 执行全局初始化方法，所有工具的 工厂工厂方法在此配置
		 * 
		 */
		private void init() {
			// Json 工具处理
			Json2Std.setJson2StdFactory(json2StdFactory);
			// Each call writes process-wide static state in the target class rather than in this
			// builder. Calling build twice re-runs every setter with the second builder's values.
			JsonUtils.setJsonUtils(jsonUtils);
			// jackson 转化工具
			JacksonConverter.setJacksonConverterFactory(jacksonConverterImpFactory);
			
			// 网络通信实现类
			NetworkClientOkImpl.setmNetworkClientOkImplFactory(networkClientOkImplFactory);
			
			//JsTempFile方法实现类
			JsTempFileManager.setJsTempFileManager(jsTempFileManager);
			
			//PageDelegate响应类
			PageDelegate.setPageDelegateFactory(pageDelegateFactory);
			
			//MafFileUtil
			MafFileUtil.setMafFileUtil(mafFileUtil);
			
			//DataRetrieveUtils
			DataRetrieveUtils.setIDataRetrieveUtils(dataRetrieveUtils);
			
			//RequestDelegateImpl
			RequestDelegateImpl.setRequestDelegateImpl(requestDelegate);
			
			//ClientResourceUtils
			ClientResourceUtils.setIClientResourceUtils(clientResourceUtils);
			
			//ObjectMapperHelper
			ObjectMapperHelper.setObjectMapperHelper(objectMapperHelper);
		}
	}
}
