/*
 * Holds the column names and CREATE TABLE statement for the collected-emotion table. It combines
 * the shared base columns with package id, smiley id and emot code columns.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.tables;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 表情收藏表
 * 
 */
public class CollectedEmotionTable implements EmotionBaseTable {
	public static final String TABLE_NAME = "t_collected_emotion";
	public static String PKG_ID = "pkg_id";
	public static final String SMILEY_ID = "smiley_id";
	public static final String EMOT_CODE = "emot_code";

	/**
	 * Gives "CREATE TABLE IF NOT EXISTS t_collected_emotion ( _id VARCHAR PRIMARY KEY NOT NULL,
	 * _uid INTEGER, ... emot_code VARCHAR )". PKG_ID is not final, so it is read at class
	 * initialisation and must be declared above this field.
	 */
	public static final String SQL_CREATE_TABLE = new StringBuilder()
			.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
			.append(" ( ").append(_ID).append(" VARCHAR PRIMARY KEY NOT NULL, ")
			.append(_UID).append(" INTEGER, ").append(_CREATE_TIME)
			.append(" INTEGER, ").append(_MODIFY_TIME).append(" INTEGER, ")
			.append(_ENV).append(" VARCHAR, ").append(PKG_ID)
			.append(" VARCHAR, ").append(SMILEY_ID).append(" VARCHAR, ")
			.append(EMOT_CODE).append(" VARCHAR )").toString();

	public CollectedEmotionTable() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
