/*
 * A platform entry that installs a click listener when it is built; a click posts the share
 * through the social service looked up by the entity's descriptor. That post uses this platform's
 * mPlatform and the caller's post listener.
 */
package com.nd.android.socialshare.sdk.bean;

import android.content.Context;

import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.sdp.imapp.fix.Hack;

public class CommonPlatform extends SnsPlatform {
    
    public CommonPlatform(String keyword) {
        super(keyword);
        
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Must run after super so mPlatform is already set.
     */
    private void init(){
        mClickListener = new SocializeListeners.OnSnsPlatformClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(Context context, SocializeEntity engity, SocializeListeners.SnsPostListener listener) {
                UMServiceFactory.getUMSocialService(engity.mDescriptor).postShare(context, CommonPlatform.this.mPlatform, listener);
            }
        };
    }
}
