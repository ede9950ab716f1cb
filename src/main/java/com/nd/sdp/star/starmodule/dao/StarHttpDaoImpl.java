/*
 * Sends one HTTP request per doRequest call. The URI template is first filled from the parameter
 * map and from global arguments by bindUri. A ClientResource then comes from the optional factory,
 * receives any extra headers and the body, and is sent according to the request type. The result
 * is logged only when the host part of the URL carries a test-environment marker, and is then
 * returned unchecked-cast to the caller's type. The factory field is the only instance state and
 * is read on every request.
 */
package com.nd.sdp.star.starmodule.dao;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Map;

/**
 * Http请求器
 */
public class StarHttpDaoImpl extends StarHttpDaoSimple implements StarHttpDao {

    /**
     * Null by default, in which case each request builds its own ClientResource directly from the
     * bound URL.
     */
    private ClientResourceFactory resourceFactory;

    public StarHttpDaoImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The same param map is used twice: its entries fill ${...} placeholders in the URI, and a
     * "$headers" entry holding a Map supplies extra request headers.
     */
    public <T> T doRequest(RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        String url = bindUri(uri, param);
        ClientResource clientResource = getClientResource(url);

        // Header keys and values are converted with String.valueOf, so a null value is sent as the
        // text "null". A "$headers" entry that is not a Map is ignored.
        if (param != null && param.get("$headers") instanceof Map) {
            Map<?, ?> userHeader = (Map<?, ?>) param.get("$headers");
            for (Map.Entry<?, ?> entry : userHeader.entrySet()) {
                clientResource.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        clientResource.addField(data);
        Object result;
        switch (type) {
            case GET:
                result = clientResource.get(cls);
                break;
            case POST:
                result = clientResource.post(cls);
                break;
            case PUT:
                result = clientResource.put(cls);
                break;
            case PATCH:
                result = clientResource.patch(cls);
                break;
            case DELETE:
                result = clientResource.delete(cls);
                break;
            // Any request type without a case here gives a null result, and none of the request
            // methods on the resource is called.
            default:
                result = null;
                break;
        }

        // 只在测试、线前环境打印
        if (url.matches(".*://[^/]*(dev|debug|beta).*")) {
            Log.d("StarHttpDao", "url:" + url);
            Log.d("StarHttpDao", "result:" + (result instanceof String ? result : JsonUtils.obj2json(result)));
        }
        return (T) result;
    }

    private static final String URI_ARGUMENT_START = "${";
    private static final String URI_ARGUMENT_END = "}";

    /**
     * Uses the four-argument form with replaceUnBind true and an empty replacement, so unbound
     * placeholders are removed.
     */
    public static String bindUri(String URI, Map<String, Object> bindMap) {
        return bindUri(URI, bindMap, true, "");
    }

    /**
     * 绑定URI动态参数
     */
    public static String bindUri(String URI, Map<String, Object> bindMap, boolean replaceUnBind, String emptyString) {
        // A URI with no "${", or with "${" but no "}" after it, is returned unchanged.
        int indexStart = URI.indexOf(URI_ARGUMENT_START, 0);
        if (indexStart == -1) {
            return URI;
        }
        int indexEnd = URI.indexOf(URI_ARGUMENT_END, indexStart + 2);
        if (indexEnd == -1) {
            return URI;
        }
        StringBuilder parse = new StringBuilder();
        int indexHead = 0, len = URI.length();
        do {
            parse.append(URI, indexHead, indexStart);
            String key = URI.substring(indexStart + 2, indexEnd);
            Object value;
            boolean argFind;
            // A key present in the map wins even when its value is null, and that null is written
            // as emptyString. Otherwise the global argument is used, and a null global value
            // counts as unbound.
            if (bindMap != null && bindMap.containsKey(key)) {
                value = bindMap.get(key);
                argFind = true;
            } else {
                value = GlobalHttpConfig.getArgument(key);
                argFind = value != null;
            }
            if (argFind) {
                if (value == null) {
                    value = emptyString;
                }
                parse.append(value);
            } else if (replaceUnBind) {
                parse.append(emptyString);
            } else {
                parse.append(URI, indexStart, indexEnd + 1);
            }

            indexHead = indexEnd + 1;
            // Scanning resumes after the closing brace. A trailing "${" with no "}" ends the loop,
            // and that text is copied verbatim as part of the tail appended below.
            indexStart = URI.indexOf(URI_ARGUMENT_START, indexHead);
            if (indexStart == -1) {
                break;
            }
            indexEnd = URI.indexOf(URI_ARGUMENT_END, indexStart + 2);
            if (indexEnd == -1) {
                break;
            }
        } while (true);
        if (indexHead < len) {
            parse.append(URI, indexHead, len);
        }

        URI = parse.toString();
        return URI;
    }

    public ClientResourceFactory getResourceFactory() {
        return resourceFactory;
    }

    /**
     * 设置请求工厂
     *
     * @param resourceFactory 工厂
     */
    @Deprecated
    public void setResourceFactory(ClientResourceFactory resourceFactory) {
        this.resourceFactory = resourceFactory;
    }

    /**
     * 获取请求工厂方法
     */
    @Deprecated
    private ClientResource getClientResource(String uri) {
        // Without a factory every call builds a new ClientResource for the URI.
        if (resourceFactory == null) {
            return new ClientResource(uri);
        }
        return resourceFactory.getClientResource(uri);
    }

    /**
     * 请求工厂
     */
    @Deprecated
    public interface ClientResourceFactory {
        ClientResource getClientResource(String uri);
    }
}
