/*
 * Forwards an event raised by one protocol to the event centers of the others: HTML, component and
 * React. triggerEvent hands the work to the config's task executor, so dispatch is asynchronous
 * and the caller returns before any handler runs. Inside the task, the allowed targets are read
 * from the event name's prefix before its last '@'. The event is then re-triggered, under the name
 * returned by ProtocolUtils.deleteEventNamePre, on each allowed protocol other than the sender's.
 * createComponentContext builds a fixed IComponentContext from the three given values, to be
 * passed along as the context.
 */
package com.nd.smartcan.appfactory.vm.event;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.Protocol.CommonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.event.IEventDispatcher;

import java.util.Map;

/**
 * 插件事件转发管理类
 * 用于协议间事件转发
 *
 */
public class AppFactoryEventManger implements IEventDispatcher {
    /**
     * AppFactory 配置
     */
    private AppFactoryConfig mAppFactoryConfig;

    public AppFactoryEventManger(AppFactoryConfig appFactoryConfig) {
        mAppFactoryConfig = appFactoryConfig;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void triggerEvent(final IComponentContext context, final String event, final Map param, final IEventCenterManager from) {

        // With no config nothing is dispatched; the event is dropped and only an error is logged.
        if (mAppFactoryConfig != null) {
            mAppFactoryConfig.mTaskExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Takes the text before the last '@', e.g. "http@cmp@refresh" gives
                    // "http@cmp"; an event with no '@' gives null, which isEventSend treats as
                    // send-to-all.
                    String protocolSource = CommonUtils.getEventProtocol(event);
                    // 事件不回传给来源协议；未声明协议时，全部协议都发
                    if (!ProtocolConstant.TYPE_PROTOCOL.HTML.isEqual(from.getType())) {
                        // isEventSend matches by substring, so "http@cmp" passes here and for CMP
                        // but not for REACT; that example event reaches HTML and the component
                        // protocol, except whichever one sent it.
                        if (CommonUtils.isEventSend(protocolSource, CommonUtils.HTTP)) {
                            String eventName = ProtocolUtils.deleteEventNamePre(event);
                            AppFactory.instance().getProtocol(ProtocolConstant.TYPE_PROTOCOL.HTML).getEventCenterManager().triggerEvent(context, eventName, param);
                        }
                    }

                    if (!ProtocolConstant.TYPE_PROTOCOL.COMPONENT.isEqual(from.getType())) {
                        if (CommonUtils.isEventSend(protocolSource, CommonUtils.CMP)) {
                            String eventName = ProtocolUtils.deleteEventNamePre(event);
                            AppFactory.instance().getProtocol(ProtocolConstant.TYPE_PROTOCOL.COMPONENT).getEventCenterManager().triggerEvent(context, eventName, param);
                        }
                    }

                    if (!ProtocolConstant.TYPE_PROTOCOL.REACT.isEqual(from.getType())) {
                        if (CommonUtils.isEventSend(protocolSource, CommonUtils.REACT)) {
                            // Only the React branch checks for a null event center, and it skips
                            // delivery when there is none.
                            if (AppFactory.instance().getProtocol(ProtocolConstant.TYPE_PROTOCOL.REACT).getEventCenterManager() != null) {
                                String eventName = ProtocolUtils.deleteEventNamePre(event);
                                AppFactory.instance().getProtocol(ProtocolConstant.TYPE_PROTOCOL.REACT).getEventCenterManager().triggerEvent(context, eventName, param);
                            }
                        }
                    }
                }
            });
        } else {
            Logger.e(getClass(), "AppFactoryConfig is null");
        }
    }

    /**
     * Returns an anonymous context whose getters hand back the captured arguments unchanged;
     * nothing is validated, so nulls pass through.
     */
    public static IComponentContext createComponentContext(final Context context, final IComponentContext.ComponentType componentType, final String componentId) {

        return new IComponentContext() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ComponentType getComponentType() {
                return componentType;
            }

            @Override
            public String getComponentId() {
                return componentId;
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }
}
