/*
 * Connects the app's component event system with the React event center in both directions. The
 * constructor registers a dispatcher with ReactEventCenterManager. That dispatcher finds the
 * IComponentContext behind a React-originated event and forwards the event to the given
 * IEventDispatcher, passing this manager as the source. The constructor also adds an interceptor
 * that decides, per event name, according to the event protocol. triggerEvent carries events the
 * other way: it serializes the parameters to a JSON string and sends them into React for non-React
 * targets.
 */
package com.nd.smartcan.appfactory.script.react.event;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.android.react.wrapper.NdReactContext;
import com.nd.android.react.wrapper.core.event.INdReactEventDispatch;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.android.react.wrapper.core.event.ReactEventInterceptor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.react.ReactContainerFragment;
import com.nd.smartcan.commons.util.Protocol.CommonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.event.IEventDispatcher;

import java.util.Map;

import org.json.JSONObject;

public class AppFactoryReactEventManager implements IEventCenterManager
{
    public AppFactoryReactEventManager(final IEventDispatcher dispatcher)
    {
        ReactEventCenterManager.init(new INdReactEventDispatch()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void triggerEvent(NdReactContext ndReactContext, String eventName, Map<String, Object> param)
            {
                Activity activity = ndReactContext.getReactApplicationContext().getCurrentActivity();
                IComponentContext componentContext;
                // The current activity is used when it is itself a component context. Otherwise
                // the context is looked up among those cached by ReactContainerFragment, keyed by
                // the React context id.
                if(activity instanceof IComponentContext)
                {
                    componentContext = (IComponentContext)activity;
                }
                else
                {
                    componentContext = ReactContainerFragment.sComponentContextCache.get(ndReactContext.getId());
                }
                
                // This is null when neither source gives a context, for example after the host
                // finished. The event is then dropped with a warning, not queued.
                if(null == componentContext)
                {
                    String s = "Can't triiger event \u2014\u2014 name:" +  eventName + "param: " + (null == param ? "null" : param.toString()) + ", as activity or fragment have not initialized or have finished !";
                    Logger.w(AppFactoryReactEventManager.class, s);
                }
                else
                {
                    dispatcher.triggerEvent(componentContext, eventName, param, AppFactoryReactEventManager.this);
                }
            }
        });
        ReactEventCenterManager.getInstance().addInterceptor(new ReactEventInterceptor()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean triggerEvent(String eventName, Map<String, Object> param)
            {
                // Returns the negation of isEventSendReact for the protocol derived from the event
                // name. So the result is false exactly for events whose protocol is marked for
                // sending to React.
                String protocolSource = CommonUtils.getEventProtocol(eventName);
                return !CommonUtils.isEventSendReact(protocolSource);
            }
        });
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
    
	@Override
	public void triggerEvent(IComponentContext componentContext, String event, Map param)
	{
		// Invalid arguments are logged and ignored. The message names the first failing check,
		// testing the component before the event.
		if (componentContext == null || TextUtils.isEmpty(event))
		{
			Logger.e(getClass(), "triggerEvent param is illegal: "
					+ (componentContext == null ? "componentContext is null" : (TextUtils.isEmpty(event) ? "event is empty" : "OK")));
		}
		else
		{
			// Targets whose component type is React are not forwarded by this method.
			if (componentContext.getComponentType() != IComponentContext.ComponentType.React)
			{
				String strParam = "{}";
				
				if (null == param)
				{
				    strParam = "{}";
				}
				else 
				{
				    try
	                {
                        // Converts the map through JSONObject. For example, a map holding id=1
                        // becomes {"id":1}. If conversion throws, the event is still sent with
                        // "{}", and each stack frame is logged.
                        strParam = new JSONObject(param).toString();
                    } 
				    catch (Exception e)
                    {
                        strParam = "{}";
                        Logger.e(getClass(), "Catch error:" + e.getClass());
                        StackTraceElement[] elements = e.getStackTrace();
                        if (null != elements)
                        {
                            for (StackTraceElement element : elements)
                            {
                                Logger.e(getClass(), "" + element);
                            }
                        }
                    }
				}
				
                // The event is always sent with a JSON object string, which is "{}" when there
                // were no usable parameters.
                ReactEventCenterManager.getInstance().sendEventToReact(event, strParam);
			}
		}
	}

	@Override
	public String getType()
	{
		// The type this manager reports is the string form of the React component type.
		return IComponentContext.ComponentType.React.toString();
	}
}
