/*
 * Finds the text of the first XML element with a given name in a file from the app's assets.
 * getAssetsXml opens the asset and wraps it in a namespace-aware pull parser. parserJsonFromXml
 * steps through the parser's events and hands each start tag to handleTag, which reads the
 * element's text only when the name matches. Failures are logged rather than thrown, and no match
 * gives null.
 */
package com.nd.smartcan.commons.util.helper;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AssetXmlParserUtils {
    private AssetXmlParserUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    private static String TAG = "XmlParserUtils";

    /**
     * 获取asstes目录的xml文件数据
     * 
     * @param filename 文件名(带后缀).xml
     * @param keyname json KeyName
     * @return 返回Json数据
     */
    public static String getAssetsXmlByKey(Context context, String filename, String keyname) {
        // getAssetsXml returns null on failure, and no value is returned then.
        XmlPullParser xmlObj = getAssetsXml(context, filename);
        if (xmlObj == null) {
            return null;
        }
        String val = parserJsonFromXml(xmlObj, keyname);
        return val;
    }
    
    /**
     * 获取assets目录xml对象
     * 
     * @param context
     * @param filename
     * @return XmlPullParser
     */
    public static XmlPullParser getAssetsXml(Context context, String filename) {
        try {
            InputStream inStream = context.getAssets().open(filename);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // The stream is decoded as UTF-8, and the parser is returned before any event has been
            // read.
            parser.setInput(inStream, "UTF-8");
            return parser;
        } catch (XmlPullParserException e) {
            Logger.w(TAG, "解析文件失败1 fileName=" + filename + " " + e.getMessage());
        } catch (IOException e) {
            Logger.w(TAG, "解析文件失败2 fileName=" + filename + " " + e.getMessage());
        }
        return null;
    }

    public static String parserJsonFromXml(XmlPullParser xmlObj, String keyname) {
        String val = null;

        // Starting at -1, which is no event type, makes the first pass skip the switch and call
        // next(). Only events reached through next() are examined, so a tag the parser already
        // sits on is not checked.
        int event = -1;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    val = handleTag(xmlObj, keyname);
                    if (val != null) {
                        return val;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A match is returned as soon as it is read; after nextText the parser already
                    // sits at its end tag.
                    if (val != null) {
                        return val;
                    }
                    break;
                default:
                    break;
            }
            try {
                // A parse error is logged and ends the search.
                event = xmlObj.next();
            } catch (XmlPullParserException e) {
                Logger.w(TAG, "" + e.getMessage());
                return val;
            } catch (IOException e) {
                Logger.w(TAG, "" + e.getMessage());
                return val;
            }
        }
        // Reaching the end of the document without a match returns null.
        return val;
    }

    public static String handleTag(XmlPullParser xmlObj, String keyname) {
        String val = null;
        String nodeName = xmlObj.getName();
        // The match is exact and case-sensitive against the local name, because the parser is
        // namespace-aware; a null keyname never matches.
        if (nodeName.equals(keyname)) {
            try {
                // nextText moves the parser to the matching end tag. If the element has child
                // elements, nextText throws; the error is logged, val stays null and the search
                // goes on with later tags.
                val = xmlObj.nextText();
                // A null text becomes empty, so null still means the key was not found.
                if (val == null) {
                    val = "";
                }
            } catch (XmlPullParserException e) {
                Logger.w(TAG, "" + e.getMessage());
            } catch (IOException e) {
                Logger.w(TAG, "解析节点 " + keyname + " 获取内容失败" + e.getMessage());
            }
        }
        return val;
    }
}
