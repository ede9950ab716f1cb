package com.nd.uc.ucsdkadapter.core;

import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;

import java.util.Map;

/**
 * A UC user as the adapter hands it out; the old SDK (impl.uc) and the auth SDK (impl.auth) each
 * wrap their own model in it.
 */
public interface User {

    long getUid();

    String getUserName();

    /** The nickname proxy's name if it gives one, else the UC nickname. */
    String getNickName();

    String getUcNickName();

    String getNickNameShort();

    String getNickNameFull();

    String getSourcePlat();

    String getEmail();

    String getMobile();

    int getIsbindMobile();

    int getIsbindEmail();

    Map<String, Object> getAdditionalProperties();

    Map<String, Object> getOrgExInfo();

    String getAvatar(String realm, int sizeType);

    String getAvatarInEnvProduct(String realm, int sizeType);

    /** Uploads the image as the user's avatar and returns its address. */
    String setAvatar(String realm, byte[] image) throws ResourceException, JSONException;
}
