/*
 * Base for app-factory components. It attaches the activity stack and app-visibility tracking once
 * asynchronous init completes. It turns page URIs into started activities and reads settings from
 * intent extras before falling back to component properties. It also converts URI-shaped event
 * names into page navigations that carry the event parameters as a query string, and hands all
 * other events to the base class.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;
import java.util.Set;

/**
 * 星光组件基类
 */
public abstract class StarComponent extends ComponentBase {

    public StarComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInitByAsyn() {
        // The base class's init runs first, and the two trackers are attached to this component's
        // context only afterwards.
        super.afterInitByAsyn();
        ActivityStack.attach(getContext());
        AppVisibleListener.getInstance().attach(getContext());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null page wrapper or a null intent means nothing is started.
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            // The context-free intent is preferred, and the context is only supplied when that
            // returns null.
            if (intent == null) {
                intent = pageWrapper.getIntent(context);
            }
            if (intent != null) {
                if (isActivityContext(context)) {
                    context.startActivity(intent);
                } else {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, such as the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Unwraps ContextWrapper chains recursively. A theme wrapper around an Activity gives true,
     * while the application context or a non-wrapper context gives false.
     */
    public static boolean isActivityContext(Context context) {
        if (context instanceof Activity) {
            return true;
        } else if (context instanceof ContextWrapper) {
            return isActivityContext(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // The activity from the listener both builds the explicit intent and receives the result
        // under the listener's request code.
        Activity context = listener.getActivityContext();
        PageWrapper pageWrapper = getPage(context, pageUri);
        // The intent needs a class name; page parameters are copied as string extras. An unknown
        // class only prints a stack trace, and nothing starts.
        if (pageWrapper != null && pageWrapper.getClassName() != null) {
            try {
                Class<?> targetClass = Class.forName(pageWrapper.getClassName());
                Intent intent = new Intent(context, targetClass);
                if (pageWrapper.getParam() != null) {
                    for (Map.Entry<String, String> entry : pageWrapper.getParam().entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                context.startActivityForResult(intent, listener.getRequestCode());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取截取的String类型值
     *
     * @param intent   意图
     * @param property 字段名
     * @return 截取的String类型值
     */
    public String getPropertyString(@Nullable Intent intent, @NonNull String property) {
        // An extra that is present always wins, even when its value is null, and in that case null
        // is returned without checking the property.
        if (intent != null && intent.hasExtra(property)) {
            return getIntentString(intent, property);
        } else {
            return getProperty(property);
        }
    }

    public static String getIntentString(@NonNull Intent intent, @NonNull String property) {
        // The callers here check hasExtra first, so the extras bundle exists. Values of any type
        // become strings, so an Integer extra of 5 yields "5".
        final Object value = intent.getExtras().get(property);
        return value == null ? null : value.toString();
    }

    /**
     * Matching ignores case. Extra "yes" with property "TRUE" gives true, because an unrecognised
     * extra falls through to the property, and then to defaultValue.
     */
    public boolean getPropertyBool(@Nullable Intent intent, @NonNull String property, boolean defaultValue) {
        if (intent != null && intent.hasExtra(property)) {
            final String value = getIntentString(intent, property);
            if ("true".equalsIgnoreCase(value)) {
                return true;
            } else if ("false".equalsIgnoreCase(value)) {
                return false;
            }
        }

        final String value = getProperty(property);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        } else {
            return defaultValue;
        }
    }

    public int getPropertyInt(@Nullable Intent intent, @NonNull String property, int defaultValue) {
        if (intent != null && intent.hasExtra(property)) {
            final String strVal = getIntentString(intent, property);
            // Only unsigned digit strings are parsed, so "-1" or "3.5" falls through to the
            // property and then to defaultValue.
            if (strVal != null && strVal.matches("\\d+")) {
                return Integer.parseInt(strVal);
            }
        }

        final String value = getProperty(property);
        if (value != null && value.matches("\\d+")) {
            return Integer.parseInt(value);
        } else {
            return defaultValue;
        }
    }

    protected void registerEvent(String eventName) {
        // The event name is registered both as the event and as the name this component handles it
        // under, keyed by this component's id.
        AppFactory.instance().registerEvent(getContext(), eventName, getId(), eventName, true);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        MapScriptable targetResult = null;
        if (eventName != null) {
            // Only names starting with cmp, http or https are navigated; null names return null.
            if (eventName.startsWith("cmp://") || eventName.startsWith("http://") || eventName.startsWith("https://")) {
                if (param != null && param.size() > 0) {
                    StringBuilder uri = new StringBuilder(eventName);
                    if (eventName.contains("?")) {
                        uri.append("&");
                    } else {
                        uri.append("?");
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) param.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            String key = entry.getKey().toString();
                            // Either id key is written under both names, so {uid: 7} adds
                            // "uid=7&user_id=7&".
                            if ("uid".equals(key) || "user_id".equals(key)) {
                                uri.append("uid").append("=").append(entry.getValue()).append("&");
                                uri.append("user_id").append("=").append(entry.getValue()).append("&");
                            } else {
                                uri.append(key).append("=").append(entry.getValue()).append("&");
                            }
                        }
                    }
                    // Drops the trailing separator. If every entry was skipped for a null key or
                    // value, this removes the '?' or '&' added above, so the URI is left
                    // unchanged.
                    uri = new StringBuilder(uri.substring(0, uri.length() - 1));
                    eventName = uri.toString();
                }
                // URI events navigate and return null rather than a result.
                AppFactory.instance().goPage(context, eventName);
            } else {
                targetResult = super.receiveEvent(context, eventName, param);
            }
        }
        return targetResult;
    }
}
