/*
 * Handles "react" page URIs for the app factory. initialize sets up the React wrapper with
 * NdInfoProvider and then loads native libraries. getPage rewrites "--key=value" segments of the
 * URI into query parameters, builds an Intent for ReactContainActivity carrying the extras from
 * ReactUri, and either injects widget dependencies or starts lazy init of the target component.
 * goPage and goPageForResult turn that wrapper into an activity start.
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ReactUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReactAppManager implements IResourceProtocol {

	private final String TAG = "ReactAppManager";

	/**
	 * Matches one or more runs of "--", word characters, any single character and word characters,
	 * such as "--a=1--b=2". The unescaped dot is what lets "=" match.
	 */
	private static final String PARAM_REGEX = "(--\\w+.\\w+)+";

	public ReactAppManager(final AppFactoryConfig setConfiguration) {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void initialize(Map<String, Object> configMap) {
		try {
			// Debug mode is on whenever the config does not mark the build as release.
			final boolean isDebug = !ConfigUtils.isRelease(AppFactory.instance().getIApfApplication().getApplicationContext());
			com.nd.android.react.wrapper.core.shell.NdReactInstanceManager.init((Application) AppFactory.instance().getIApfApplication().getApplicationContext(),
					NdInfoProvider.defaultInstance(), isDebug, AppFactory.instance().getAppFactoryEventManger());
			SoLoader.init(AppFactory.instance().getIApfApplication().getApplicationContext(), false);
		} catch (NoClassDefFoundError ignored) {

		}

	}

	@Override
	public void goPage(final Context context, final PageUri pageUri) {
		Context appCtx = AppFactory.instance().getIApfApplication().getApplicationContext();
		Context targetCtx = context;
		if (context == null) {
			Logger.w(TAG, "[goPage]context is null, use application context instead");
			targetCtx = appCtx;
		}
		PageWrapper pageWrapper = getPage(targetCtx, pageUri);
		if (null != pageWrapper) {
			Intent intent = pageWrapper.getIntent();
			// NEW_TASK is added only when the application context is used, because starting an
			// activity from a non-Activity context requires it.
			if (appCtx == targetCtx) {
				// 使用application context启动了，需要添加FLAG_ACTIVITY_NEW_TASK
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			targetCtx.startActivity(intent);
		}
	}

	@Override
	public PageWrapper getPage(final Context context, PageUri pageUri) {

		// A non-react protocol is only logged, and processing goes on.
		if (pageUri == null || !"react".equals(pageUri.getProtocol())) {
			Logger.e(ReactAppManager.class, "PageUri " + pageUri.toString() + "is invalid:");
		}

		pageUri = fixPageUri(pageUri);
		/* 组件插件部分 */
		String pluginName = pageUri.getPlugin();

		ReactUri reactUri = new ReactUri(pageUri);
		PageWrapper pageWrapper;
		Intent i = new Intent(context, ReactContainActivity.class);
		// 注入参数, 如widget
		if ("com.nd.apf.react.native.widget".equals(pluginName)) {
			ReactUtils.assemblyPageDependencyInjection(i, pageUri);
		} else {
			// 组件初始化
			LazyInitUtils.startComponentInit(pluginName);
		}

		// 获取RN的Bundle
		Bundle bundle = reactUri.getBundle(context);
		// A null bundle gives a null wrapper, so neither goPage nor goPageForResult starts
		// anything.
		if (bundle == null) {
			pageWrapper = null;
		} else {
			i.putExtras(bundle);
			pageWrapper = new PageWrapper(ReactContainActivity.class.getName());
			pageWrapper.setIntent(i);
			// The bundle must carry a "page_param" HashMap that holds a "_maf_page_param" map.
			// That inner map becomes the wrapper's parameter map.
			HashMap<String, Object> bundleSerializable = (HashMap<String, Object>) bundle.getSerializable("page_param");
			pageWrapper.setParamMap((Map<String, String>) bundleSerializable.get("_maf_page_param"));
		}
		return pageWrapper;
	}

	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
		// Returns quietly on missing input. An Activity context is needed because only an Activity
		// can start another for a result.
		if (page == null || callBackListener == null) {
			Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
			return;
		}
		Context context = callBackListener.getActivityContext();
		if (context == null) {
			Logger.w(TAG, "context is null");
			return;
		}
		if (!(context instanceof Activity)) {
			Logger.w(TAG, "goPageForResult context is not Activity");
			return;
		}
		PageWrapper pageWrapper = getPage(context, page);
		if (null != pageWrapper) {
			((Activity)context).startActivityForResult(pageWrapper.getIntent(), callBackListener.getRequestCode());
		}
	}

	@Override
	public IEventCenterManager getEventCenterManager() {
		// Returns null when the React event classes are absent.
		ReactEventCenterManager manager = null;
        try {
            manager = ReactEventCenterManager.getInstance();
        } catch (NoClassDefFoundError e) {

        }
		return manager;
	}

	@Override
	public void onDestroy() {
	}

	private PageUri fixPageUri(PageUri original) {
		String url = original.toString();
		PageUri newUri = original;

		Pattern pattern = Pattern.compile(PARAM_REGEX);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			String fullmatch = matcher.group();
			Map<String, String> params = getParamMap(fullmatch);
			Uri originalUri = Uri.parse(url.replaceAll(fullmatch, ""));
			Uri.Builder builder = originalUri.buildUpon();
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
				if (originalUri.getQueryParameter(entry.getKey()) == null) {
					builder.appendQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			newUri = new PageUri(builder.toString());
		}
		return newUri;
	}

	/**
	 * Splitting "--a=1--b=2" on "--" gives "", "a=1" and "b=2". The empty piece is skipped, and
	 * any piece without exactly one "=" is dropped. When a key repeats, the later value wins.
	 */
	private Map<String, String> getParamMap(String paramString) {
		HashMap<String, String> ret = new HashMap<String, String>();
		if (!TextUtils.isEmpty(paramString)) {
			// 按照'--'分割
			String[] paramsArray = paramString.split("--");
			for (String paramKV : paramsArray) {
				if (!TextUtils.isEmpty(paramKV)) {
					// 按照'='分割键和值
					String[] kv = paramKV.split("=");
					if (kv.length == 2) {
						ret.put(kv[0], kv[1]);
					}
				}
			}
		}
		return ret;
	}
}
