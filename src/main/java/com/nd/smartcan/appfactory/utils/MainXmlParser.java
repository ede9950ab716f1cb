/*
 * Builds ComponentEntry objects and a global key/value map from a component configuration XML by
 * walking pull-parser events. The current position is kept in boolean flags and string fields:
 * start tags set flags and collect attributes or text, and end tags clear them. The closing
 * component tag turns the collected namespace, name, class, properties and handler events into an
 * entry, then resets all per-component state. init reads the XML from assets, and
 * parse(Context,int) reads a compiled res/xml resource. Results live in fields, so one instance
 * keeps accumulating entries and config across parse calls.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.commons.util.helper.AssetXmlParserUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 主配置xml解析（已废弃）
 * 
 */
@Deprecated
public final class MainXmlParser implements IComponentParser {
	/**
	 * Entries appended at each valid component end tag; returned directly by getComponentEntries.
	 */
	private List<ComponentEntry> componentEntries = new ArrayList<>(DEFAULT_SIZE);
	/**
	 * Filled from param elements inside config; a repeated key keeps the last value.
	 */
	private HashMap<String, String> mglobalConfig = new HashMap<>();
	/**
	 * True between a component start tag and its end tag. property, android, ios, class and
	 * handler are only handled while it is set.
	 */
	boolean insideFeature = false;
	boolean insideAndroid = false;
	boolean insideIOS = false;
	String namespace = "";
	String name = "";
	String href = "";
	String paramName = "";
	String paramValue = "";
	String pluginClass = "";
	/**
	 * Property name/value pairs of the current component, created on the first property and stored
	 * as a JSON string in the entry.
	 */
	JSONObject mJSONObject = null;
	boolean insideConfig = false;
	boolean insideEvent = false;
	String mEventName = null;
	String async = null;
	/**
	 * Handler events of the current component; stays null until the first supported handler is
	 * found.
	 */
	List<HandlerEventInfo> mHandlerEventInfo;


	private static final int DEFAULT_SIZE = 20;
	private static final String TAG = "MainXmlParser";

	public MainXmlParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public HashMap<String, String> getGlobalConfig() {
		return mglobalConfig;
	}

	@Override
	public List<ComponentEntry> getComponentEntries() {
		return componentEntries;
	}

	@Override
	public void init(Context context, String sourceParams, String anounceFileName) {
		parseAssetsXml(context, sourceParams);
	}

	/**
	 * getIdentifier returns 0 when nothing matches. The lookup tries the package of the context's
	 * class, then the app's package name, and returns -1 if both miss.
	 */
	public int getXmlFileId(Context context,String xmlAssetsName) {
		// 通过调用方所在项目结合参数获取xml的ID
		int id = context.getResources().getIdentifier(xmlAssetsName, "xml",
				context.getClass().getPackage().getName());
		if (id == 0) {
			id = context.getResources().getIdentifier(xmlAssetsName, "xml",
					context.getPackageName());
			if (id == 0) {
				Logger.e(TAG, "res/xml/" + xmlAssetsName + ".xml is missing!");
				id = -1;
			}
		}
		return id;
	}

	public void parseAssetsXml(Context context,String assetsXmlName){ // xml 放到 /assets/ 下
		XmlPullParser xrp = AssetXmlParserUtils.getAssetsXml(context, assetsXmlName);
		parse(xrp);
	}

	/**
	 * Loads and parses the xml resource into native collections for further processing.
	 * （-1） 当前解析状态不明确
	 * （0）START_DOCUMENT：开始文档
	 * （1）END_DOCUMENT ：结束文档
	 * （2）START_TAG：开始元素
	 * （3）END_TAG ：结束元素
	 * （4）TEXT：文本
	 * @param action   The context of main Activity.
	 * @param resource The resource id of main xml.
	 */
	public void parse(Context action, int resource) {
		XmlPullParser xml = action.getResources().getXml(resource);
		parse(xml);
	}
	public void parse(XmlPullParser xml){
		// Starting at -1 makes the first pass just advance to the first event.
		int eventType = -1;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				handleStartTag(xml);
			} else if (eventType == XmlPullParser.END_TAG) {
				handleEndTag(xml);
			}
			// Read errors are logged and end the loop, as does reaching END_DOCUMENT.
			try {
				eventType = xml.next();
			} catch (XmlPullParserException e) {
				LogHandler.e(TAG, "读取xml 失败 xml.next() " + e.getMessage());
				eventType = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				LogHandler.e(TAG, "读取xml IO失败  " + e.getMessage());
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
	}

	public void handleStartTag(XmlPullParser xml) {
		// Registration is synchronous by default; only async="1" makes it asynchronous.
		boolean isSync = true;
		String strNode = xml.getName();
		// config, event and component are matched before any flag test, so they are recognised at
		// any depth.
		if (strNode.equals("config")){
			insideConfig = true;
		}else if(strNode.equals("event")){
			insideEvent = true;
			mEventName = xml.getAttributeValue(null,"name");
			async = xml.getAttributeValue(null,"async");
		}else if (strNode.equals("component")) {
			insideFeature = true;
			namespace = xml.getAttributeValue(null, "namespace");
			name = xml.getAttributeValue(null, "name");
			href = xml.getAttributeValue(null, "href"); //预留字段
		} else if (insideFeature && strNode.equals("property")){
			if(mJSONObject == null){
				mJSONObject = new JSONObject();
			}
			paramName = xml.getAttributeValue(null, "name");//属性名
			paramValue = xml.getAttributeValue(null, "value");//属性值
			try {
				mJSONObject.put(paramName,paramValue);
			} catch (JSONException e) {
				Logger.e(TAG, "设置组件属性错误 组件是 " + name + " 属性是 " + paramName + " 值是 " + paramValue);
			}
		}else if (insideFeature && strNode.equals("android")) {
			insideAndroid = true;
		}else if(insideFeature && strNode.equals("ios")){
			insideIOS = true;
		} else if (insideFeature && insideAndroid  && strNode.equals("class") && !insideIOS) {
			try {
				pluginClass = xml.nextText();
			} catch (XmlPullParserException e) {
				LogHandler.e(TAG, "读取xml 失败 xml.next() pluginClass " + e.getMessage());
			} catch (IOException e) {
				LogHandler.e(TAG, "解析节点 android 获取内容失败" + e.getMessage());
			}
		}else if ( insideConfig && strNode.equals("param")) {
			String key = xml.getAttributeValue(null, "key");
			String value = "";
			try {
				// If reading fails the value stays "". A missing key attribute yields a null key,
				// which HashMap accepts.
				value = xml.nextText();
			} catch (XmlPullParserException e) {
				LogHandler.e(TAG, "读取xml 失败 xml.next() param " + e.getMessage());
			} catch (IOException e) {
				LogHandler.e(TAG, "解析节点 param 获取内容失败" + e.getMessage());
			}

			mglobalConfig.put(key, value);
		}else if(insideFeature && insideEvent && strNode.equals("handler")){
			if(mHandlerEventInfo == null){
				mHandlerEventInfo = new ArrayList<>();
			}
			String methodName = xml.getAttributeValue(null,"name");
			boolean isSupport = ConfigUtils.isSupportAndroidHandlerEvent(methodName);
			if(isSupport){
				HandlerEventInfo element = new HandlerEventInfo();
				element.setmWantReristerEventName(mEventName);
				// Example: async="1" gives false; async="0" or a missing attribute gives true.
				element.setIsSyncRegister("1".equals(async)?false:isSync);
				String wantId =  xml.getAttributeValue(null,"component");
				element.setHandlerEventDealWithMethod(methodName);
				element.setWantReristerId(wantId);
				mHandlerEventInfo.add(element);
			}


		}

	}
	
	public void handleEndTag(XmlPullParser xml) {
		String strNode = xml.getName();
		if (strNode.equals("component")) {
			// A component without a class is logged and not added, but its state is still reset
			// below.
			if(TextUtils.isEmpty(pluginClass)){
				LogHandler.e(TAG,"发现组件类名是空，将来在注册的时候不能成功注册,请检查格式是否正确，namespace=" +namespace + " name=" + name);
			}else{
				String proStr = null;
				if(mJSONObject != null){
					proStr = mJSONObject.toString();
				}
				// Namespace, name and class are trimmed; href is stored as read.
				componentEntries.add(new ComponentEntry(eliminateSpaces(namespace), eliminateSpaces(name),
						eliminateSpaces(pluginClass), href,proStr,mHandlerEventInfo,null));
			}
			
			namespace = "";
			name = "";
			href = "";
			paramName = "";
			paramValue = "";
			pluginClass = "";
			mJSONObject = null; 
			insideFeature = false;
			insideAndroid = false;
			insideEvent = false;
			insideIOS = false;
			mEventName = null;
			async = null;
			mHandlerEventInfo = null;
        } 
        if (strNode.equals("config")) { 
			insideConfig = false;
        }
		if (strNode.equals("ios")) {
			insideIOS = false;
		}
		// Closing an event clears its name and async flag but keeps collected handlers until the
		// component ends.
		if (strNode.equals("event")) {
			insideEvent = false;
			mEventName = null;
			async = null;
		}
        if (strNode.equals("android")) { 
        	insideAndroid = false; 
        }
		
	}
	/**
	 * 去除字符串首尾的空格
	 * @param source
	 * @return
	 */
	private String eliminateSpaces(String source){
		// Null is passed through unchanged.
		return source != null? source.trim():source;
	}
}
