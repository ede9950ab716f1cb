/*
 * Reads a JSON array of strategy objects into a list of BaseRemindStrategy. deserialize walks the
 * array, genStrategy gathers each object's fields into a map through addValueToMap, and
 * genStrategyFromMap builds a strategy from that map, with null results left out of the list.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventStrategyDeserializer extends JsonDeserializer<List<BaseRemindStrategy>> {

	public EventStrategyDeserializer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public List<BaseRemindStrategy> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		JsonToken token = jp.getCurrentToken();
		List<BaseRemindStrategy> strategies = null;
		
		// A token other than START_ARRAY gives null instead of a list.
		if (token != JsonToken.START_ARRAY) {
			return strategies;
		}
		
		jp.nextToken();
		
		strategies = new ArrayList<BaseRemindStrategy>();
		while (jp.getCurrentToken() != JsonToken.END_ARRAY) {
			// An exception from one element is printed and the loop continues with the next token.
			try {
				BaseRemindStrategy strategy = genStrategy(jp);
				if (null != strategy) {
					strategies.add(strategy);
				}
			} catch (Exception pE) {
				pE.printStackTrace();
			}
			jp.nextToken();
		}
		
		return strategies;
	}
	
	
	/**
	 * Starts on START_OBJECT and ends on its END_OBJECT, one field name and value per pass of the
	 * loop.
	 */
	private BaseRemindStrategy genStrategy(JsonParser pParser) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		pParser.nextToken();
		
		while (pParser.getCurrentToken() != JsonToken.END_OBJECT) {
			addValueToMap(pParser, map);
			pParser.nextToken();
        }
		
		return genStrategyFromMap(map);
	}
	
	
	private void addValueToMap(JsonParser pParser, Map<String,Object> pMap) throws Exception {
		String attr = pParser.getCurrentName();
		
		pParser.nextToken();
		
		// Only strings and integers are stored, every integer as Integer whatever the field name;
		// other value types are not put in the map.
		if (pParser.getCurrentToken() == JsonToken.VALUE_STRING) {
			pMap.put(attr, pParser.getText());
		} else if (pParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
				pMap.put(attr, pParser.getIntValue());
		} 
		
		return;
	}

	private BaseRemindStrategy genStrategyFromMap(Map<String, Object> pMap) {
		BaseRemindStrategy strategy = null;
		//TODO 根据map生成具体的实例
		return strategy;
	}

}
