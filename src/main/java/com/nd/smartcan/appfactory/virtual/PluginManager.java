/*
 * Handles plugin-scheme pages for AppFactory's protocol routing. Each navigation call resolves the
 * address through PlugInUtils.parsePlugin and forwards the result to AppFactory as an ordinary
 * page request. Nothing is forwarded when the address cannot be resolved. It keeps no state,
 * ignores initialization config and offers no event center.
 */
package com.nd.smartcan.appfactory.virtual;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

public class PluginManager implements IResourceProtocol {

    public PluginManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化会调用到，作为打开原协议调用的配置参数，
     */
    @Override
    public void initialize(Map<String, Object> configMap) {
    }

    @Override
    public void onDestroy() {
        // nothing to do.
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String realUrl = PlugInUtils.parsePlugin(pageUri);
        // Stops silently on null or on a result that still starts with "plugin", so a plugin
        // address is never handed back to AppFactory. The trim applies only to this check; the
        // untrimmed URL is forwarded.
        if (null == realUrl || realUrl.trim().startsWith("plugin".toString())) {
            return;
        } else {
            AppFactory.instance().goPage(context, realUrl);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String realUrl = PlugInUtils.parsePlugin(pageUri);

        if (null == realUrl || realUrl.trim().startsWith("plugin".toString())) {
            return null;
        } else {
            return AppFactory.instance().getPage(context, new PageUri(realUrl));
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        AppFactory.instance().getApplicationContext();
        String realUrl = PlugInUtils.parsePlugin(page);
        if (null == realUrl || realUrl.trim().startsWith("plugin".toString())) {
            return;
        } else {
            AppFactory.instance().goPageForResult(new PageUri(realUrl), callBackListener);
        }
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        // This protocol has no event center, so callers always get null.
        return null;
    }

}
