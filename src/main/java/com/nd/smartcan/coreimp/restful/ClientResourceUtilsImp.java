/*
 * Builds form-encoded request bodies from one of three parameter sources. getFormTypedOutput picks
 * a single source by precedence: a JSON string first, then an object turned into a map by
 * turnObjToMap through the shared Jackson mapper, then a ready map. It copies each entry of the
 * chosen source into a TypedFormUrlEncoded as a form parameter. When all three inputs are null,
 * the form comes back with no parameters.
 */
package com.nd.smartcan.coreimp.restful;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.smartcan.network.mime.TypedFormUrlEncoded;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ClientResourceUtilsImp implements IClientResourceUtils {
    private static String TAG = ClientResourceUtilsImp.class.getSimpleName();

    public ClientResourceUtilsImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String, String> turnObjToMap(Object obj) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // A null object gives a new empty map rather than null, so callers can iterate the result
        // without a check.
        Map<String, String> ret = null;
        if (obj == null) {
            ret = new HashMap<String, String>();
        } else {
            ObjectMapper objectMapper = ObjectMapperHelper.getObjectMapper();
            ret = objectMapper.convertValue(obj, Map.class);
        }
        return ret;
    }

    @Override
    public TypedOutput getFormTypedOutput(String mParamsString, Object mParamsObj, Map<String, String> mParamsMap) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        TypedFormUrlEncoded typeForm = new TypedFormUrlEncoded();
        // A non-null string wins even when the object or the map is also given; the other two are
        // then ignored.
        if (mParamsString != null) {
//                1. params 参数是一段json，最外层要有一个花括号
                Map<String, String> map = null;
                // isError becomes false only after the whole parse and copy succeed, so an
                // IOException is logged and then rethrown as IllegalArgumentException instead of
                // returning a form silently.
                boolean isError = true;
                try {
                    ObjectMapper objectMapper = ObjectMapperHelper.getObjectMapper();
                    map = objectMapper.readValue(mParamsString, Map.class);
                    for (String key : map.keySet()) {
                        typeForm.addParam(key, map.get(key));
                    }
                    isError = false;
                } catch (IOException e) {
                    Logger.w(TAG, "TypedOutput genTypedOutput() IOException " + e.getMessage());
                }

                if (isError) {
                    throw new IllegalArgumentException("mParamsString 格式不正确");
                }
        } else if (mParamsObj != null){
//                2. mParamsObj 参数是form方式的参数，使用对象的方式传参，组装成TypedForm
            Map<String, String> map = turnObjToMap(mParamsObj);
            for (String key : map.keySet()) {
                typeForm.addParam(key, map.get(key));
            }
        } else if (mParamsMap != null) {
            for (String key : mParamsMap.keySet()) {
                typeForm.addParam(key, mParamsMap.get(key));
            }
        }
        return typeForm;
    }
}
