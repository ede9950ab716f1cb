/*
 * Converts between Java objects and JSON text using the ObjectMapper from ObjectMapperHelper, and
 * wraps every failure in a ResourceException from createJsonConvertException. toString passes
 * strings through unchanged and serializes anything else. toObject returns a DataItemImp when
 * IDataItem is requested and otherwise lets the mapper bind the text to the given class.
 */
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

/**
 * JSON与对象之间的转换类
 *
 */
class JsonConverter {
    private static final String TAG = "JsonConverter";

    JsonConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将对象转换为Json串
     *
     * @param object 待转换的对象
     * @return Json串
     * @throws ResourceException 转换异常
     */
    public <T> String toString(T object) throws ResourceException {
        String str = "";

        // Null is rejected with an exception instead of being written as the JSON literal null.
        if (object == null) {
            throw ResourceException.createJsonConvertException(null,
                    new IllegalArgumentException("object is null"));

        } else if (object instanceof String) {
            // A String is taken to be JSON already and is returned as is, without quoting.
            str = (String) object;
        } else {

            try {
                str = ObjectMapperHelper.getObjectMapper().writeValueAsString(
                        object);
            } catch (JsonProcessingException e) {
                LogHandler.w(TAG, "<T> String toString(T object) JsonProcessingException " + e.getMessage());
                throw ResourceException.createJsonConvertException(null, e);
            }

        }
        return str;
    }

    /**
     * 将json数据对象转换成Java对象
     *
     * @param response
     *            json数据对象
     * @param clazz
     *            Java数据类
     * @return Java对象
     * @throws ResourceException
     *             转换异常
     */
    public <T> T toObject(String response, Class<T> clazz)
            throws ResourceException {

        Logger.d(getClass(), "toObject start");
        T data = null;

        // Null, empty or whitespace-only text such as "  " fails here, before any parsing.
        if (null == response || 0 == response.trim().length()) {
            throw ResourceException.createJsonConvertException(null,
                    new IllegalArgumentException("json string is empty"));
        }

        ObjectMapper objmap = ObjectMapperHelper.getObjectMapper();

        // Unknown JSON fields are ignored instead of failing the bind, so extra server fields do
        // not break conversion.
        objmap.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        Logger.d(getClass(), "ObjectMapper created");


        try {
            // Needs an exact class match; text that is not a JSON object, such as an array, makes
            // the JSONObject constructor throw and ends in a convert exception.
            if (clazz.equals(IDataItem.class)) {
                JSONObject jsobj = new JSONObject(response);
                data =  (T) new DataItemImp(jsobj);
            }else {
                data = objmap.readValue(response, clazz);
            }


            Logger.d(getClass(), "toObject end");

        } catch (Exception e) {
            LogHandler.w(TAG, "<T> T toObject(String jsonStr, Class<T> clazz) Exception " + e.getMessage());
            throw ResourceException.createJsonConvertException(response, e);
        }

        return data;

    }
}
