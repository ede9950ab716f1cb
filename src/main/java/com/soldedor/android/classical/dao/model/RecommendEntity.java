/*
 * Serializable bean for one recommended entry: an identifier, a title, a spell string, an
 * explanation, an mp3 string and a reason string. All are stored as given and reached through
 * plain accessors.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;

public class RecommendEntity implements Serializable {
    private String identifier;
    private String title;
    private String spell;
    private String explain;
    /**
     * Held only as a string; this class neither resolves nor checks the value, and callers decide
     * how to use it.
     */
    private String mp3;
    /**
     * Plain text with no fixed set of values; it is null when never set.
     */
    private String reason;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
