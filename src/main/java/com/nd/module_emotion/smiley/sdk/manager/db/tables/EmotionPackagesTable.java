/*
 * Holds the column names and CREATE TABLE statement for the emotion package table. The DAO reads
 * these names to build its join and to name JSON keys.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.tables;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 表情包表定义
 * 
 */
public class EmotionPackagesTable implements EmotionBaseTable {

	public static final String TABLE_NAME = "t_emotion_pkgs";
	public static String PKG_ID = "pkg_id";
	public static String CATEGORY_ID = "category_id";
	public static final String PKG_NAME = "pkg_name";
	public static String PATH = "path";
	public static final String TYPE = "type";
	public static final String SMILEY_EXT = "smiley_ext";
	public static final String THUMB_EXT = "thumb_ext";
	public static final String VISABLE = "visable";
	public static String VERSION = "version";
	/**
	 * The column is named _order; the bare word order is an SQL keyword, and these statements use
	 * names unquoted.
	 */
	public static final String ORDER = "_order";
	public static final String INTRO = "intro";
	public static final String LABEL = "label";
	public static final String IMGS = "imgs";
	public static final String SMILEYS = "smileys";
	public static final String LANGUAGES = "languages";
	public static final String AUTHOR = "author";
	public static final String PAY_TYPE = "pay_type";
	public static final String PRICE = "price";

	/**
	 * Every package column is VARCHAR, and only the base _uid and time columns are INTEGER. IF NOT
	 * EXISTS makes a repeat run a no-op without changing an existing table. PKG_ID, CATEGORY_ID,
	 * PATH and VERSION are not final, so they are read during class initialisation in declaration
	 * order and must stay above this field.
	 */
	public static final String SQL_CREATE_TABLE = new StringBuilder()
			.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
			.append(" ( ").append(_ID).append(" VARCHAR PRIMARY KEY NOT NULL, ")
			.append(_UID).append(" INTEGER, ").append(_CREATE_TIME)
			.append(" INTEGER, ").append(_MODIFY_TIME).append(" INTEGER, ")
			.append(_ENV).append(" VARCHAR, ").append(PKG_ID)
			.append(" VARCHAR, ").append(CATEGORY_ID).append(" VARCHAR, ")
			.append(PKG_NAME).append(" VARCHAR, ").append(PATH)
			.append(" VARCHAR, ").append(TYPE).append(" VARCHAR, ")
			.append(SMILEY_EXT).append(" VARCHAR, ").append(THUMB_EXT)
			.append(" VARCHAR, ").append(VISABLE).append(" VARCHAR, ")
			.append(VERSION).append(" VARCHAR, ").append(ORDER)
			.append(" VARCHAR, ").append(INTRO).append(" VARCHAR, ")
			.append(LABEL).append(" VARCHAR, ").append(IMGS)
			.append(" VARCHAR, ").append(SMILEYS).append(" VARCHAR, ")
			.append(LANGUAGES).append(" VARCHAR, ").append(AUTHOR)
			.append(" VARCHAR, ").append(PAY_TYPE).append(" VARCHAR, ")
			.append(PRICE).append(" VARCHAR )").toString();

	public EmotionPackagesTable() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
