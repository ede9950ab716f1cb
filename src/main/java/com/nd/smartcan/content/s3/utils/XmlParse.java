/*
 * Handles the two XML bodies of a multipart upload: it reads the upload id from the initiate
 * response and builds the completion request from the part ETags. Parsing uses a DOM builder that
 * rejects DOCTYPE declarations and does not expand entity references. Building is plain string
 * appending.
 */
package com.nd.smartcan.content.s3.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParse {
    public XmlParse() {
        // 保留对 Hack 类的引用，此分支不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取 uploadId
     * eg:
     * <InitiateMultipartUploadResult>
     * ...
     * <UploadId>...</UploadId>
     * </InitiateMultipartUploadResult>
     *
     * @param xmlString xmlString
     * @return 第一个 UploadId 节点的值
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    public static String getUploadId(String xmlString)
            throws ParserConfigurationException, IOException, SAXException {

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                .newInstance();
        // Parsers without the DOCTYPE feature throw here. The catch keeps the default builder, so
        // in that case only entity expansion stays disabled.
        try {
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时沿用默认配置
        }
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
        InputSource isInputSource = new InputSource(new StringReader(
                xmlString));
        Document document = dbBuilder.parse(isInputSource);
        // Reads the first UploadId element in document order and the value of its first child. The
        // response must hold such an element with a text child, otherwise item(0) or
        // getFirstChild() gives null and the next call throws NullPointerException.
        Node node = document.getElementsByTagName("UploadId").item(0)
                .getFirstChild();
        String uploadId = node.getNodeValue();

        return uploadId;
    }

    /**
     * 获取完整的 MultipartXml stream
     *
     * @param etags 分块的 ETag 列表
     * @return 完成分段上传的请求 xml
     */
    public static String getCompleteMultipartXmlStream(ArrayList<String> etags) {
        // 构造请求 xml stream
        StringBuffer requestXml = new StringBuffer();
        requestXml.append("<CompleteMultipartUpload>");
        // Part numbers are the 1-based list positions, so etags a and b become part 1 with ETag a
        // and part 2 with ETag b. ETag text is appended without escaping, and an empty list yields
        // an empty CompleteMultipartUpload element.
        for (int i = 0; i < etags.size(); i++) {
            requestXml.append("<Part>");
            requestXml.append("<PartNumber>");
            requestXml.append(i + 1);
            requestXml.append("</PartNumber>");
            requestXml.append("<ETag>");
            requestXml.append(etags.get(i));
            requestXml.append("</ETag>");
            requestXml.append("</Part>");
        }
        requestXml.append("</CompleteMultipartUpload>");
        return requestXml.toString();
    }

}
