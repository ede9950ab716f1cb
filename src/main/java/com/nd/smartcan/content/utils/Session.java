/*
 * Obtains a session UUID by POSTing a form with a single "path" field to the given URL and reading
 * the "session" string from the JSON reply. A transport error becomes a DaoException wrapping the
 * ResourceException. A malformed reply or missing key becomes a DaoException with code 1000.
 */
package com.nd.smartcan.content.utils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得Session
 * @see #requestSession(String, String)
 */
public final class Session {
    /**
     * 私有化构造函数
     */
    private Session() {}

    /**
     * 请求Session的URL中的path key参数名称
     */
    private static final String KEY_PATH = "path";
    /**
     * 请求Session的返回结果的中session key
     */
    private static final String KEY_SESSION = "session";
    /**
     * 返回失败的自定义消息
     */
    private static final String ERR_MSG = "Encounter an error, code=%d, reason=%s";


    /**
     * 请求获得一个Session
     * @param url Session的URL路径 <br/>
     * @param path    请求的文件路径，如果不是明确要求文件，可随意给个,，如果要求一致性 则必须遵守URL文件路径规范 <br/>
     * 新规则目录部分需要权限;但以上条件符合不代表你有权限操作此资源 *
     * @return UUID         Session的码 *
     * @throws DaoException 操作失败异常 *
     */
    public static UUID requestSession(final String url, final String path) throws DaoException {
        ClientResource cr = new ClientResource(url);
        Map<String, String> data = new HashMap<String, String>();
        data.put(KEY_PATH, path);
        cr.addField(data);
        try{
            JSONObject json = new JSONObject(cr.post());
            // UUID.fromString throws IllegalArgumentException for text that is not a UUID. That
            // exception is not caught here, so it reaches the caller unwrapped.
            return UUID.fromString(json.getString(KEY_SESSION));
        } catch (ResourceException e) {
        	throw new DaoException(e);
        } catch (JSONException e){
        	throw new DaoException(1000, e.getMessage());
        }
    }
}
