/*
 * Resolves a storage access token for one request. It first checks the cache, keyed on user, token
 * type, dentry id, path and params. On a miss it calls the auth-info callback with a request
 * entity built from the same values. The returned JSON is parsed into a TokenInfo and written to
 * both cache levels before it is returned. A missing callback, an empty reply or a parse failure
 * gives null.
 */
package com.nd.social3.cshelper.internal;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.social3.cshelper.IHelperGetAuthInfo;
import com.nd.social3.cshelper.IHelperGetProperty;
import com.nd.social3.cshelper.TokenRequestEntity;

import java.io.IOException;

public class CSGetToken implements IGetToken {

    private IHelperGetAuthInfo mIHelperGetToken;
    private IHelperGetProperty mIHelperGetProperty;

    CSGetToken(IHelperGetAuthInfo IHelperGetToken, IHelperGetProperty helperGetProperty){
        mIHelperGetToken = IHelperGetToken;
        mIHelperGetProperty = helperGetProperty;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setIHelperGetToken(IHelperGetAuthInfo IHelperGetToken){
        mIHelperGetToken = IHelperGetToken;
    }

    @Override
    public TokenInfo getToken(TokenType tokenType, String filePath, String dentryId, String params) {

        if(mIHelperGetProperty == null){
            return null;
        }

        // A null dentryId, filePath or params shows up as the text "null" in the key, so such
        // requests still map to one stable key.
        String tokenKey = CSHelperUtil.getTokenKey(tokenType, dentryId, filePath, params);
        TokenInfo tokenInfo = CSHelperManager.instance().getTokenInfo(tokenKey, mIHelperGetProperty.getExpireAt());
        if(tokenInfo == null){

            if(mIHelperGetToken == null){
                return null;
            }

            TokenRequestEntity tokenRequestEntity= new TokenRequestEntity();
            tokenRequestEntity.setToken_type(tokenType.toString());
            tokenRequestEntity.setDentry_id(dentryId);
            tokenRequestEntity.setPath(filePath);
            tokenRequestEntity.setParams(params);

            tokenRequestEntity.setScope(mIHelperGetToken.getScope());
            // getExpireAt is used as a duration in milliseconds added to the current time, so a
            // value of 3600000 asks for a token that expires one hour from now.
            tokenRequestEntity.setExpire_at(mIHelperGetProperty.getExpireAt() + System.currentTimeMillis());
            String tokenInfoJson = mIHelperGetToken.getToken(tokenRequestEntity);
            if(TextUtils.isEmpty(tokenInfoJson)){
                return null;
            }

            try {
                tokenInfo = CSHelperUtil.json2pojo(tokenInfoJson, TokenInfo.class);
                if(tokenInfo != null) {
                    CSHelperManager.instance().setTokenInfo(tokenKey, tokenInfo);
                }

            } catch (IOException e) {
                // After a parse failure tokenInfo stays null, so null is returned and nothing is
                // cached.
                e.printStackTrace();
            }
        }
        return tokenInfo;
    }
}
