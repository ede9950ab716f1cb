/*
 * Runs an action only once a runtime permission is granted through RxPermissions, and otherwise
 * shows a permission toast.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 权限工具
 *
 */
public class PermissionUtil {

    private PermissionUtil(){
        
    }
    public static void clickWithPermission(final Context context, String permission, final DealEvent dealEvent){
        RxPermissions.getInstance(context).request(permission).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean grant) {
                // dealEvent runs inside this result callback only when grant is true; a denial
                // shows the toast and skips it.
                if(grant){
                    dealEvent.deal();
                }else{
                    ToastUtils.show(context, R.string.collections_permission_toast);
                }
            }
        });
    }

    /**
     * Action supplied by the caller, run once the permission is granted.
     */
    public interface DealEvent{
        void deal();
    }
}
