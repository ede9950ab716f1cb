/*
 * Jackson-mapped pair of a sentence and its book name, with plain accessors; the annotated fields
 * map to the JSON keys sentence and book_name.
 */
package com.soldedor.android.classical.dao.model.word;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResItem
{
    @JsonProperty
    private String sentence;
    @JsonProperty
    private String book_name;

    public ResItem()
    {
    }

    public String getSentence()
    {
        return sentence;
    }

    public void setSentence(String sentence)
    {
        this.sentence = sentence;
    }

    public String getBook_name()
    {
        return book_name;
    }

    public void setBook_name(String book_name)
    {
        this.book_name = book_name;
    }
}
