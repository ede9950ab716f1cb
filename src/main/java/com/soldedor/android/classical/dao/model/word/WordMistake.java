/*
 * Word subclass adding bx and example strings, which have no accessors and are filled only through
 * @JsonProperty.
 */
package com.soldedor.android.classical.dao.model.word;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 查询错误，反馈的词元
 *
 */
public class WordMistake extends Word{

    @JsonProperty
    private String bx;

    @JsonProperty
    private String example;

    public WordMistake() {
    }
}
