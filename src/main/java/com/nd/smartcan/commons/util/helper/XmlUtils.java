/*
 * Reads an XML file and rebuilds as text every element with a given tag name, in document order,
 * joined into one trimmed string. getMessageFormXml parses the file and hands the root to
 * parseElement, which walks the tree recursively and decides for each element whether its start
 * tag, attributes, text, comments and end tag are written. addMessage does the append only when
 * that decision is true. With containChild false, a matched element keeps its own text and
 * comments but drops nested elements unless they match too.
 */
package com.nd.smartcan.commons.util.helper;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @描述 xml操作工具
 */
public final class XmlUtils {
    private XmlUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @描述 提取xml文件中某一节点信息串<wantNodeNamej></wantNodeName>
     *
     * @param fileName         类型：String  xml文件路径
     * @param wantNodeName     类型：String  要提取的节点名
     * @param containChild     类型：boolean true:不只提取该节点内容，还提取连同其子节点一起提取
     */
    public static String getMessageFormXml(String fileName, String wantNodeName, boolean containChild) throws Exception {
        // Null or empty arguments are rejected before any file access; a missing or malformed file
        // surfaces as the exception thrown by parse.
        if (isEmpty(fileName) || isEmpty(wantNodeName)) {
            throw new IllegalArgumentException("参数 fileName 和 wantNodeName 不能为空");
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Turns off external entities and external DTD loading before the builder is created. A
        // parser that does not know a feature throws ParserConfigurationException, which is
        // ignored so parsing still goes ahead.
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // 部分解析器不支持这些特性
        }
        DocumentBuilder db;
        db = dbf.newDocumentBuilder();
        Document doc = db.parse(new File(fileName));
        if (doc == null) {
            throw new IllegalArgumentException("参数 fileName 不是xml文件或者该文件不存在");
        }
        Element root = doc.getDocumentElement();
        StringBuilder builder = new StringBuilder();
        parseElement(root, builder, wantNodeName, false, containChild);
        // Trimming drops surrounding whitespace, including the newline added after a childless
        // match; no match at all gives an empty string.
        return builder.toString().trim();
    }


    /**
     * 解析节点 同时检测是否节点
     *
     * @param element      xml某一节点
     * @param builder      用于处理拼接信息最终节点信息的工具
     * @param wantNodeName 要提取的节点名
     * @param parentFind   上级节点是否匹配
     */
    private static void parseElement(Element element, StringBuilder builder, String wantNodeName, boolean parentFind, boolean containChild) {
        String tagName = element.getNodeName();
        NodeList children = element.getChildNodes();
        boolean isFind = isFind(element, wantNodeName);
        // Precedence makes this isFind || (parentFind && containChild): a match always writes
        // itself, and a descendant is written only when containChild is true and its parent was
        // written. Example: for <a x="1">hi<b>yo</b></a> and name a, containChild false gives <a
        // x="1">hi</a>, and true gives the whole element.
        boolean isShouldAdd = isFind || parentFind && containChild;
        addMessage(builder, "<" + tagName, isShouldAdd);
        NamedNodeMap map = element.getAttributes();
        if (map != null) {
            for (int i = 0; i < map.getLength(); i++) {
                Attr attr = (Attr) map.item(i);
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                addMessage(builder, " " + attrName + "=\"" + attrValue + "\"", isShouldAdd);
            }
        }
        addMessage(builder, ">", isShouldAdd);
        // Only element, text and comment children are copied; other node types, such as CDATA
        // sections and processing instructions, are skipped.
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            short nodeType = node.getNodeType();
            if (nodeType == Node.ELEMENT_NODE) {
                node = (Element) node;
                parseElement((Element) node, builder, wantNodeName, isShouldAdd, containChild);
            } else if (nodeType == Node.TEXT_NODE) {
                addMessage(builder, node.getNodeValue(), isShouldAdd);
            } else if (nodeType == Node.COMMENT_NODE) {
                addMessage(builder, "<!--", isShouldAdd);
                Comment comment = (Comment) node;
                String data = comment.getData();
                addMessage(builder, data, isShouldAdd);
                addMessage(builder, "-->", isShouldAdd);
            }
        }
        // A matched element with no child nodes, such as <a/>, is written as <a></a> followed by a
        // newline, so consecutive empty matches end up on separate lines.
        String s = (isFind && children.getLength() <= 0) ? "\n" : "";
        addMessage(builder, "</" + tagName + ">" + s, isShouldAdd);
    }

    /**
     * @描述 判断当前节点是否需要给提取
     *
     * @return 类型：boolean true：需要提取
     */
    private static boolean isFind(Element element, String wantNodeName) {
        return wantNodeName.equals(element.getNodeName());
    }

    /**
     * 添加信息片段
     *
     * @param builder        用于处理拼接信息最终节点信息的工具
     * @param currentMessage 要添加的当前片段
     * @param add            是否需要添加
     */
    private static void addMessage(StringBuilder builder, String currentMessage, boolean add) {
        if (add) {
            builder.append(currentMessage);
        }
    }

    /**
     * 判断字符串是否为空指针或者空串
     *
     * @param mes 要判断的字符串
     */
    private static boolean isEmpty(String mes) {
        return (mes == null || mes.length() == 0);
    }

}
