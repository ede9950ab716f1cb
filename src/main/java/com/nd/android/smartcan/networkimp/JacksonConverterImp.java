/*
 * Serializes objects into JSON bodies and reads typed bodies back into objects, using one Jackson
 * ObjectMapper that setObjectMapper can replace.
 */
package com.nd.android.smartcan.networkimp;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.smartcan.network.convert.ConversionException;
import com.nd.android.smartcan.network.mime.TypedInput;
import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.networkimp.convert.IJacksonConverter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * Converts bodies to and from objects with Jackson.
 */
public class JacksonConverterImp implements IJacksonConverter {

    private ObjectMapper mObjectMapper = newMapper();

    private static ObjectMapper newMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // With this setting off, JSON properties that have no matching field are ignored instead
        // of failing the read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    /** Uses the given ObjectMapper; anything else keeps the default one. */
    @Override
    public void setObjectMapper(Object mapper) {
        // null or any other type leaves the current mapper in place. A mapper given here is used
        // with its own settings, including whether unknown properties fail.
        if (mapper instanceof ObjectMapper) {
            mObjectMapper = (ObjectMapper) mapper;
        }
    }

    @Override
    public TypedOutput toBody(Object value) {
        try {
            return new TypedJson(mObjectMapper.writeValueAsString(value));
        } catch (IOException e) {
            // Serialization errors surface as an unchecked IllegalArgumentException, because
            // toBody declares no checked exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        InputStream in = null;
        try {
            in = body.in();
            // constructType keeps generic arguments, so a Type for List<Foo> produces Foo elements
            // rather than maps.
            return mObjectMapper.readValue(in, mObjectMapper.getTypeFactory().constructType(type));
        } catch (IOException e) {
            // A failure in body.in() and a parse failure both become ConversionException.
            throw new ConversionException(e);
        } finally {
            // in is still null if body.in() threw. A failure to close is ignored, so it cannot
            // hide the result or the first error.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
