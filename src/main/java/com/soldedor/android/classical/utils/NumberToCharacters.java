/*
 * Converts a digit string to Chinese numerals, one numeral per digit.
 */
package com.soldedor.android.classical.utils;

import com.nd.sdp.imapp.fix.Hack;

public class NumberToCharacters {

	public NumberToCharacters() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Each digit maps to one character on its own, with no place values. The digit '0' and any
	 * non-digit character add nothing, so "102" becomes "一二". A null argument throws.
	 */
	public static String NumberToCharacters(String number) {
		String education = "";
		for (int i = 0; i < number.length(); i++) {
			char character = number.charAt(i);
			switch (character) {
				case '0':
					education = "" + education;
					break;
				case '1':
					education = education + "一";
					break;
				case '2':
					education = education + "二";
					break;
				case '3':
					education = education + "三";
					break;
				case '4':
					education = education + "四";
					break;
				case '5':
					education = education + "五";
					break;
				case '6':
					education = education + "六";
					break;
				case '7':
					education = education + "七";
					break;
				case '8':
					education = education + "八";
					break;
				case '9':
					education = education + "九";
					break;
				default:
					break;
			}

		}
		return education;
	}
}
