/*
 * Stand-in for com.tbruyelle's RxPermissions (0.7 API), which is not served: an Activity asks the
 * user through the app's own RxPermissions; any other context answers whether all the permissions
 * are granted already. Only the members the app calls.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        if (mContext instanceof Activity) {
            return new com.soldedor.android.classical.utils.rxpermissions.RxPermissions((Activity) mContext)
                    .request(permissions);
        }
        for (String permission : permissions) {
            if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
