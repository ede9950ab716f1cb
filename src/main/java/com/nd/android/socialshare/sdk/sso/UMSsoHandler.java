package com.nd.android.socialshare.sdk.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * A platform that the share board offers through the platform's own app: its board entry, its
 * share and its sign-in.
 */
public abstract class UMSsoHandler {

    /** The entity whose platform keys the handlers sign in with. */
    public static SocializeEntity mEntity;

    protected Context mContext;
    public CustomPlatform mCustomPlatform;
    /** The platform's app key and secret at the share service. */
    public Map<String, String> mExtraData = new HashMap<String, String>();

    public UMSsoHandler() {
    }

    public UMSsoHandler(Context context) {
        mContext = context;
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    /** Puts the handler's entry on the share board and registers it by its request code. */
    public void addToSocialSDK() {
        SocializeConfig config = SocializeConfig.getSocializeConfig();
        config.addCustomPlatform(createNewPlatform());
        config.setSsoHandler(this);
    }

    protected abstract CustomPlatform createNewPlatform();

    protected abstract void handleOnClick(CustomPlatform platform, SocializeEntity entity,
                                          SocializeListeners.SnsPostListener listener);

    public abstract int getRequestCode();

    /** Whether the platform's app is installed; none by default. */
    public boolean isClientInstalled() {
        return false;
    }

    /** Whether the platform can take a share now. */
    public boolean shareTo() {
        return isClientInstalled();
    }

    /** Signs in on the platform; a platform without a sign-in for sharing ignores it. */
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
    }

    protected void sendReport(boolean isAuth) {
    }

    /** The answer of the platform's sign-in screen. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** Whether an app of the package is installed. */
    protected boolean isInstalled(String packageName) {
        try {
            mContext.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
