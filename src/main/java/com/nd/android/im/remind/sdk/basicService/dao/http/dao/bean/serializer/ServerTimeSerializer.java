/*
 * Jackson serializer that writes a Long time as a JSON string made by TimeUtils.getTimeString, the
 * opposite direction of ServerTimeDeserializer, which reads such strings back.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class ServerTimeSerializer extends JsonSerializer<Long>{

	public ServerTimeSerializer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void serialize(Long value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {
		
		jgen.writeString(TimeUtils.getTimeString(value));
	}
}
