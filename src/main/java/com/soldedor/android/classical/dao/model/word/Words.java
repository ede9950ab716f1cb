/*
 * Jackson-mapped entry for a word: label, title, a Spell, a list of Explains, an Xzs object, a
 * remark and a list of SpellsList, each field annotated and exposed through a getter/setter pair.
 */
package com.soldedor.android.classical.dao.model.word;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Words
{
    @JsonProperty
    private String label;
    @JsonProperty
    private String title;
    @JsonProperty
    private Spell spell;
    @JsonProperty
    private List<Explains> explains;
    @JsonProperty
    private Xzs xzs;
    @JsonProperty
    private String remark;
    /**
     * Both lists are stored as given and stay null when the JSON omits them, so callers iterating
     * explains or spellsList need a null check.
     */
    @JsonProperty
    private List<SpellsList> spellsList;

    /**
     * Jackson needs this no-argument constructor to build the object before setting its fields.
     */
    public Words()
    {
    }

    public void setExplains(List<Explains> explains)
    {
        this.explains = explains;
    }

    public List<Explains> getExplains()
    {
        return explains;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setSpell(Spell spell)
    {
        this.spell = spell;
    }

    public Spell getSpell()
    {
        return spell;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setXzs(Xzs xzs)
    {
        this.xzs = xzs;
    }

    public Xzs getXzs()
    {
        return xzs;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SpellsList> getSpellsList() {
        return spellsList;
    }

    public void setSpellsList(List<SpellsList> spellsList) {
        this.spellsList = spellsList;
    }
}
