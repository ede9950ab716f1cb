/*
 * Jackson deserializer that turns the current token's text into a Long time by way of
 * TimeUtils.getTimeByString, so the JSON carries the time as a string.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class ServerTimeDeserializer extends JsonDeserializer<Long>{

	public ServerTimeDeserializer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Long deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		// getText reads the current token as it stands; the parser is not advanced.
		long time = TimeUtils.getTimeByString(jp.getText());
		return time;
	}

}
