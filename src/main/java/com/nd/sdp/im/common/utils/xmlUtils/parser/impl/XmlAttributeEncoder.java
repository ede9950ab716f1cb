/*
 * Writes one @XmlAttribute field of an object into a jsoup element tree, the inverse of the
 * attribute decoder. encode runs only when the given element's tag equals the annotation's parent
 * ignoring case, with an empty parent or tag standing for rootTag. A non-null field value is
 * turned into a string by toString and URL-encoded as UTF-8 when isUrlEncode is set. It is stored
 * either as an attribute of the given element, when tag names that element, or on a child with
 * that tag, which is reused if present and created otherwise. An empty name stores the value as
 * the child's text.
 */
package com.nd.sdp.im.common.utils.xmlUtils.parser.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.xmlUtils.XmlField;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XmlAttributeEncoder implements IXmlEncoder<XmlAttribute> {
    public XmlAttributeEncoder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void encode(Element parent, Object target, XmlField xmlField, String rootTag) throws IllegalAccessException, UnsupportedEncodingException {
        //参数检查
        if (parent == null || target == null || xmlField == null || xmlField.getField() == null || xmlField.getAnnotation() == null) {
            return;
        }
        //参数分解
        XmlAttribute xmlAttribute = (XmlAttribute) xmlField.getAnnotation();
        String tag = xmlAttribute.tag();
        String parentParaTag = xmlAttribute.parent();
        parentParaTag = TextUtils.isEmpty(parentParaTag) ? rootTag : parentParaTag;
        tag = TextUtils.isEmpty(tag) ? rootTag : tag;

        if (!parentParaTag.equalsIgnoreCase(parent.tagName())) {
            return;
        }

        //Try get object
        Object obj = getValueFromField(target, xmlField);
        // A null value writes nothing, yet the field is still marked consumed at the end.
        if (obj != null) {
            String value = obj.toString();

            //针对属性的EncodeAttribute
            if(xmlAttribute.isUrlEncode()){
                value = URLEncoder.encode(value, "UTF-8");
            }

            // Example: with rootTag "msg", parent <msg>, tag "user", name "id" and value 7 this
            // yields <msg><user id="7"/></msg>; a second field with tag "user" adds its attribute
            // to the same <user>.
            if (tag.equals(parent.tagName())) {
                //如果是当前节点的属性
                parent.attr(xmlAttribute.name(), value);
            } else {
                //如果是子节点的属性
                Element currentElement = getOrCreateCurrentElement(parent, xmlAttribute, tag);
                if (TextUtils.isEmpty(xmlAttribute.name())) {
                    //没有name作为标签
                    currentElement.appendText(value);
                } else {
                    currentElement.attr(xmlAttribute.name(), value);
                }
                parent.appendChild(currentElement);
            }
        }

        //标记该field已经被消耗过
        xmlField.setIsConsumed(true);
    }

    @NonNull
    private Object getValueFromField(Object target, XmlField xmlField) throws IllegalAccessException {
        Object obj;
        if (xmlField != null && target != null) {
            xmlField.getField().setAccessible(true);
            obj = xmlField.getField().get(target);
        } else {
            obj = "";
        }
        return obj;
    }

    @NonNull
    private Element getOrCreateCurrentElement(Element parent, XmlAttribute xmlAttribute, String tag) {
        Element currentElement = null;
        Elements elements = parent.children();
        for (Element element : elements) {
            if (element.tagName().equalsIgnoreCase(xmlAttribute.tag())) {
                currentElement = element;
                break;
            }
        }
        if (currentElement == null) {
            currentElement = parent.appendElement(tag);
        }
        return currentElement;
    }
}
