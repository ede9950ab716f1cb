/*
 * Converts between XML text and annotated objects using jsoup and reflection. decode finds the
 * first element named by the class's XmlSerializable root, creates an instance and walks that
 * element's subtree, offering each element to the decoder of every unconsumed field. encode
 * creates a document holding that root element and walks it the same way with encoders. Handlers
 * come from two static maps keyed by annotation type, and each class's annotated fields,
 * superclass fields included, are cached in a third. Reflection and encoding exceptions are
 * printed and turn into null.
 */
package com.nd.sdp.im.common.utils.xmlUtils;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;
import com.nd.sdp.im.common.utils.xmlUtils.parser.impl.XmlAttributeDecoder;
import com.nd.sdp.im.common.utils.xmlUtils.parser.impl.XmlAttributeEncoder;
import com.nd.sdp.im.common.utils.xmlUtils.parser.impl.XmlObjectDecoder;
import com.nd.sdp.im.common.utils.xmlUtils.parser.impl.XmlObjectEncoder;
import com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import com.nd.sdp.im.common.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class XmlParser {

    /**
     * @FieldMap（用于缓存不同类的xml Bean属性 和 Xml 序列化相关的 annotation）
     */
    private static HashMap<Class, List<XmlField>> mXmlFields = new HashMap<>();
    /**
     * @FieldMap（用于缓存不同解析类型所对应的解析 handler）
     */
    private static HashMap<Class<? extends Annotation>, IXmlDecoder> mDecoderMap = new HashMap<>();
    /**
     * Uses the same annotation keys as the decoder map; only encodeForElement reads it.
     */
    private static HashMap<Class<? extends Annotation>, IXmlEncoder> mEncoderMap = new HashMap<>();

    static {
        // Only two annotation types get handlers, and getXmlFields collects fields with just these
        // two, so every collected field finds a handler.
        mDecoderMap.put(XmlAttribute.class, new XmlAttributeDecoder());
        mDecoderMap.put(XmlObject.class, new XmlObjectDecoder());

        mEncoderMap.put(XmlAttribute.class, new XmlAttributeEncoder());
        mEncoderMap.put(XmlObject.class, new XmlObjectEncoder());
    }

    public XmlParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // ##### Decoder
    public static <T> T decode(Class<T> clazz, String xmlStr) {
        if (clazz == null || TextUtils.isEmpty(xmlStr)) {
            return null;
        }

        T ret = null;

        try {
            XmlSerializable serializable = clazz.getAnnotation(XmlSerializable.class);

            if (serializable == null || TextUtils.isEmpty(serializable.root())) {
                return null;
            }

            String root = serializable.root();
            // xmlParser builds the tree without the html, head and body wrapper that the HTML
            // parser would add.
            Document doc = Jsoup.parse(xmlStr, "", Parser.xmlParser());
            doc.outputSettings().prettyPrint(false);
            doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);

            // The search covers the whole document in order, so the root may be nested below other
            // elements; only the first match is decoded.
            Elements elements = doc.getElementsByTag(root);

            Element rootElement = elements.first();

            if (rootElement == null) {
                return null;
            }

            // The instance is created only after a root element is found, so a string without one
            // yields null rather than an empty object.
            ret = ReflectUtils.createByConstructor(clazz);

            List<XmlField> xmlFields = getXmlFields(clazz);

            decode(rootElement, ret, xmlFields, root);

            return ret;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void decode(Element element, Object src, List<XmlField> allFields, String root) throws IllegalAccessException, UnsupportedEncodingException {
        if (allFields == null || element == null || src == null || allFields.isEmpty()) {
            return;
        }

        // Every field not yet marked consumed gets its chance at this element before any child is
        // visited.
        for (XmlField xmlField : allFields) {
            if (xmlField.isConsumed()) {
                continue;
            }

            // The field's annotation type selects its handler; a type with no registered handler
            // is passed over.
            IXmlDecoder parser = mDecoderMap.get(xmlField.getAnnotation().annotationType());
            if (parser != null) {
                parser.decode(element, src, xmlField, root);
            }
        }

        Elements nodes = element.children();
        Iterator<Element> iterator = nodes.iterator();

        while (iterator.hasNext()) {
            Element node = iterator.next();
            // Recurses with the same target and field list, giving a depth-first pre-order walk:
            // for <r><a/><b><c/></b></r> the visits are r, a, b, c.
            decode(node, src, allFields, root);
        }
    }

    // ##### Encoder
    public static String encode(Object object) {
        Document doc = encodeToDoc(object);

        if (doc == null) {
            return null;
        }

        // With pretty printing off and XML syntax set, the result is one compact XML string.
        return doc.toString();
    }

    public static Document encodeToDoc(Object object) {
        Document doc = null;

        try {
            if (object == null) {
                return null;
            }

            XmlSerializable serializable = object.getClass().getAnnotation(XmlSerializable.class);

            if (serializable == null) {
                return null;
            }

            if (TextUtils.isEmpty(serializable.root())) {
                return null;
            }

            List<XmlField> xmlFields = getXmlFields(object.getClass());
            // decode returns an empty instance for a class with no annotated fields, but encoding
            // such an object yields null.
            if (xmlFields == null || xmlFields.isEmpty()) {
                return null;
            }

            doc = new Document("");
            doc.outputSettings().prettyPrint(false);
            doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);

            String root = serializable.root();

            Element rootElement = doc.createElement(root);
            doc.appendChild(rootElement);

            // The new root has no children, so any element visited below it is one the encoders
            // attached.
            encodeForElement(rootElement, object, xmlFields, root);

            return doc;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void encodeForElement(Element element, Object src, List<XmlField> allFields, String root) throws IllegalAccessException, UnsupportedEncodingException {
        if (element == null || src == null || allFields == null) {
            return;
        }

        for (XmlField xmlField : allFields) {
            if (xmlField.isConsumed()) {
                continue;
            }

            IXmlEncoder parser = mEncoderMap.get(xmlField.getAnnotation().annotationType());
            if (parser != null) {
                parser.encode(element, src, xmlField, root);
            }
        }

        // Children are read after this element's encoders have run, so elements they just appended
        // are walked next.
        Elements nodes = element.children();
        Iterator<Element> iterator = nodes.iterator();

        while (iterator.hasNext()) {
            Element node = iterator.next();
            encodeForElement(node, src, allFields, root);
        }
    }

    ///实现/////////////////////////////////////////////////////////////////////
    private static List<XmlField> getXmlFields(Class clazz) {
        if (clazz == null) {
            return new ArrayList<>();
        }

        List<XmlField> ret = mXmlFields.get(clazz);
        if (ret != null) {
            // On a cache hit the caller gets copies with all consumed flags false, so marks from
            // one pass do not carry into the next.
            return copy(ret);
        }

        ret = new ArrayList<>();

        Field[] allFields = clazz.getDeclaredFields();

        for (Field field : allFields) {
            // XmlAttribute is checked first, so a field with both annotations is handled as an
            // attribute only.
            Annotation annotation = field.getAnnotation(XmlAttribute.class);
            if (annotation == null) {
                annotation = field.getAnnotation(XmlObject.class);
            }

            if (annotation != null) {
                ret.add(new XmlField(field, annotation));
            }
        }

        Class superClass = clazz.getSuperclass();

        if (superClass != null && superClass != Object.class) {
            // Superclass fields come after the class's own: for B extends A, with field b in B and
            // a in A, the list is [b, a].
            ret.addAll(getXmlFields(superClass));
        }

        // A class with no annotated fields is never cached, so it is rescanned on every call.
        if (!ret.isEmpty()) {
            mXmlFields.put(clazz, ret);
        }

        return ret;
    }

    private static List<XmlField> copy(List<XmlField> src) {
        List<XmlField> dest = new ArrayList<>();

        for (XmlField field : src) {
            dest.add(field.copy());
        }

        return dest;
    }
}
