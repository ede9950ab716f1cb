/*
 * Plugs the gateway's shared Jackson ObjectMapper into Retrofit in both directions. Request
 * objects are written as JSON bytes and sent as application/json in UTF-8, and response bodies are
 * read into the declared return type. It accepts every type Retrofit asks about, since neither
 * method returns null.
 */
package com.nd.sdp.android.mixgateway.gateway.converter;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The gateway's JSON: request bodies (the batch of RequestX) and replies through the gateway's
 * ObjectMapper, with its snake_case names.
 */
public final class MixConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Private, so instances come only from create().
     */
    private MixConverterFactory() {
    }

    public static MixConverterFactory create() {
        return new MixConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Fetched when the converter is made and held by it, so each conversion reuses the same
        // mapper.
        final ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                return RequestBody.create(JSON, mapper.writeValueAsBytes(value));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
        // The full generic Type becomes a JavaType, so a declared List of objects keeps its
        // element type when read.
        final JavaType javaType = mapper.getTypeFactory().constructType(type);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return mapper.readValue(value.charStream(), javaType);
                } finally {
                    // Closed in finally, so the body is released even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
