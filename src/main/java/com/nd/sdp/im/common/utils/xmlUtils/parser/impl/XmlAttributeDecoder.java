/*
 * Reads one @XmlAttribute field of an object back from a jsoup element tree. decode acts only when
 * the passed element's tag matches the annotation's parent, where an empty parent means rootTag.
 * It then searches that element and its descendants for tag and takes the first attribute whose
 * key matches name ignoring case, or, for an element with no attributes, its single text child.
 * The string is URL-decoded as UTF-8 when isUrlEncode is set, cast by ValueCasterFactory using the
 * field type's simple name, written by reflection, and the XmlField is marked consumed.
 */
package com.nd.sdp.im.common.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.xmlUtils.XmlField;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.ValueCasterFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class XmlAttributeDecoder implements IXmlDecoder<XmlAttribute> {
    public XmlAttributeDecoder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void decode(Element parent, Object src, XmlField xmlField, String rootTag) throws IllegalAccessException, UnsupportedEncodingException {
        //参数检查
        if (parent == null || src == null || xmlField == null || xmlField.getField() == null || xmlField.getAnnotation() == null) {
            return;
        }

        //参数分解
        Field field = xmlField.getField();
        XmlAttribute xmlAttribute = (XmlAttribute) xmlField.getAnnotation();
        String tag = xmlAttribute.tag();
        // An empty tag means the attribute sits on the root element; getElementsByTag includes
        // parent itself, so parent matches when its tag equals rootTag.
        tag = TextUtils.isEmpty(tag) ? rootTag : tag;
        String parentTag = xmlAttribute.parent();
        parentTag = TextUtils.isEmpty(parentTag) ? rootTag : parentTag;

        //判断解析层级
        if (!parentTag.equals(parent.tagName())) {
            return;
        }

        //Try to find field
        Elements elements = parent.getElementsByTag(tag);
        for (Element element : elements) {
            Attributes attributes = element.attributes();
            // An element with attributes but none matching name is passed over and the next
            // element is tried; its text is not read.
            if (attributes != null && attributes.size() != 0) {
                //解析Attribute
                for (Attribute attribute : element.attributes()) {
                    // Example: name "id" matches <user ID="7"/> ignoring case, and "7" goes to
                    // ValueCasterFactory with the field's simple type name, such as "int".
                    if (attribute.getKey().equalsIgnoreCase(xmlAttribute.name())) {
                        field.setAccessible(true);
                        String value = attribute.getValue();
                        if(xmlAttribute.isUrlEncode()){
                            value = URLDecoder.decode(value, "UTF-8");
                        }
                        field.set(src, ValueCasterFactory.INSTANCE.castValue(field.getType().getSimpleName(), value));
                        xmlField.setIsConsumed(true);
                        return;
                    }
                }
            } else {
                //没有Attribute就到标签的文本里找
                List<Node> nodes = element.childNodes();
                // Only an element whose sole child is a text node qualifies, e.g.
                // <title>hi</title> gives "hi"; empty elements and mixed content are skipped.
                if (nodes.size() == 1) {
                    Node node = nodes.get(0);
                    if (node instanceof TextNode) {
                        field.setAccessible(true);
                        String value = ((TextNode) node).getWholeText();
                        if(xmlAttribute.isUrlEncode()){
                            value = URLDecoder.decode(value, "UTF-8");
                        }
                        field.set(src, ValueCasterFactory.INSTANCE.castValue(field.getType().getSimpleName(), value));
                        xmlField.setIsConsumed(true);
                        return;
                    }
                }
            }
        }
    }
}
