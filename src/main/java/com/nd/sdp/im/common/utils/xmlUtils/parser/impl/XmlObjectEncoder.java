/*
 * Writes a nested object or list field as child elements of a jsoup element. encode reads the
 * field value first and does nothing for null. It then acts only when the given element's tag
 * equals parent ignoring case, with an empty parent meaning rootTag. A plain class value, or each
 * item of a non-empty List or ArrayList field, is encoded to its own document by
 * XmlParser.encodeToDoc, and that document's first child element is appended. The annotation's tag
 * is not read here, so child names come from encodeToDoc.
 */
package com.nd.sdp.im.common.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.xmlUtils.XmlField;
import com.nd.sdp.im.common.utils.xmlUtils.XmlParser;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class XmlObjectEncoder implements IXmlEncoder<XmlObject> {
    public XmlObjectEncoder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void encode(Element parent, Object target, XmlField xmlField, String rootTag) throws IllegalAccessException {

        //参数检查
        if (parent == null || target == null || xmlField == null || xmlField.getField() == null || xmlField.getAnnotation() == null) {
            return;
        }
        //参数分解
        XmlObject xmlObject = (XmlObject) xmlField.getAnnotation();
        xmlField.getField().setAccessible(true);
        Object obj = xmlField.getField().get(target);

        if (obj == null) {
            return;
        }

        String parentParaTag = xmlObject.parent();
        parentParaTag = TextUtils.isEmpty(parentParaTag) ? rootTag : parentParaTag;

        if (!parentParaTag.equalsIgnoreCase(parent.tagName())) {
            return;
        }

        //根据类型分别处理
        Type type = xmlField.getField().getGenericType();
        if (type instanceof Class) {
            //如果是普通类,直接添加
            addChild(parent, obj);
            xmlField.setIsConsumed(true);
        } else if (type instanceof ParameterizedType) {
            //如果是泛型类
            Type fieldMain = ((ParameterizedType) type).getRawType();
            Type[] fieldParameters = ((ParameterizedType) type).getActualTypeArguments();

            if (fieldParameters.length > 1) {
                //length>1:如Map
                return;
            }

            if (fieldMain instanceof Class) {
                String typeName = ((Class<?>) fieldMain).getSimpleName();
                if (typeName.equalsIgnoreCase("list") || typeName.equalsIgnoreCase("arraylist")) {

                    //List不需要保留，而是要把里面的每项都Encode成单独的Obj保存
                    List<Object> objs = (List<Object>) obj;
                    // An empty list appends nothing and leaves the field unconsumed.
                    if (objs.size() == 0) {
                        return;
                    }

                    for (Object o : objs) {
                        addChild(parent, o);
                    }

                    xmlField.setIsConsumed(true);
                }
            }
        }
    }

    /**
     * Returns true when encodeToDoc gives null or an empty document, in which case nothing is
     * appended; otherwise the value is encoded again and that document's first child element is
     * appended.
     */
    private static boolean addChild(Element element, Object value) {
        Document document = XmlParser.encodeToDoc(value);
        if (document == null || document.childNodeSize() == 0) {
            return true;
        } else {
            element.appendChild(XmlParser.encodeToDoc(value).child(0));
            return false;
        }
    }
}
