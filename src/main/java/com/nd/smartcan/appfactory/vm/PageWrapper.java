package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The type: Page wrapper.
 */
public class PageWrapper {
    private Intent intent;

    /**
     * The M class name.
     */
    private String mClassName;

    /**
     * The Params.
     */
    private HashMap<String, String> params = null;

    /**
     * This constructor leaves params null until a setter is called.
     */
    @Deprecated
    public PageWrapper(String className) {
        mClassName = className;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Parameters from the url are copied into a separate map, so later changes here do not affect
     * the PageUri.
     */
    public PageWrapper(String className, PageUri url) {
        mClassName = className;
        if (url != null) {
            setParamMap(url.getParam());
        }
    }

    /**
     * Gets class name.
     *
     * @return String String
     */
    public final String getClassName() {
        return mClassName;
    }

    /**
     * Set param.
     *
     * @param key   the key
     * @param value the value
     */
    public final void setParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    /**
     * Get param.
     *
     * @param key the key
     * @return the param
     */
    public final String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    /**
     * Set param.
     *
     * @param wantSaveParams the params to push in intent.
     */
    public final void setParam(HashMap<String, String> wantSaveParams) {
        setParamMap(wantSaveParams);
    }

    /**
     * Set param.
     *
     * @param wantSaveParams the params to push in intent.
     */
    public final void setParamMap(Map<String, String> wantSaveParams) {
        // The map is created even when the argument is null, so after this call getParam() never
        // returns null.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (wantSaveParams != null) {
            params.putAll(wantSaveParams);
        }
    }

    /**
     * Get param.
     *
     * @return the param
     */
    public final HashMap<String, String> getParam() {
        return params;
    }

    /**
     * Gets intent.
     *
     * @param context the context
     * @return the intent
     */
    public Intent getIntent(Context context) {
        Intent intent = null;
        if (context != null && mClassName != null) {
            intent = new Intent();
            intent.setClassName(context, mClassName);
            if (params != null && !params.isEmpty()) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    intent.putExtra(key, params.get(key));
                }
            }
        }
        return intent;
    }

    /**
     * This only returns what was given to setIntent, and is not related to getIntent(Context). It
     * is null until setIntent is called.
     */
    public Intent getIntent() {
        if (intent == null) {

        }
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
