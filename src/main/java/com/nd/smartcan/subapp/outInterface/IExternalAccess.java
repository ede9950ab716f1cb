package com.nd.smartcan.subapp.outInterface;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

/**
 * What the light-app updater needs of the app that hosts it: its pages, the user, its light
 * components and its REST access.
 */
public interface IExternalAccess {

    Fragment getFragment(Context context, PageUri fragmentUri);

    void goOriginalPage(Context context, PageUri uri);

    PageWrapper getOriginalPage(Context context, PageUri uri);

    void goOriginalPageForResult(PageUri page, ICallBackListener callBackListener);

    /** The host the light apps of that key update from. */
    String getSubAppUpdateHost(String hostKey);

    long getUid();

    void setJsonConfig(Context context, String filePath, String filter, int specifiedSet);

    LightComponent getLightComponent(String componentId);

    List<LightComponent> getLightComponents();

    void updateLightComponentWithItem(LightComponent component, boolean shouldWriteToLocal);

    void addLightComponent(LightComponent component, boolean shouldWriteToLocal);

    String doHttpRequest(String url, boolean handleMafInfo, Map<String, Object> params, String httpMethod)
            throws ResourceException;
}
