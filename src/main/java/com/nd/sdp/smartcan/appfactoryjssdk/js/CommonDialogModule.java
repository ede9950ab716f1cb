/*
 * Shows a native alert dialog built from a JS call's JSON, and reports the tapped button back to
 * JS as {"action": buttonText}. showAlert() reads title, message, cancelable and up to two action
 * labels into an AlertDialog.Builder. Each button gets its own AlertOnClickListener, which holds
 * the call's INativeContext and the label to send. The dialog appears only when the context is an
 * Activity, and it is shown on the UI thread.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块暴露给js用于展示系统dialog的接口
 */
public final class CommonDialogModule implements IJsModule {
    public static final String MODULE_NAME = "sdp.dialog";
    public static final String TAG = "CommonDialogModule";
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    // js 调用参数
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String CANCELABLE = "cancelable";
    public static final String ACTIONS = "actions";

    // js返回参数
    public static final String ACTION = "action";

    public CommonDialogModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = false)
    public void showAlert(final INativeContext context, final JSONObject param) {
        // A null context or param is only logged, so the JS call gets no success or failure.
        if (context == null || param == null) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return;
        }
        // 初始化默认值
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                context.getContext());

        // 设置title
        String title = param.optString(TITLE);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // 设置message
        String message = param.optString(MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        // 设置cancelable
        boolean isCancelable = param.optBoolean(CANCELABLE, true);
        // 如果不可取消，空出返回键职能，不进行任何操作
        dialog.setCancelable(isCancelable);

        // 设置actions, 最多添加两个按钮
        JSONArray actions = param.optJSONArray(ACTIONS);
        // With no actions, one positive button uses the localized appfactory_sure string and
        // reports that text when tapped.
        if (actions == null || actions.length() == 0) {
            String strRight = context.getContext().getString(
                    R.string.appfactory_sure);
            dialog.setPositiveButton(strRight, new AlertOnClickListener(
                    context, strRight));
        } else {
            // Index 0 becomes the negative (left) button and index 1 the positive (right) one.
            // optString gives "" past the end, so ["OK"] yields only a negative "OK" button, and
            // any entries after the second are ignored.
            String strLeft = actions.optString(0);
            String strRight = actions.optString(1);
            if (!TextUtils.isEmpty(strLeft)) {
                dialog.setNegativeButton(strLeft, new AlertOnClickListener(context, strLeft));
            }
            if (!TextUtils.isEmpty(strRight)) {
                dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
            }
        }

        Context realContext = context.getContext();

        // 显示Dialog
        if (realContext instanceof Activity) {
            Activity ac = (Activity) realContext;
            // The builder is populated on the calling thread, but show() is posted to the UI
            // thread, which Android dialogs require.
            ac.runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    dialog.show();
                }
            });
        }

    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * One instance per button, so the click result comes from the stored label rather than from
     * the which index.
     */
    private class AlertOnClickListener implements
            DialogInterface.OnClickListener {
        private INativeContext mContext;
        private String mBtText;

        public AlertOnClickListener(INativeContext context, String btText) {
            mContext = context;
            mBtText = btText;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                JSONObject jsonObject = new JSONObject();
                // e.g. actions ["Cancel","OK"] and a tap on OK send {"action":"OK"} through
                // success(). A JSON error is only logged, so JS then gets no answer.
                jsonObject.put(ACTION, mBtText);
                mContext.success(jsonObject);
            } catch (JSONException e) {
                Logger.w(TAG, "AlertOnClickListener json 解析出错 " + e.getMessage());
            }
        }
    }
}
