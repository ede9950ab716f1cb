/*
 * Holds the column names and CREATE TABLE statement for the installed-emotion table, which the DAO
 * queries by user, environment and package id.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.tables;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 已安装的表情包表定义
 * 
 */
public class InstalledEmotionTable implements EmotionBaseTable {

	public static final String TABLE_NAME = "t_Installed_emotion";
	public static String PKG_ID = "pkg_id";
	public static String CATEGORY_ID = "category_id";
	public static String VERSION = "version";
	public static String PATH = "path";
	public static final String POSITION = "position";

	/**
	 * position is INTEGER DEFAULT NULL, so rows inserted without it store NULL. The non-final name
	 * fields are read here at class initialisation and must be declared above.
	 */
	public static final String SQL_CREATE_TABLE = new StringBuilder()
			.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
			.append(" ( ").append(_ID).append(" VARCHAR PRIMARY KEY NOT NULL, ")
			.append(_UID).append(" INTEGER, ").append(_CREATE_TIME)
			.append(" INTEGER, ").append(_MODIFY_TIME).append(" INTEGER, ")
			.append(_ENV).append(" VARCHAR, ").append(PKG_ID)
			.append(" VARCHAR, ")
			.append(CATEGORY_ID).append(" VARCHAR, ").append(VERSION)
			.append(" VARCHAR, ").append(PATH).append(" VARCHAR, ")
			.append(POSITION).append(" INTEGER DEFAULT NULL )").toString();

	public InstalledEmotionTable() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
