/*
 * Turns rich-text HTML into plain text by removing newlines and all tags, images included, then
 * decoding HTML entities with jsoup and trimming.
 */
package com.nd.module_collections.sdk.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import org.jsoup.parser.Parser;

/**
 * 富文本转义
 */
public class RichTextMsgWrapper {
	private RichTextMsgWrapper(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * Null or empty input is returned unchanged. For example, "<p>a&amp;b</p>\n<img src=x>" loses
	 * the newline, then the p tags, then the img tag, and decodes to "a&b".
	 */
	public static final String wrap(String rich_text){
		if (!TextUtils.isEmpty(rich_text)){
			//去除所有的\\n
			rich_text=rich_text.replaceAll("\n","");
			//去除图片以外的所有html标签
			rich_text=rich_text.replaceAll("<(?!img).*?>","");
			//去除图片标签
			rich_text=rich_text.replaceAll("<img.*?>","");
			//转义字符处理
			rich_text=Parser.unescapeEntities(rich_text, false);
			//去除前尾空格
			rich_text=rich_text.trim();
		}
		
		return rich_text;
	}
}
