/*
 * Jackson-mapped record for a construction entry: a label and title plus three nested objects of
 * types Font_type, Font_construct_type and Font_construct, each with a getter/setter pair.
 */
package com.soldedor.android.classical.dao.model.word;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Constructs
{
    @JsonProperty
    private String label;
    @JsonProperty
    private String title;
    @JsonProperty
    private Font_type font_type;
    @JsonProperty
    private Font_construct_type font_construct_type;
    @JsonProperty
    private Font_construct font_construct;

    /**
     * No-argument constructor Jackson can use to create the object before filling its fields.
     */
    public Constructs()
    {
    }

    public void setFont_construct(Font_construct font_construct)
    {
        this.font_construct = font_construct;
    }

    public Font_construct getFont_construct()
    {
        return font_construct;
    }

    public void setFont_construct_type(Font_construct_type font_construct_type)
    {
        this.font_construct_type = font_construct_type;
    }

    public Font_construct_type getFont_construct_type()
    {
        return font_construct_type;
    }

    public void setFont_type(Font_type font_type)
    {
        this.font_type = font_type;
    }

    public Font_type getFont_type()
    {
        return font_type;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }
}
