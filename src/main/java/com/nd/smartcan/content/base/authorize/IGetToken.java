/*
 * Contract for obtaining a TokenInfo for one kind of content operation, listed by TokenType;
 * GetToken sends the chosen constant's name as the token_type field.
 */
package com.nd.smartcan.content.base.authorize;

import com.nd.sdp.imapp.fix.Hack;

public interface IGetToken {
    TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params) throws Exception;
    public static enum TokenType{
        UPLOAD_NORMAL, UPLOAD_DIRECT, CALLBACK, VALID, STATUS,QUICK, DOWNLOAD_ID, DOWNLOAD_PATH, DOWNLOAD_STATIC,
        UPDATE, LIST_ID, LIST_PATH, DELETE_ID, DELETE_PATH, READ_ID, READ_PATH;

        TokenType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
