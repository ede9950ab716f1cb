package permissioncheck;

import android.app.Activity;

import com.soldedor.android.classical.utils.rxpermissions.RxPermissions;

import rx.functions.Action1;

/** Asks the user for permissions the app does not hold yet, and tells the listener the answer. */
public class PermissionUtil {

    public static void request(final Activity activity, final OnPermissionResultListener listener,
                               String... permissions) {
        new RxPermissions(activity).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    listener.onSuccess(activity);
                } else {
                    listener.onFailure(activity);
                }
            }
        });
    }
}
