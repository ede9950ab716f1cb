/*
 * Jackson deserializer that turns a JSON text value into a Date using the shared
 * UCManagerConstant.UC_TIME_FORMAT pattern.
 */
package com.nd.smartcan.accountclient.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class UcDateDeserializer extends JsonDeserializer<Date> {
	private static final String TAG = "UcDateDeserializer"; 
	
	@Override
	public Date deserialize(JsonParser jsonParser,
			DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		Date date = null;
		String text = jsonParser.getText();
		try {
			// A ParseException is logged and reported, and the current time is returned instead.
			// An unparseable date therefore does not abort deserialization of the enclosing
			// object.
			date = UCManagerConstant.UC_TIME_FORMAT.parse(text);
		} catch (ParseException ex) {
			Logger.w(TAG, "deserialize:"+ex.getMessage());
			UcExceptionReporterHelper.reportErrorException("", TAG, ex);
			date = new Date();
		}
		return date;
	}
}
