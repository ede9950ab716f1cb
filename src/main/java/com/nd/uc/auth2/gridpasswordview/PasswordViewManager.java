/*
 * Lazily created singleton that opens SetPasswordActivity and passes its result on to the callback
 * given to showPasswordView. The activity reports back through getInstance(), so the callback
 * lives in the singleton's state, and each showPasswordView call replaces the previous one.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.app.Activity;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;

public class PasswordViewManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PasswordViewManager sInstance;

    private IPasswordCallback mIPasswordCallback;

    public PasswordViewManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PasswordViewManager getInstance() {
        if (sInstance == null) {
            synchronized (PasswordViewManager.class) {
                if (sInstance == null) {
                    sInstance = new PasswordViewManager();
                }
            }
        }
        return sInstance;
    }

    public void showPasswordView(Activity activity, boolean isNew, IPasswordCallback passwordCallback) {
        mIPasswordCallback = passwordCallback;
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // isNew true gives "Confirm", where the password is entered twice; false gives "Password",
        // where one entry is enough.
        String type = isNew ? "Confirm" : "Password";
        intent.putExtra("PAGE_TYPE", type);
        activity.startActivity(intent);
    }

    protected void doPasswordSuccess(String result) {
        // With no callback set the result is dropped; the callback is never cleared, so it stays
        // set for later pages.
        if (mIPasswordCallback != null) {
            mIPasswordCallback.onSuccess(result);
        }
    }

    protected void doPasswordCancle() {
        if (mIPasswordCallback != null) {
            mIPasswordCallback.onCancel();
        }
    }

}
