/*
 * Exposes one BusinessControl, built at construction, through the page-navigation protocol. Each
 * goPage, goPageForResult and getPage call is forwarded to that control. Both WithReturn variants
 * always yield null rather than a result map. Both constructor arguments must be non-null, and the
 * control is bound to the application context, not the caller's.
 */
package com.nd.smartcan.subapp.outInterface;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.subapp.innerInterface.IBusinessControl;
import com.nd.smartcan.subapp.subapp.BusinessControl;

import java.util.Map;

/**
 * 注：此类线程不安全。
 */
public final class ProxyInterfaceImp extends AbstractProxyInterface {
	/**
	 * Created once in the constructor and shared by every navigation call and by
	 * getBusinessControl.
	 */
	private final IBusinessControl control;

	public ProxyInterfaceImp(IExternalAccess externalAccess, Context context) {
		if (context == null) {
			throw new RuntimeException("new ProxyInterfaceImp  context 上下文句柄为空");
		}
		
		if(externalAccess == null) {
			throw new RuntimeException("new ProxyInterfaceImp  externalAccess 为空");
		}
		
		// The application context outlives any Activity passed in, so the long-lived control never
		// holds a short-lived screen.
		control = new BusinessControl(externalAccess, context.getApplicationContext());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void goPage(Context givenContext, PageUri pageUri) {
		// Shares one path with goPageWithReturn; its null map is discarded.
		goPageWithReturn(givenContext, pageUri);
	}

	@Override
	public Map<String, String> goPageWithReturn(Context givenContext, PageUri pageUri) {
		control.goPage(givenContext, pageUri);
		return null;
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
		// Shares one path with goPageForResultWithReturn; its null map is discarded.
		goPageForResultWithReturn(pageUri, callBackListener);
	}

	@Override
	public Map<String, String> goPageForResultWithReturn(PageUri pageUri, ICallBackListener callBackListener) {
		control.goPageForResult(pageUri, callBackListener);
		return null;
	}

	/**
	 * getPage返回的pageWrapper 是包含当前的intentClassName，方便其他app调用当前的app 启动Activity的时候调用。
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		return control.getPage(context, pageUri);
	}

	@Override
	public void onDestroy() {
		// nothing need to do
	}

	@Override
	public IBusinessControl getBusinessControl(Context context){
		// Ignores the given context and always returns the single control created in the
		// constructor.
		return control;
	}

}
