/*
 * Handles a tap on a share platform by first shortening a URL through a background command, then
 * handing the outcome to a caller-supplied listener. onClick turns the tapped context into an
 * activity, shows a progress dialog, and runs ShortUrlUtil.shortenUrl on the stored share text and
 * extra data through CommandExecutor. The callback dismisses the dialog and reports success with
 * the short URL or failure with the exception. The entity and post listener are passed through
 * untouched so the result listener can go on with the share.
 */
package com.nd.android.socialshare.sso;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.command.ContextCommand;
import com.nd.android.socialshare.util.CommandExecutor;
import com.nd.android.socialshare.util.ProgressDialogHelper;
import com.nd.android.socialshare.util.ShortUrlUtil;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandCallback;

public class SsoShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    /**
     * Set by showDialog and cleared by dismissDialog; both command callbacks share it.
     */
    private ProgressDialogHelper progressDialog;

    private String shareText;
    private String extraData;
    private ShareResultListener resultListener;

    /**
     * Gets the shortening result together with the original context, entity and post listener; a
     * null listener is allowed and simply skipped.
     */
    public interface ShareResultListener {
        void onShareSucceeded(Context context, String shortenUrlInfo, SocializeEntity entity, SocializeListeners.SnsPostListener l);
        void onShareFailed(Context context, Exception error, SocializeEntity entity, SocializeListeners.SnsPostListener l);
    }

    public SsoShareClickListener(String shareText, String extraData, ShareResultListener resultListener) {
        this.shareText = shareText;
        this.extraData = extraData;
        this.resultListener = resultListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nulls the reference after hiding, so a second call does nothing.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.hideNormalDialog();
            progressDialog = null;
        }
    }

    private void showDialog(Activity activity) {
        progressDialog = new ProgressDialogHelper(activity);
        progressDialog.showNormalDialog("");;
    }

    @Override
    public void onClick(final Context context, final SocializeEntity entity, final SocializeListeners.SnsPostListener l) {
        // If the context cannot be turned into an activity, nothing is shown, shortened or
        // reported.
        final Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity != null) {
            showDialog(activity);

            CommandExecutor.executeCommand(activity, new ContextCommand(activity) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object doExecute() throws Exception {
                    // Its return value reaches onSuccess as data, where it is cast back to String.
                    return buildShortUrl();
                }

                public String buildShortUrl() throws Exception {
                    return ShortUrlUtil.shortenUrl(shareText, extraData);
                }
            }, new CommandCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    onShortUrl((String) data);
                }

                public void onShortUrl(String shortUrl) {
                    // When the activity is finishing, the dialog is left as it is and the result
                    // listener is not called.
                    if (!activity.isFinishing()) {
                        dismissDialog();
                        if (resultListener != null) {
                            resultListener.onShareSucceeded(context, shortUrl, entity, l);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (!activity.isFinishing()) {
                        dismissDialog();
                        if (resultListener != null) {
                            resultListener.onShareFailed(context, e, entity, l);
                        }
                    }
                }
            }, true);
        }
    }

}
