/*
 * Builds UMSocialService instances keyed by a descriptor and request type, reusing a
 * SocializeEntity from SocialService's static map when one exists for that key and otherwise
 * creating a fresh entity.
 */
package com.nd.android.socialshare.sdk.controller;

import com.nd.android.socialshare.sdk.bean.RequestType;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.impl.SocialService;
import com.nd.sdp.imapp.fix.Hack;

public abstract class UMServiceFactory {
    public UMServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null type falls back to RequestType.SOCIAL; the key is the plain concatenation of
     * descriptor and type string, and a new SocialService wrapper is returned on every call even
     * when the entity is reused.
     */
    private static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        if (type == null) {
            type = RequestType.SOCIAL;
        }
        String key = descriptor + type.toString();
        if (SocialService.sSocializeEntityMap.containsKey(key)) {
            return new SocialService(SocialService.sSocializeEntityMap.get(key));
        } else {
            return new SocialService(new SocializeEntity(descriptor, type));
        }
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, null);
    }
}
