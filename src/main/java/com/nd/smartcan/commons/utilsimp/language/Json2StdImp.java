/*
 * Parses a JSON string once with a Jackson mapper and keeps the result as a map (for an object) or
 * a list (for an array), for the getters to read. Each setJsonString call clears both results
 * first, so the getters and isValidJson reflect only the latest string.
 */
package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * IJson2Std over Jackson: parses the text once into a map (JSON object) or a list (JSON array).
 */
public class Json2StdImp implements IJson2Std {

    private static final String TAG = "Json2StdImp";

    private final ObjectMapper mMapper;
    private Map<String, Object> mResultMap;
    private List<Object> mResultArray;

    public Json2StdImp() {
        mMapper = new ObjectMapperHelperImp().getObjectMapper();
        // Ignoring unknown properties matters only for reads into typed classes, such as through
        // getObectMapper.
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setJsonString(String jsonString) {
        // Without this reset, a null or unparsable string would leave the previous result visible.
        mResultMap = null;
        mResultArray = null;
        if (jsonString == null) {
            return;
        }
        try {
            Object value = mMapper.readValue(jsonString, Object.class);
            // A JSON scalar such as 42 matches neither branch, so both results stay null.
            if (value instanceof Map) {
                mResultMap = (Map<String, Object>) value;
            } else if (value instanceof List) {
                mResultArray = (List<Object>) value;
            }
        } catch (IOException e) {
            // Parse errors are logged rather than thrown, and isValidJson then returns false.
            Logger.w(TAG, "not json: " + e.getMessage());
        }
    }

    @Override
    public Map<String, Object> getResultMap() {
        return mResultMap;
    }

    @Override
    public List<Object> getResultArray() {
        return mResultArray;
    }

    @Override
    public boolean isValidJson() {
        return mResultMap != null || mResultArray != null;
    }

    @Override
    public boolean isMap() {
        return mResultMap != null;
    }

    @Override
    public ObjectMapper getObectMapper() {
        return mMapper;
    }
}
