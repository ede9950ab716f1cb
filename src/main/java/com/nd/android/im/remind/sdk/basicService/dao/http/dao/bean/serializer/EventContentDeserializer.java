/*
 * Turns a JSON array of content objects into a list of BaseAlarmContent. deserialize walks the
 * array, genContent gathers each object's fields into a map through addValueToMap, and
 * genContentFromMap picks a content class from the mime field. A field whose value is an object
 * becomes its own content through getSubContentFrom. Each helper leaves the parser on the closing
 * token it consumed, so the caller's nextToken lands on the next field or element.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentAudio;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentImage;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentVideo;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventContentDeserializer extends JsonDeserializer<List<BaseAlarmContent>> {

	public EventContentDeserializer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public List<BaseAlarmContent> deserialize(JsonParser jp,
			DeserializationContext ctx) throws IOException, JsonProcessingException {
		JsonToken token = jp.getCurrentToken();
		List<BaseAlarmContent> contents = null;
		
		// Any token other than START_ARRAY gives null, not an empty list.
		if (token != JsonToken.START_ARRAY) {
			return contents;
		}
		
		jp.nextToken();
		
		contents = new ArrayList<BaseAlarmContent>();
		while (jp.getCurrentToken() != JsonToken.END_ARRAY) {
			// An exception from one element is printed and the loop moves on; a null result,
			// meaning no mime key or an unmatched one, is left out.
			try {
				BaseAlarmContent content = genContent(jp);
				if (null != content) {
					contents.add(content);
				}
			} catch (Exception pE) {
				pE.printStackTrace();
			}
			jp.nextToken();
		}
		
		return contents;
	}
	
	/**
	 * Expects the parser on START_OBJECT; nextToken moves to the first field name, and each
	 * addValueToMap call consumes one name and its value until END_OBJECT.
	 */
	private BaseAlarmContent genContent(JsonParser pParser) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		pParser.nextToken();
		
		while (pParser.getCurrentToken() != JsonToken.END_OBJECT) {
			addValueToMap(pParser, map);
			pParser.nextToken();
        }
		
		return genContentFromMap(map);
	}
	
	private BaseAlarmContent genContentFromMap(Map<String, Object> pMap) {
		BaseAlarmContent content = null;
		
		if (pMap.containsKey("mime")) {
			String mimeValue = (String)pMap.get("mime");
			
			// indexOf == 0 is a prefix test, checked in the order text, image, file, audio, video,
			// so the first matching prefix wins; keys absent from the map pass null.
			if (mimeValue.indexOf(RemindContentMime.TEXT.getValue()) == 0) {
				content = new AlarmContentText(mimeValue, (String)pMap.get("content"));
			} else if (mimeValue.indexOf(RemindContentMime.IMAGE.getValue()) == 0) {
				content = new AlarmContentImage(
						mimeValue, 
						(String)pMap.get("md5"), 
						(String)pMap.get("src"), 
						(Long)pMap.get("size"),
						(Integer)pMap.get("width"),
						(Integer)pMap.get("height"),
						(String)pMap.get("alt"));
			} else if (mimeValue.indexOf(RemindContentMime.FILE.getValue()) == 0) {
				content = new AlarmContentFile(
						mimeValue, 
						(String)pMap.get("md5"), 
						(String)pMap.get("src"), 
						(Long)pMap.get("size"),
						(String)pMap.get("name"));
			} else if (mimeValue.indexOf(RemindContentMime.AUDIO.getValue()) == 0) {
			  content = new AlarmContentAudio(
			  				mimeValue, 
			  				(String)pMap.get("md5"), 
			  				(String)pMap.get("src"), 
			  				((Integer)pMap.get("dura")).intValue(),
			  				(Long)pMap.get("size"));
			} else if (mimeValue.indexOf(RemindContentMime.VIDEO.getValue()) == 0) {
			  content = new AlarmContentVideo(
						mimeValue, 
						(String)pMap.get("md5"), 
						(String)pMap.get("src"), 
						(Long)pMap.get("size"),
						(Integer)pMap.get("width"),
						(Integer)pMap.get("height"),
						(Integer)pMap.get("dura"),
						(AlarmContentImage)pMap.get("preview"));
			}
		}
		
		return content;
	}
	
	/**
	 * Called with the parser on a field name; reads the name, moves to the value and stores it by
	 * token type.
	 */
	private void addValueToMap(JsonParser pParser, Map<String,Object> pMap) throws Exception {
		String attr = pParser.getCurrentName();
		
		pParser.nextToken();
		
		if (pParser.getCurrentToken() == JsonToken.START_OBJECT) {
			BaseAlarmContent image = getSubContentFrom(pParser);
			pMap.put(attr, image);
			return;
		} else if (pParser.getCurrentToken() == JsonToken.VALUE_STRING) {
			pMap.put(attr, pParser.getText());
		} else if (pParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
			// Integers are kept only for width, height and dura as Integer and size as Long,
			// matched ignoring case, fitting the casts in genContentFromMap; other value types are
			// not stored.
			if (attr.equalsIgnoreCase("width") || attr.equalsIgnoreCase("height") || attr.equalsIgnoreCase("dura")) {
				pMap.put(attr, pParser.getIntValue());
			} else if (attr.equalsIgnoreCase("size")) {
				pMap.put(attr, pParser.getLongValue());
			}
		}
		
		return;
	}
	
	/**
	 * Starts on the nested START_OBJECT and ends on its END_OBJECT, so the caller's nextToken
	 * reaches the outer object's next field.
	 */
	private BaseAlarmContent getSubContentFrom(JsonParser pParser) throws Exception {
		pParser.nextToken();
		Map<String, Object> map = new HashMap<String, Object>();
		
		while (pParser.getCurrentToken() != JsonToken.END_OBJECT) {
			addValueToMap(pParser, map);
			pParser.nextToken();
        }
		
		return genContentFromMap(map);
	}
}
