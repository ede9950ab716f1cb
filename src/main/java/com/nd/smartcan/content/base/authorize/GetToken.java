/*
 * Requests a TokenInfo by posting form fields to a token service and converting the reply. The
 * path and dentry_id fields are sent only when non-null, while token_type and params are always
 * added. Request and parse failures reach the caller.
 */
package com.nd.smartcan.content.base.authorize;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetToken implements IGetToken {
    public GetToken() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params) throws Exception{
        ClientResource cr = new ClientResource("http://token.example/v0.1/test/token");
        Map<String, String> data = new HashMap<String, String>();
            if(path != null){
                data.put("path", path);
            }
            if(dentryId != null) {
                data.put("dentry_id", dentryId);
            }
            // TokenType declares no toString, so the constant's name is sent, for example
            // UPLOAD_NORMAL.
            data.put("token_type", tokenType.toString());
            data.put("params", params);
            cr.addField(data);

        TokenInfo tokenInfo = null;
        try {
            String jsonResult = cr.post();
            tokenInfo = JsonUtils.json2pojo(jsonResult, TokenInfo.class);
        } catch (ResourceException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }

        return tokenInfo;
    }
}
