/*
 * Keys under which dictionary values (spelling, local audio path, dictionary type) are stored in a
 * collection's extra data.
 */
package com.nd.module_collections.sdk.extend.dictionary.constants;

/**
 * 词典特定的数据字段
 */
public interface DictionaryExtraDataKeys {
    /**
     * 拼音
     */
    String KEY_SPELL = "dic_spell";
    /**
     * 拼音音频文件保存地址（本地数据）
     */
    String KEY_SPELL_FILE_PATH = "dic_spell_file_path";

    /**
     * 词典类型
     */
    String KEY_DIC_TYPE = "dic_type";
    /**
     * Value stored under KEY_DIC_TYPE for the function-words dictionary type.
     */
    int VALUE_DIC_TYPE_FUNCTION_WORDS = 2;
}
