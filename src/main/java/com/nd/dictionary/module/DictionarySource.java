/*
 * Lists the twelve dictionaries the app can be configured for, each pairing a display name with a
 * numeric id from 1 to 12. The static helpers take an id, scan values() linearly for the matching
 * constant and branch on its name() string. From that they choose a display name, a classification
 * character, whether pinyin exists, or a font key from DictionaryComponent; ids with no match fall
 * back to a default.
 */
package com.nd.dictionary.module;

import com.nd.sdp.imapp.fix.Hack;

public enum DictionarySource {

	CLASSICAL_CHINESE("文言文学习字典", 1),
	MODERN_CHINESE("现代汉语小语典", 2),
	IDIOMS("成语速查词典", 3),
	CHINESE_IDIOMS("汉语熟语小词典", 4),
	WORD_MISTAKE("错别字辨析小词典", 5),
	CROSS_MEDIA_WORDS_REASSURE("跨媒体传播百词解惑",6),
    OLYMPICS("奥林匹克知识小词典",7),
	STUDENT_IDIOMS_DISCRIMINATION("学生成语辨析小词典" , 8),
    NEW_CHINESE_ANCIENT_RHESIS("中国古代韵文名句类编", 9),
	NEW_STUDENT_DICTIONARY("新编学生字典", 10),
    NEW_PUPIL_DICTIONARY("新编小学生字典", 11),
	CHINESE_CHARACTERS_SOURCE_DICTIONARY("汉字源流精解字典", 12);


	private String dictName;
	private int dictId;

	private DictionarySource(String name, int id) {
		this.dictName = name;
		this.dictId = id;
		// Boolean.FALSE unboxes to false, so this block never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null for an id outside 1–12, so callers must check the result before using it.
	 */
	public static DictionarySource getDictId(int dictId) {
		for (DictionarySource dict : DictionarySource.values()) {
			if (dict.getDictId() == dictId) {
				return dict;
			}
		}
		return null;
	}

	//返回汉字：字/词/句
    //文言文、新学生、小学生、错别字  -> 字
    //成语 、汉语、奥运会、汉语熟语、成语辨析、跨媒体 -> 词/语
    //古文名句 -> 句
	public static String getDictClassify(int dictId) {
		for (DictionarySource dict : DictionarySource.values()) {
			if (dict.getDictId() == dictId) {
                // The branches compare name() strings, so renaming a constant without updating
                // these literals moves it to the fallback. CHINESE_CHARACTERS_SOURCE_DICTIONARY
                // (id 12) is in no list and gets "", as do unknown ids; for example, id 7 is
                // OLYMPICS and yields "词/语".
                if(dict.name().equals("CLASSICAL_CHINESE")
						|| dict.name().equals("NEW_STUDENT_DICTIONARY")
						|| dict.name().equals("WORD_MISTAKE")
						|| dict.name().equals("NEW_PUPIL_DICTIONARY")) {
                    return "字";
                } else if(dict.name().equals("IDIOMS")
                        || dict.name().equals("MODERN_CHINESE")
                        || dict.name().equals("OLYMPICS")
                        || dict.name().equals("CHINESE_IDIOMS")
                        || dict.name().equals("STUDENT_IDIOMS_DISCRIMINATION")
                        || dict.name().equals("CROSS_MEDIA_WORDS_REASSURE")) {
                    return "词/语";
                } else if(dict.name().equals("NEW_CHINESE_ANCIENT_RHESIS")) {
                    return "句";
                }
			}
		}
		return "";
	}

	//是否有拼音
	public static boolean getDictIsExistPinyin(int dictId) {
		for (DictionarySource dict : DictionarySource.values()) {
			if (dict.getDictId() == dictId) {
				// Only ids 5 and 6 report no pinyin; every other id, including unknown ones,
				// returns true.
				if(dict.name().equals("WORD_MISTAKE")
						|| dict.name().equals("CROSS_MEDIA_WORDS_REASSURE")) {
					return false;
				}
			}
		}
		return true;
	}

	//内部字体
	public static String getDictFontTypeContent(int dictId){
		String fontType = "system";//系统
		for (DictionarySource dict : DictionarySource.values()) {
			if (dict.getDictId() == dictId) {
				// Ids 10 and 11 give FONT_FZ_KAITI; 1 to 5, 8 and 9 give FONT_FZ_SHUSONG; 6, 7, 12
				// or an unknown id keep "system".
				if (dict.name().equals("NEW_PUPIL_DICTIONARY") || dict.name().equals("NEW_STUDENT_DICTIONARY")) {//方正楷体
					fontType = DictionaryComponent.FONT_FZ_KAITI;
				}else if(dict.name().equals("CLASSICAL_CHINESE") || dict.name().equals("MODERN_CHINESE")
                        || dict.name().equals("IDIOMS") || dict.name().equals("CHINESE_IDIOMS")
                        || dict.name().equals("WORD_MISTAKE")
						|| dict.name().equals("STUDENT_IDIOMS_DISCRIMINATION") || dict.name().equals("NEW_CHINESE_ANCIENT_RHESIS")) {//方正书宋
					fontType = DictionaryComponent.FONT_FZ_SHUSONG;
				}
			}
		}
		return fontType;
	}


    //词条标题字体
    public static String getRecommondTitleFontType(int dictId) {
        String fontType = "system";//系统
        for (DictionarySource dict : DictionarySource.values()) {
            if (dict.getDictId() == dictId) {
                // Here ids 2, 3, 4, 8, 10 and 11 get the Kaiti key and 1, 5 and 9 the Shusong key,
                // while 6, 7 and 12 stay on "system". For example, IDIOMS titles use a different
                // face from the content font chosen above.
                if (dict.name().equals("NEW_STUDENT_DICTIONARY") || dict.name().equals("NEW_PUPIL_DICTIONARY")
								|| dict.name().equals("IDIOMS") || dict.name().equals("MODERN_CHINESE")
								|| dict.name().equals("CHINESE_IDIOMS") || dict.name().equals("STUDENT_IDIOMS_DISCRIMINATION")) {//方正楷体
                    fontType = DictionaryComponent.FONT_FZ_KAITI;
                } else if (dict.name().equals("CLASSICAL_CHINESE") || dict.name().equals("WORD_MISTAKE") || dict.name().equals("NEW_CHINESE_ANCIENT_RHESIS")) {//方正书宋
                    fontType = DictionaryComponent.FONT_FZ_SHUSONG;
                }
            }
        }
        return fontType;
    }


    //推荐释义字体：新编学生/小学生字典用方正楷体，文言文、错别字、古文名句、成语、现汉、汉语熟语、成语辨析、奥运会用方正书宋
    public static String getRecommondExplanFontType(int dictId){
        String fontType = "system";//系统
        for (DictionarySource dict : DictionarySource.values()) {
            // Ids 6 and 12 match neither branch and return "system", as does any unknown id.
            if (dict.getDictId() == dictId) {
                if (dict.name().equals("NEW_STUDENT_DICTIONARY") || dict.name().equals("NEW_PUPIL_DICTIONARY")) {//方正楷体
                    fontType = DictionaryComponent.FONT_FZ_KAITI;
                }else if(dict.name().equals("CLASSICAL_CHINESE") || dict.name().equals("WORD_MISTAKE") || dict.name().equals("NEW_CHINESE_ANCIENT_RHESIS")
                        || dict.name().equals("IDIOMS") || dict.name().equals("MODERN_CHINESE")|| dict.name().equals("CHINESE_IDIOMS")
                        || dict.name().equals("STUDENT_IDIOMS_DISCRIMINATION") || dict.name().equals("OLYMPICS")) {//方正书宋
                    fontType = DictionaryComponent.FONT_FZ_SHUSONG;
                }
            }
        }
        return fontType;
    }

	//返回字典名称
	public static String getDictName(int dictId) {
		// Unknown ids give an empty name rather than null.
		for (DictionarySource dict : DictionarySource.values()) {
			if (dict.getDictId() == dictId) {
				return dict.getDictName();
			}
		}
		return "";
	}

	public String getDictName() {
		return dictName;
	}

	/**
	 * These setters change the enum constant itself, which is shared process-wide, so a new name
	 * or id affects every lookup above, including getDictId(int).
	 */
	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public int getDictId() {
		return dictId;
	}

	public void setDictId(int dictId) {
		this.dictId = dictId;
	}

}
