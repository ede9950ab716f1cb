/*
 * Contract for a decoder tied to one annotation type. It reads the element named pElemName from a
 * jsoup element into the field that pXmlField describes on pContainer.
 */
package com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare;

import com.nd.sdp.im.common.utils.xmlUtils.XmlField;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;

import org.jsoup.nodes.Element;

public interface IXmlDecoder<T extends Annotation> {
    void decode(Element pElement, Object pContainer, XmlField pXmlField, String pElemName) throws IllegalAccessException, UnsupportedEncodingException;
}
