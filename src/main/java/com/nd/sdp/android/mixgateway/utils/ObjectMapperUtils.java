/*
 * Holds two shared Jackson mappers that map camelCase fields to snake_case JSON names. The default
 * mapper ignores unknown JSON properties, while the strict one keeps Jackson's default of failing
 * on them. constructParametricType builds generic types for deserialising into collections.
 */
package com.nd.sdp.android.mixgateway.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

/**
 * utilities for Jackson ObjectMapper
 */
public class ObjectMapperUtils {

    //定义jackson对象
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);

    /**
     * Throws during deserialisation when the JSON has a property with no matching field.
     */
    private static final ObjectMapper STRICT_OBJECT_MAPPER = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);

    public static ObjectMapper getMapperInstance() {

        return OBJECT_MAPPER;
    }

    public static ObjectMapper getStrictMapperInstance() {
        return STRICT_OBJECT_MAPPER;
    }

    /**
     * For example, passing List.class and Foo.class gives the JavaType for List<Foo>.
     */
    public static JavaType constructParametricType(Class<?> collectionClass, Class... elementClasses) {
        return OBJECT_MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }
}
