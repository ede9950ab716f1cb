/*
 * Wires the gateway into the app factory's component lifecycle. On init it hands MixGateway a
 * LazyConfig, registers MixGatewayInterceptor with the security delegate and subscribes to the
 * export event. On destroy it unregisters statistics and stops the gateway. The navigation methods
 * do nothing, and getPage returns null.
 */
package com.nd.sdp.android.mixgateway.biz;

import android.content.Context;

import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.sdp.android.mixgateway.biz.statistics.MixStatistics;
import com.nd.sdp.android.mixgateway.biz.utils.ExportUtil;
import com.nd.sdp.android.mixgateway.statistics.StatisticsEventCenter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class MixGatewayComponent extends ComponentBase {
    private static final String E_EXPORT = "mix_gateway_export";

    public MixGatewayComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        MixGateway.init(new LazyConfig());
        SecurityDelegate.getInstance().registerApplicationInterceptor(new MixGatewayInterceptor());
        AppFactory.instance().registerEvent(getContext(), E_EXPORT, getId(), E_EXPORT, true);
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext cxt, String eventId, MapScriptable map) {
        // Event ids match case-insensitively; after the export runs, the event is still handed to
        // the base class, whose result is returned for every event.
        if (E_EXPORT.equalsIgnoreCase(eventId)) {
            ExportUtil.doExport();
        }

        return super.receiveEvent(cxt, eventId, map);
    }

    @Override
    public void onDestroy() {
        // Undoes the statistics registration made in afterInit before stopping the gateway.
        StatisticsEventCenter.instance().unregisterEvent(MixStatistics.instance());
        MixGateway.instance().stop();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
