/*
 * Names of the JSON keys that the cache DAOs read from their configuration and from each call's
 * arguments. Some are nested: apiId holds ns and name, response_field holds key_field and
 * sort_field, and api holds url, while bind and options arrive with each call.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;

public class DaoConstants {
	public static final String KEY_API="api";

	public static final String KEY_URL="url";

	public static final String KEY_BIND="bind";

	public static final String KEY_FORCE="force";

	public static final String KEY_OPTIONS="options";

	public static final String KEY_TYPE="type";

	public static final String KEY_LAST_PAGE_CONDITION="lastPageCondition";

	public static final String KEY_APIID="apiId";
	public static final String KEY_APIID_NAME="name";
	public static final String KEY_APIID_NS="ns";
	public static final String KEY_RESPONSE_FIELD="response_field";
	public static final String KEY_KEY_FIELD="key_field";
	public static final String KEY_SORT_FIELD="sort_field";
	public static final String KEY_LANGUAGE_SENSITIVE="languageSensitive";
	public static final String KEY_EXPIRE="expire";
	public static final String KEY_PAGESIZE="pagesize";
	public static final String KEY_MODE="mode";
	/**
	 * Read both from the configuration and from a call's options, and a value in the options wins.
	 */
	public static final String KEY_NO_AUTH = "_maf_no_authorization";

	public DaoConstants() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
