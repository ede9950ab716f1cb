/*
 * Contract for producing a fresh instance of one concrete List type.
 */
package com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation;

import java.util.List;

public interface ITypeInstantiation<T extends List> {
    T getIteratorByType();
}
