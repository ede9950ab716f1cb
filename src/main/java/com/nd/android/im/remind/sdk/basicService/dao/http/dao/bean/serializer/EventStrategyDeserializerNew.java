/*
 * Jackson deserializer declared for a single BaseRemindStrategy; deserialize reads the current
 * token without advancing the parser and returns null.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class EventStrategyDeserializerNew extends JsonDeserializer<BaseRemindStrategy> {

	public EventStrategyDeserializerNew() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public BaseRemindStrategy deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		jp.getCurrentToken();
		return null;
	}

}
