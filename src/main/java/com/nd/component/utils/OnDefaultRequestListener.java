package com.nd.component.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;

import java.lang.ref.WeakReference;

/**
 * Permission listener that, on denial, asks the user to open this app's system settings page. It
 * holds the activity weakly so a pending request does not keep the activity alive.
 */
public class OnDefaultRequestListener implements OnPermissionResultListener {
    private static final String TAG = OnDefaultRequestListener.class.getSimpleName();
    private WeakReference<Activity> mActivity;

    public OnDefaultRequestListener(Activity activity) {
        mActivity = new WeakReference<>(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess() {
        Logger.i(TAG, "permission request success");
    }

    @Override
    public void onFail() {
        if (mActivity != null) {
            final Activity activity = mActivity.get();
            // A finishing or collected activity is skipped, since showing a dialog on it would
            // fail.
            if (activity != null && !activity.isFinishing()) {
                new MaterialDialog.Builder(activity)
                        .title(activity.getString(R.string.maincomponent_permission_dialog_title))
                        .content(activity.getString(R.string.maincomponent_permission_dialog_content, SystemInfoUtil.getAppName(activity)))
                        .positiveText(R.string.maincomponent_confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                // Request code 2323 is what the activity sees in onActivityResult
                                // when the user comes back from settings.
                                activity.startActivityForResult(intent, 2323);
                            }
                        })
                        .cancelable(false)
                        .show();
            }
        }
    }
}
