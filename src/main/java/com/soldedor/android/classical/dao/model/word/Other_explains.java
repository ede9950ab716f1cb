/*
 * Jackson-mapped record with a label, a title, a Bx object, a list of Refs and a text field also
 * named other_explains, each with a plain getter/setter pair.
 */
package com.soldedor.android.classical.dao.model.word;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Other_explains
{
    @JsonProperty
    private String label;
    @JsonProperty
    private Bx bx;
    @JsonProperty
    private String title;
    @JsonProperty
    private List<Refs> refs;
    @JsonProperty
    private String other_explains;

    public Other_explains()
    {
    }

    public void setBx(Bx bx)
    {
        this.bx = bx;
    }

    public Bx getBx()
    {
        return bx;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setOther_explains(String other_explains)
    {
        this.other_explains = other_explains;
    }

    public String getOther_explains()
    {
        return other_explains;
    }

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getRefs.
     */
    public void setRefs(List<Refs> refs)
    {
        this.refs = refs;
    }

    public List<Refs> getRefs()
    {
        return refs;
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
