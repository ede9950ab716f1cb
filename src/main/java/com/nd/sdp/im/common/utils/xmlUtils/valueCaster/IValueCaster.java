/*
 * Contract for converting a loosely typed value into type T.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster;

public interface IValueCaster<T> {
    T castValue(Object pObject);
}
