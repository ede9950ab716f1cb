package com.nd.android.sdp.userfeedback.sdk.http;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A submitted item: a symbol and the distinct, non-empty checks chosen under it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitItem {

	@JsonProperty("checks")
	private List<String> mChecks;
	// Used as the field name when written by CustomSerializer
	private String mSymbol;

	public SubmitItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<String> getChecks() {
		return mChecks;
	}

	public void setChecks(List<String> pChecks) {
		this.mChecks = pChecks;
	}

	public static final String JSON_PROPERTY_CHECKS = "checks";

	/**
	 * Empty or null checks are dropped and duplicates are skipped, so the list stays distinct and
	 * non-empty; the list is created lazily on the first accepted check.
	 */
	public void addCheck(String pCheck) {
		if (TextUtils.isEmpty(pCheck)) {
			return;
		}

		if (mChecks == null) {
			mChecks = new ArrayList<>();
		}
		if (mChecks.contains(pCheck)) {
			return;
		}

		mChecks.add(pCheck);
	}

	@Override
	public String toString() {
		return "SubmitItem{" +
			"mChecks=" + mChecks +
			'}';
	}

	public void setSymbol(String pSymbol) {
		this.mSymbol = pSymbol;
	}

	public String getSymbol() {
		return mSymbol;
	}


	/**
	 * Writes a list of items as one JSON object whose field names are the symbols, e.g. symbol "a"
	 * with checks x, y gives {"a":["x","y"]}.
	 */
	public static class CustomSerializer extends JsonSerializer<Object> {
		public CustomSerializer() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException {
			// The value must be an ArrayList of SubmitItem, or the cast fails at runtime.
			@SuppressWarnings("unchecked")
			ArrayList<SubmitItem> items = (ArrayList<SubmitItem>) value;
			jgen.writeStartObject();
			for (int i = 0, size = items.size(); i < size; ++i) {
				SubmitItem item = items.get(i);
				jgen.writeArrayFieldStart(item.getSymbol());
				// An item with no checks ever added has a null list and is written as an
				// empty array; a null symbol is passed on as the field name.
				for (int j = 0, sz = item.mChecks == null ? 0 : item.mChecks.size(); j < sz; ++j) {
					jgen.writeString(item.getChecks().get(j));
				}
				jgen.writeEndArray();
			}
			jgen.writeEndObject();
		}
	}
}
