package permissioncheck;

import android.app.Activity;

/** The answer to a permission request: all granted, or not. */
public interface OnPermissionResultListener {
    void onSuccess(Activity activity);

    void onFailure(Activity activity);
}
