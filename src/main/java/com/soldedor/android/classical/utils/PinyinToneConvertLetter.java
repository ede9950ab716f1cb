/*
 * Maps a single pinyin vowel character, with or without a tone mark, to its bare capital letter.
 * One shared instance is created on first use.
 */
package com.soldedor.android.classical.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

/**
 * 拼音声调转化为字母
 */
public class PinyinToneConvertLetter {

	private HashMap<String, String> mMap = new HashMap<String, String>();
	/**
	 * Created by the first getInstance call and reused after that. The constructor is public too,
	 * so other instances can still be made.
	 */
	private static PinyinToneConvertLetter instance = null;

	public static PinyinToneConvertLetter getInstance() {
		if (instance == null) {
			instance = new PinyinToneConvertLetter();
		}
		return instance;
	}

	/**
	 * Covers a, e, o (including ê), some capitals, ń, and one private-use character that maps to
	 * M. i, u and ü are not in the map.
	 */
	public PinyinToneConvertLetter() {
		/**
		 * 添加重音符号后为大些字母
		 * */

		//a
		mMap.put("ā", "A");
		mMap.put("á", "A");
		mMap.put("ǎ", "A");
		mMap.put("à", "A");
		mMap.put("a", "A");

		mMap.put("Ā", "A");
		mMap.put("Á", "A");
		mMap.put("À", "A");

		//e
		mMap.put("ē", "E");
		mMap.put("é", "E");
		mMap.put("ě", "E");
		mMap.put("è", "E");
		mMap.put("e", "E");
		mMap.put("ê", "E");

		mMap.put("Ē", "E");
		mMap.put("É", "E");
		mMap.put("È", "E");

		//o
		mMap.put("ō", "O");
		mMap.put("ó", "O");
		mMap.put("ǒ", "O");
		mMap.put("ò", "O");
		mMap.put("o", "O");

		mMap.put("Ō", "O");

		//n
		mMap.put("ń", "N");

		//m
		mMap.put("\ue7c7", "M");

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getLetter(String toneLetter) {
		// Keys are single characters, so a whole syllable or an unmapped vowel such as "ü" returns
		// null.
		String letter = mMap.get(toneLetter);
		return letter;
	}
}
