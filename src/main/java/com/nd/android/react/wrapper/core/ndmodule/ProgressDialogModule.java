/*
 * Bridges one Android ProgressDialog to JS-callable methods. createDialog builds the dialog from
 * the calling native context and stores it in the single field that the setters, show and dismiss
 * all act on, so createDialog must run before any of them or they hit a null dialog. Each setter
 * reads a single key from its JSON argument and does nothing when that key is absent. A second
 * createDialog replaces the stored dialog, and later calls then act only on the new one.
 */
package com.nd.android.react.wrapper.core.ndmodule;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.SimpleJsModule;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressDialogModule extends SimpleJsModule {
    /**
     * Name returned by getEntryName, under which JS reaches this module.
     */
    private static final String MODULE_NAME = "ProgressDialogAndroid";

    /**
     * Shared by every setter, show and dismiss, and reassigned on each createDialog call.
     */
    private ProgressDialog mProgressDialog;
    private Context mContext;

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    public ProgressDialogModule(Context context) {
        mContext = context;
        // Boolean.FALSE unboxes to false, so the block never runs; it only keeps a reference to
        // Hack in the code.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod
    public void createDialog(NativeContext nativeContext) {
        // Uses the context carried by the JS call, not the one given to the constructor.
        mProgressDialog = new ProgressDialog(nativeContext.getContext());
    }

    @JsMethod
    public void setCancelable(NativeContext nativeContext, JSONObject parm) throws JSONException {
        // A missing key leaves the setting unchanged; a value that is not a boolean makes
        // getBoolean throw JSONException back to the caller.
        if (parm.has("cancelable")) {
            boolean cancelable = parm.getBoolean("cancelable");
            mProgressDialog.setCancelable(cancelable);
        }
    }

    @JsMethod
    public void setMessage(NativeContext nativeContext, JSONObject parm) throws JSONException {
        if (parm.has("message")) {
            String message = parm.getString("message");
            mProgressDialog.setMessage(message);
        }
    }

    @JsMethod
    public void setProgressStyle(NativeContext nativeContext, JSONObject parm) throws JSONException {
        if (parm.has("progressStyle")) {
            // The integer goes straight to setProgressStyle, so JS must send the platform's style
            // constant.
            final int progressStyle = parm.getInt("progressStyle");
            mProgressDialog.setProgressStyle(progressStyle);
        }
    }

    @JsMethod
    public void setProgress(NativeContext nativeContext, JSONObject parm) throws JSONException {
        if (parm.has("progress")) {
            final int progress = parm.getInt("progress");
            mProgressDialog.setProgress(progress);
        }
    }

    @JsMethod
    public void setMax(NativeContext nativeContext, JSONObject parm) throws JSONException {
        if (parm.has("max")) {
            final int max = parm.getInt("max");
            mProgressDialog.setMax(max);
        }

    }

    @JsMethod
    public void show(NativeContext nativeContext) {
        // Shows whatever was configured so far; without an earlier createDialog this throws
        // NullPointerException.
        mProgressDialog.show();
    }

    @JsMethod
    public void dismiss(NativeContext nativeContext) {
        mProgressDialog.dismiss();
    }
}
