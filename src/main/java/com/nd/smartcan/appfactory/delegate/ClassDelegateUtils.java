/*
 * Provides an ISkinOp that connects the skin library to AppFactory's current user id and locale.
 * Each call to getSkinOp builds a new anonymous instance.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.businessInterface.ISkinOp;

import java.util.Locale;

public final class ClassDelegateUtils {

    public ClassDelegateUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public static ISkinOp getSkinOp() {
        return new ISkinOp() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void afterLogin(long uid, Object object) {
                Log.i("ClassDelegateUtils","afterLogin been invoker");
                // afterLogin acts only when object is an ILoaderListener. Any other object, or
                // null, is ignored, and no listener is notified.
                if (object != null && object instanceof ILoaderListener ){
                    ILoaderListener l = (ILoaderListener) object;
                    // For a new uid, the uid is stored first and then the custom skin path is
                    // loaded. For example, if the stored uid is 0 and login passes 42, it stores
                    // 42 and calls changeSkin; a second call with 42 skips reloading and calls
                    // onSuccess at once.
                    if (AppFactory.instance().getUid() != uid){
                        AppFactory.instance().setUid(uid);
                        Context context = AppFactory.instance().getApplicationContext();
                        Skin.changeSkin(context, new DynamicSkinConfig(context).getCustomSkinPath(context),l);
                    } else{
                        l.onSuccess();
                    }
                }
            }

            @Override
            public String invoke(Object o) {
                return null;
            }

            @Override
            public void setAppLocale(Locale appLocale) {
                // The locale goes to the SkinManager singleton, not to AppFactory.
                SkinManager.getInstance().setAppLocale(appLocale);
            }
        };
    }

}
