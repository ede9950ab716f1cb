/*
 * Implements IExternalAccess as a stateless bridge to singletons read at call time. Page requests
 * are routed to the IResourceProtocol that AppFactory has registered under the PageUri's protocol.
 * The uid and environment hosts come from AppFactory, and light components are read from and
 * written to LightAppFactory's component list. doHttpRequest sends one synchronous request through
 * ClientResource.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.subapp.outInterface.IExternalAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalAccessImp  implements IExternalAccess{

    public ExternalAccessImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Fragment getFragment(Context context,PageUri cFragmentUri) {
        return AppFactory.instance().getIApfPage().getFragment(context,cFragmentUri);
    }

    @Override
    public void goOriginalPage(Context context, PageUri uri) {
        // If no protocol is registered under this name, nothing happens. The uri must not be null,
        // because getProtocol is called on it directly.
        IResourceProtocol protocol = AppFactory.instance().getProtocol(uri.getProtocol());
        if (protocol != null){
            protocol.goPage(context,uri);
        }
    }

    @Override
    public PageWrapper getOriginalPage(Context context, PageUri uri) {
        IResourceProtocol protocol = AppFactory.instance().getProtocol(uri.getProtocol());
        // Returns null when no protocol is registered under the uri's protocol.
        return protocol != null ? protocol.getPage(context, uri) : null;
    }

    @Override
    public void goOriginalPageForResult(PageUri page, ICallBackListener callBackListener) {
        IResourceProtocol protocol = AppFactory.instance().getProtocol(page.getProtocol());
        if (protocol != null){
            protocol.goPageForResult(page,callBackListener);
        }
    }

    @Override
    public String getSubAppUpdateHost(String hostKey) {
        return AppFactory.instance().getConfigManager().getEnvironment(hostKey);
    }

    @Override
    public long getUid() {
        return AppFactory.instance().getUid();
    }

    @Override
    public void setJsonConfig(Context context, String filePath, String filter, int specifiedSet) {
        LightUpdateHelper.setJsonConfig(context,filePath,filter,specifiedSet);
    }

    @Override
    public LightComponent getLightComponent(String componentId) {
        // Linear scan of every component: the first one whose id equals componentId is returned,
        // and null if none match. A null componentId never matches, so it returns null.
        List<LightComponent> components = LightAppFactory.getInstance().getLightComponentList().getAllComponents();
        for (LightComponent component : components) {
            if (component.getComponentId().equals(componentId)) {
                return component;
            }
        }
        return null;
    }

    @Override
    public List<LightComponent> getLightComponents() {
        return LightAppFactory.getInstance().getLightComponentList().getAllComponents();
    }

    @Override
    public void updateLightComponentWithItem(LightComponent component, boolean shouldWriteToLocal) {
        LightAppFactory.getInstance().getLightComponentList().updateWithItem(component,shouldWriteToLocal);
    }

    @Override
    public void addLightComponent(LightComponent component, boolean shouldWriteToLocal) {
        LightAppFactory.getInstance().getLightComponentList().add(component,shouldWriteToLocal);
    }

    @Override
    public String doHttpRequest(String url, boolean handleMafInfo, Map<String, Object> params, String httpMethod) throws ResourceException {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            ClientResource resource = new ClientResource(url);
            // With handleMafInfo false, the option _maf_no_authorization=true is set on the
            // resource. When it is true, the resource keeps its default options.
            if (!handleMafInfo){
                Map<String,Object> options = new HashMap<String, Object>();
                options.put("_maf_no_authorization",true);
                resource.setOptions(options);
            }
            // The cast to Object selects the addField(Object) overload. A null or empty map adds
            // no fields.
            if (params != null && !params.isEmpty()) {
                resource.addField((Object) params);
            }

            // The method name is matched ignoring case, so "POST" and "post" both post. Any other
            // value, such as "put" or null, sends nothing and returns null, as an empty url also
            // does. A ResourceException from get or post reaches the caller.
            if ("post".equalsIgnoreCase(httpMethod)) {
                ret = resource.post();
            } else if ("get".equalsIgnoreCase(httpMethod)) {
                ret = resource.get();
            }
        }
        return ret;
    }
}
