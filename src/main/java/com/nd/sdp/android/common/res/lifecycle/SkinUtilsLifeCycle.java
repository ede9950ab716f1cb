/*
 * Registered as an activity lifecycle service, it installs a SkinLoaderResource into
 * CommonSkinUtils when an activity is created and no resource is set yet.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Skin相关Lifecyle
 *
 * @deprecated 已废弃，应用不可调用
 */
@Deprecated
@Service(IActivityLifeCycle.class)
public class SkinUtilsLifeCycle extends ActivityLifeCycleAdapter {
    public SkinUtilsLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        // Only a creation with no resource set installs one; later activities keep whatever
        // resource is already registered, including one set elsewhere.
        CommonSkinUtils.IResource resource = CommonSkinUtils.getSkinManager();
        if (resource == null) {
            CommonSkinUtils.setSkinManager(new SkinLoaderResource());
        }
    }
}
