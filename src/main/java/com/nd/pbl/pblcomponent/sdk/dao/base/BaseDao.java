/*
 * Sends REST requests through ClientResource after filling ${key} placeholders in a URI template.
 * doRequest first runs bindUri, which takes each value from the caller's map or else from
 * GlobalHttpConfig arguments. It then calls getClientResource to attach the shared header set, and
 * the RequestType picks the HTTP method. The header map is a static cache built on the first
 * getHeaderMap call and reused by every later request.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BaseDao {


    private BaseDao(){/* cannot be instantiated */}


    /**
     * The content is attached as a field for every verb, GET included. ClientResource converts the
     * response to toArrayType, and a failed request surfaces as ResourceException. A null type
     * throws NullPointerException at the switch.
     */
    public static <T> T doRequest(RequestType type, String requestUri, Object content, Map<String, Object> param, Class<? extends T> toArrayType) throws ResourceException {
        String uri = bindUri(requestUri, param);
        ClientResource cr = getClientResource(uri);

        cr.addField(content);

        T result = null;
        switch (type) {
            case POST:
                result = cr.post(toArrayType);
                break;
            case PUT:
                result = cr.put(toArrayType);
                break;
            case PATCH:
                result = cr.patch(toArrayType);
                break;
            case DELETE:
                result = cr.delete(toArrayType);
                break;
            // Only GET reaches this branch, since the other four constants have their own cases.
            default:
                result = cr.get(toArrayType);
                break;
        }

        return result;
    }


    /**
     * 转换URI
     */
    public static String bindUri(String uri, Map<String, Object> bindMap){
        return bindUri(uri, Pattern.compile("\\$\\{(.+?)\\}"), bindMap, true, "");
    }

    /**
     * 转换URI
     *
     * @param replaceUnBind 是否替换未转换的项,true替换, false不替换
     */
    public static String bindUri(String uri, Pattern matchRule, Map<String, Object> bindMap, boolean replaceUnBind, String emptyString) {
        Matcher matcher = matchRule.matcher(uri);
        // With no match, the input string is returned as it was.
        if (matcher.find()) {
            StringBuilder builder = new StringBuilder();
            int lastEnd = 0;
            do {
                // Copies the literal text between the previous match end and this placeholder. The
                // reluctant group means "${a}${b}" yields the two keys a and b, not one key.
                builder.append(uri, lastEnd, matcher.start());
                String key = matcher.group(1);
                Object value = null;
                // A map entry whose value is null counts as missing, so the global argument is
                // tried instead.
                if (bindMap != null && bindMap.get(key) != null) {
                    value = bindMap.get(key);
                } else {
                    value = GlobalHttpConfig.getArgument(key);
                }
                if (value != null) {
                    builder.append(value);
                } else if (replaceUnBind) {
                    builder.append(emptyString);
                } else {
                    // Keeps the raw "${key}" text when unbound placeholders are not to be
                    // replaced.
                    builder.append(matcher.group());
                }
                lastEnd = matcher.end();
            } while (matcher.find());
            // Appends the text after the last placeholder.
            builder.append(uri, lastEnd, uri.length());
            uri = builder.toString();
        }
        return uri;
    }

    /**
     * generate ClientResource
     */
    public static ClientResource getClientResource(String uri) {
        // Every resource gets the same cached headers, so the header values are fixed after the
        // first call.
        ClientResource resource = new ClientResource(uri);
        for(Map.Entry<String, String> header : getHeaderMap().entrySet()) {
            resource.addHeader(header.getKey(), header.getValue());
        }
        return resource;
    }

    private static final Map<String, String> headerMap = new ConcurrentHashMap<String, String>();

    /**
     * 获取Http Header内容
     */
    public static Map<String, String> getHeaderMap() {
        // 填写HEADER
        if (headerMap.isEmpty()) {
            // The map is filled only while it is empty, so values read now stay for the rest of
            // the process. If no app context exists on that first call, AppId and AppVer are
            // cached as "unknown". Two threads arriving together may both fill it, writing the
            // same keys.
            String appId = "unknown";
            if (AppContextUtils.getContext() != null) {
                appId = AppContextUtils.getContext().getPackageName();
            }
            String appVer = "unknown";
            if (AppContextUtils.getContext() != null) {
                try {
                    // The version is looked up by the package name found above; if that package is
                    // not found, appVer stays "unknown".
                    PackageInfo packageInfo = AppContextUtils.getContext().getPackageManager().getPackageInfo(appId, 0);
                    appVer = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {

                }
            }

            headerMap.put("SysName", "Android");
            headerMap.put("SysVer", Build.VERSION.RELEASE);
            headerMap.put("AppId", String.valueOf(appId));
            // String.valueOf turns a null versionName into the text "null", and ConcurrentHashMap
            // does not accept null values.
            headerMap.put("AppVer", String.valueOf(appVer));
            headerMap.put("ComponentId", "com.nd.pbl.pblcomponent.sdk");
            headerMap.put("ComponentVer", "4.1.20.7755903");
        }
        return headerMap;
    }
}
