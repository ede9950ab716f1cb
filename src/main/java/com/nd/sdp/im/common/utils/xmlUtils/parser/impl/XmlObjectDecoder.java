/*
 * Rebuilds a nested object or list field from child elements of a jsoup element, the counterpart
 * of XmlObjectEncoder. decode needs a non-empty tag and acts only when the given element's tag
 * equals parent exactly, with an empty parent meaning rootTag. It scans direct child nodes only,
 * matching nodeName to tag ignoring case. Each match's outer markup is passed to XmlParser.decode,
 * so nested classes are decoded recursively. A plain class field gets the first match, a List or
 * ArrayList field with one type argument gets a new ArrayList of all matches, and other generic
 * types are left untouched.
 */
package com.nd.sdp.im.common.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.xmlUtils.XmlField;
import com.nd.sdp.im.common.utils.xmlUtils.XmlParser;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class XmlObjectDecoder implements IXmlDecoder<XmlObject> {
    public XmlObjectDecoder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void decode(Element parent, Object src, XmlField xmlField, String rootTag) throws IllegalAccessException {
        //参数检查
        if (parent == null || src == null || xmlField == null || xmlField.getField() == null || xmlField.getAnnotation() == null) {
            return;
        }
        //参数分解
        Field field = xmlField.getField();
        XmlObject xmlObject = (XmlObject) xmlField.getAnnotation();
        String objectFieldTag = xmlObject.tag();
        if (TextUtils.isEmpty(objectFieldTag)) {
            return;
        }
        String parentFieldTag = xmlObject.parent();
        parentFieldTag = TextUtils.isEmpty(parentFieldTag) ? rootTag : parentFieldTag;

        //判断解析Object的层级
        if (!parentFieldTag.equals(parent.tagName())) {
            return;
        }

        //查找Child Node
        List<Node> nodeList = parent.childNodes();

        // With no child nodes the field keeps its current value, list fields included.
        if (nodeList.isEmpty()) {
            return;
        }

        //根据不同类型分别处理
        Type type = field.getGenericType();
        // getGenericType is a Class for non-generic fields and a ParameterizedType for e.g.
        // List<Item>; a raw List field is a Class and so takes the single-object path.
        if (type instanceof Class) {
            //如果不是泛型类，只取第一个匹配tag的节点
            for (Node node : nodeList) {
                if (node.nodeName().equalsIgnoreCase(xmlObject.tag())) {
                    //找到直接解析接返回

                    String xmlStr = node.outerHtml();
                    Object object = XmlParser.decode(field.getType(), xmlStr);
                    //赋值给目标对象的相应字段
                    field.setAccessible(true);
                    field.set(src, object);
                    return;
                }
            }
        } else if (type instanceof ParameterizedType) {
            //如果是泛型,找到所有匹配tag的节点
            Type fieldMain = ((ParameterizedType) type).getRawType();
            Type[] fieldParameters = ((ParameterizedType) type).getActualTypeArguments();

            if (fieldParameters.length > 1) {
                return;
            }

            if (fieldMain instanceof Class) {
                String tag = ((Class) fieldMain).getSimpleName();

                //仅支持List
                if (tag.equalsIgnoreCase("list") || tag.equalsIgnoreCase("arraylist")) {
                    List list = new ArrayList();
                    for (Node node : nodeList) {
                        if (node.nodeName().equalsIgnoreCase(xmlObject.tag())) {
                            String xmlStr = node.outerHtml();
                            // The type argument must be a plain class, e.g. Item in List<Item>; a
                            // wildcard or nested generic fails this cast with ClassCastException.
                            Object object = XmlParser.decode((Class) fieldParameters[0], xmlStr);
                            list.add(object);
                        }
                    }
                    //赋值给目标对象的相应字段
                    field.setAccessible(true);
                    // Assigned even when no child matched, leaving an empty list.
                    field.set(src, list);

                    return;
                }
            }
        }
    }
}
