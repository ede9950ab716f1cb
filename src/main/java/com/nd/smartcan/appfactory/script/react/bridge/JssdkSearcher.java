/*
 * Resolves a JS SDK name to its JS and React injector providers. JS lookups go straight to the
 * CommonJsPackageSearcher registry. React lookups read the "react-class" entry for the name from a
 * preset SDK configuration map, then create that class through reflection. The configuration is
 * loaded once, when the shared instance is first created.
 */
package com.nd.smartcan.appfactory.script.react.bridge;

import com.nd.android.react.wrapper.IJsSdkSearcher;
import com.nd.android.react.wrapper.core.provider.ReactInjectorProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.bridge.CommonJsPackageSearcher;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.Map;

/**
 * jssdk查找器<br>
 */
public class JssdkSearcher implements IJsSdkSearcher
{

	private static final String RECT_CLASS = "react-class";
	private static JssdkSearcher sJssdkSearcher;
	private Map<String,Object> mNdSdkConfig;


	/**
	 * 获得默认的（全局）jssdk注册表
	 * @return <br>
	 */
	public static JssdkSearcher getSearcher()
	{
		// Created lazily on first use. The configuration snapshot taken by the constructor is
		// reused for every later lookup.
		if(sJssdkSearcher == null){
			sJssdkSearcher = new JssdkSearcher();
		}
		return sJssdkSearcher;
	}

	private JssdkSearcher()
	{
		mNdSdkConfig = Json2JavaUtil.presetNdSdkToMap(AppFactory.instance().getJsonFactory());
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 通过名字获取页面所需的js/native代码中的功能
	 */
	@Override
	public CommonJsInjectorProvider getJsInjectorProvider(String jssdkName)
	{
		return CommonJsPackageSearcher.getRegistry().getJsInjectorProvider(jssdkName);
	}

	@Override
	public ReactInjectorProvider getReactInjectorProvider(String jssdkName)
	{
		String reactClass;
		ReactInjectorProvider provider = null;

		// Only a Map value counts as a known SDK. Anything else logs a warning and returns null.
		Object objContent = mNdSdkConfig.get(jssdkName);
		if(objContent != null && objContent instanceof Map){
			// A value under "react-class" that is not a String throws ClassCastException here.
			reactClass = (String) ((Map) mNdSdkConfig.get(jssdkName)).get(RECT_CLASS);
			provider = getReactInjectorProviderByClassName(reactClass);
			if (provider == null)
			{
				Logger.w(JssdkSearcher.class, "jssdk named \"" + jssdkName + "\" not found");
			}
		}else{
			Logger.w(CommonJsPackageSearcher.class, "jssdk named \"" + jssdkName + "\" not found");
		}
		return provider;
	}

	private ReactInjectorProvider getReactInjectorProviderByClassName(String className)
	{
		ReactInjectorProvider result;
		// A missing "react-class" entry yields null, which triggers the warning in the caller.
		if (className == null)
		{
			result = null;
		}
		else
		{
			Class<?> clazz = ReflectHelper.getClass(className);
			try
			{
				// A class that does not implement ReactInjectorProvider gives null rather than a
				// ClassCastException.
				if (ReactInjectorProvider.class.isAssignableFrom(clazz))
				{
					result = (ReactInjectorProvider) clazz.newInstance();
				}
				else
				{
					result = null;
				}
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				result = null;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

}
