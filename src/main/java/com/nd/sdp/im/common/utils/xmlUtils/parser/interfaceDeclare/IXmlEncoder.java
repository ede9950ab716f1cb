/*
 * Counterpart of the decoder contract. It writes the value of the field that pXmlField describes
 * on pObject under pRootElement, using pElemName as the element name.
 */
package com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare;

import com.nd.sdp.im.common.utils.xmlUtils.XmlField;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;

import org.jsoup.nodes.Element;

public interface IXmlEncoder<T extends Annotation> {
    void encode(Element pRootElement, Object pObject, XmlField pXmlField, String pElemName) throws IllegalAccessException, UnsupportedEncodingException;
}
