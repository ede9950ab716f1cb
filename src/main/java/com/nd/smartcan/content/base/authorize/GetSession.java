/*
 * Supplies session UUIDs through IGetSession, and its behaviour depends on the instance's isFirst
 * flag. The first call parses a fixed string. Every later call posts a path field to the session
 * service and reads the session key from the JSON reply, returning null if that request or parse
 * fails.
 */
package com.nd.smartcan.content.base.authorize;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次返回业务方已获取的session，之后使用sdk_sample路径向服务端重新申请session
 */
public class GetSession implements IGetSession {
    /**
     * Shared by all calls on this instance and set false by the first call, so the fixed-string
     * branch runs once.
     */
    boolean isFirst = true;

    public GetSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UUID getSession(){
        UUID sessionUUID = null;

        if(isFirst) {
            isFirst = false;
            sessionUUID = UUID.fromString("业务方已经获取到的session");
        }
        else{
            ClientResource cr = new ClientResource("http://sessions.example/v0.1/sessions");
            Map<String, String> data = new HashMap<String, String>();
            // The request carries the single form field path=/sdk_sample, and the reply is read as
            // JSON holding a session string.
            data.put("path", "/sdk_sample");
            cr.addField(data);
            try {
                JSONObject result = new JSONObject(cr.post());
                if (result != null) {
                    JSONObject obj = result;
                    sessionUUID = UUID.fromString(obj.getString("session"));
                }
            } catch (JSONException e) {
                // Parse and request failures are only printed, so sessionUUID stays null and null
                // is returned.
                e.printStackTrace();
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
        return sessionUUID;
    }
}
