/*
 * Turns any exception into a StarCmdException whose message is readable text. parse reads the
 * Status and ExtraErrorInfo off the exception by reflection, then picks the message in this order:
 * a message registered for the error code, one registered for the HTTP code, the server's own
 * message when its body looks like a JSON object, and finally the default. A registered message is
 * either a literal String or an Integer string resource id, resolved through the application
 * Context only when parse runs. One shared instance is reached through getInstance, and the maps
 * are concurrent so registering and parsing may run on different threads.
 */
package com.nd.sdp.star.starmodule.exception;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * star异常处理器
 */
public class StarExceptionParser {
    /**
     * Error code to message; each value is a String or an Integer resource id.
     */
    private final Map<String, Object> codeMap = new ConcurrentHashMap<>();
    /**
     * HTTP code to message, with the same value kinds as codeMap. A key of 0 would match every
     * exception without a Status, because parse uses 0 for those.
     */
    private final Map<Integer, Object> httpStatusMap = new ConcurrentHashMap<>();
    private int defaultMessage = R.string.starapp_common_http_error;

    public StarExceptionParser(){
        codeMap.put("APP/NO_NETWORK", R.string.starapp_common_http_no_network);
        httpStatusMap.put(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.starapp_common_http_parse_error);
        httpStatusMap.put(408, R.string.starapp_common_http_timeout);
        httpStatusMap.put(1001, R.string.starapp_common_http_no_network);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static StarExceptionParser ourInstance = new StarExceptionParser();

    public static StarExceptionParser getInstance() {
        return ourInstance;
    }

    public void registerErrorCode(String code, String str){
        // A null text is stored as "", which parse treats as no usable message. Because the HTTP
        // lookup is an else-branch, such an entry also stops the status map from being consulted,
        // and the JSON and default rules decide.
        codeMap.put(code, str==null?"":str);
    }

    public void registerErrorCode(String code, int message){
        codeMap.put(code, message);
    }

    public void registerHttpStatus(int httpCode, String str){
        httpStatusMap.put(httpCode, str==null?"":str);
    }

    public void registerHttpStatus(int httpCode, int message){
        httpStatusMap.put(httpCode, message);
    }

    public void setDefaultMessage(int message){
        defaultMessage = message;
    }

    public StarCmdException parse(Exception exception){
        // An exception that is already a StarCmdException is returned unchanged, without remapping
        // its message.
        if(exception instanceof StarCmdException){
            return (StarCmdException)exception;
        }

        // The Status comes from getStatus or, failing that, from any public no-argument getter
        // returning Status. A missing status becomes httpCode 0.
        Status status = getValue(exception, Status.class, "getStatus");
        int httpCode = status == null ? 0 : status.getCode();
        ExtraErrorInfo info = getValue(exception, ExtraErrorInfo.class, "getErrorInfo", "getExtraErrorInfo");
        String code = info == null ? null : info.getCode();

        Object messageObject = null;
        // A registered error code wins over the HTTP code; the status map is checked only when the
        // code is null or not registered.
        if (code!=null && codeMap.containsKey(code)){
            messageObject = codeMap.get(code);
        }else if (httpStatusMap.containsKey(httpCode)){
            messageObject = httpStatusMap.get(httpCode);
        }

        if (messageObject!=null){
            String message = getString(messageObject);
            // A resource id resolves to null when no Context is available, and an empty string is
            // skipped; both fall through to the checks below.
            if (message != null && message.length() > 0){
                return new StarCmdException(message, status, info, exception);
            }
        }

        String brief = info == null ? null : info.getJson();
        String message =  info == null ? null : info.getMessage();

        // The server's message is shown only when the raw body starts with { and ends with } and
        // the message is shorter than 250 characters.
        if (brief != null && brief.startsWith("{") &&
                brief.endsWith("}") &&
                message != null &&
                message.length() < 250){
            return new StarCmdException(message, status, info, exception);
        }

        // The default is an Integer resource id, so the message is null when no Context is
        // available.
        return new StarCmdException(getString(defaultMessage), status, info, exception);
    }

    private static String getString(Object object){
        String str = null;

        if (object instanceof Integer){
            Context context = AppContextUtils.getContext();
            if (context != null){
                str = context.getString((Integer) object);
            }
        }else if (object != null){
            str = object.toString();
        }

        return str;
    }

    /**
     * Tries each named method in order, then falls back to the first public parameterless getter
     * whose declared return type equals valueType exactly. getMethods returns methods in no fixed
     * order, so when several getters match, which one is picked is not fixed. Any reflection
     * failure, including a null object, yields null.
     */
    public static <T> T getValue(Object object, Class<T> valueType, String... methodNames){
        Method method = null;

        try {
            if (methodNames != null && methodNames.length > 0){
                for (String methodName : methodNames) {
                    try {
                        method = object.getClass().getMethod(methodName);
                        break;
                    } catch (Exception e) {
                        // try the next candidate name
                    }
                }
            }

            if (method == null){
                Method[] methods = object.getClass().getMethods();
                for(Method m : methods){
                    if (m.getName().startsWith("get")
                            && m.getParameterTypes().length == 0
                            && valueType.equals(m.getReturnType())){
                        method = m;
                        break;
                    }
                }
            }
            if (method != null){
                return (T) method.invoke(object);
            }
        } catch (Exception e) {
            // lookup or invocation failed; fall through to null
        }

        return null;
    }
}
