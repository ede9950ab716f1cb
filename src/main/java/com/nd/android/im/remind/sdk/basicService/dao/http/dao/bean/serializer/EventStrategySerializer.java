/*
 * Writes a list of BaseRemindStrategy as a JSON array, passing each element to the generator's
 * writeObject so Jackson serializes it by its own class mapping.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.List;

public class EventStrategySerializer extends JsonSerializer<List<BaseRemindStrategy>>{

	public EventStrategySerializer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void serialize(List<BaseRemindStrategy> value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		try {
			// A null or empty list passed to this method is written as an empty array [], and
			// elements keep list order.
			if (value != null && value.size() > 0) {
				jgen.writeStartArray();
				
				for (BaseRemindStrategy content : value) {
					jgen.writeObject(content);
				}
				
				jgen.writeEndArray();
			} else {
				jgen.writeStartArray();
				jgen.writeEndArray();
			}
			
		} catch (Exception e) {
		}
	}

}
