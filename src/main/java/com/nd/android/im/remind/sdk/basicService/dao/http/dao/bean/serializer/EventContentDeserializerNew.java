/*
 * Jackson deserializer declared for a single BaseAlarmContent; deserialize reads the current token
 * without advancing the parser and returns null.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class EventContentDeserializerNew extends JsonDeserializer<BaseAlarmContent> {

	public EventContentDeserializerNew() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public BaseAlarmContent deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		jp.getCurrentToken();
		return null;
	}

}
