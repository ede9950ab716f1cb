/*
 * Converts between JSON text and Java objects, lists, maps and org.json objects, using one Jackson
 * ObjectMapper that the constructor takes from ObjectMapperHelperImp and sets to ignore unknown
 * properties. Every method works through that mapper. The typed reads build a JavaType first, so
 * the element and value types survive erasure.
 */
package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * IJsonUtils over Jackson.
 */
public class JsonUtilsImp implements IJsonUtils {

    private final ObjectMapper mMapper;

    public JsonUtilsImp() {
        mMapper = new ObjectMapperHelperImp().getObjectMapper();
        // JSON properties with no matching field are skipped instead of failing the read.
        // json2pojo, json2map, json2list and map2pojo all go through this setting.
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public String obj2json(Object obj) throws IOException {
        return mMapper.writeValueAsString(obj);
    }

    @Override
    public <T> T json2pojo(String jsonStr, Class<T> clazz) throws IOException {
        return mMapper.readValue(jsonStr, clazz);
    }

    @Override
    public <T> String list2jsonStr(List<T> lst) throws IOException {
        return mMapper.writeValueAsString(lst);
    }

    @Override
    public <T> String map2jsonStr(Map<String, T> map) throws IOException {
        return mMapper.writeValueAsString(map);
    }

    @Override
    public <T> JSONObject map2jsonObj(Map<String, T> map) throws JSONException {
        try {
            // Serializes with Jackson, then parses the text again with org.json. A Jackson write
            // failure comes out as a JSONException that carries only the message.
            return new JSONObject(mMapper.writeValueAsString(map));
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public <T> Map<String, T> json2map(String jsonStr, Class<T> clazz) throws IOException {
        // Builds Map<String, clazz> so that each value is bound to clazz rather than left as a
        // generic map or list.
        JavaType type = mMapper.getTypeFactory().constructMapType(Map.class, String.class, clazz);
        return mMapper.readValue(jsonStr, type);
    }

    @Override
    public <T> Map<String, Object> json2map(String jsonStr) throws IOException {
        JavaType type = mMapper.getTypeFactory().constructMapType(Map.class, String.class, Object.class);
        return mMapper.readValue(jsonStr, type);
    }

    @Override
    public List<?> json2list(String jsonStr) throws IOException {
        // Without an element type, each element comes back in Jackson's untyped form: a Map, List,
        // String, Number, Boolean or null.
        return mMapper.readValue(jsonStr, List.class);
    }

    @Override
    public <T> List<T> json2list(String jsonStr, Class<T> clazz) throws Exception {
        JavaType type = mMapper.getTypeFactory().constructCollectionType(List.class, clazz);
        return mMapper.readValue(jsonStr, type);
    }

    @Override
    public <T> T map2pojo(Map map, Class<T> clas) {
        return mMapper.convertValue(map, clas);
    }
}
