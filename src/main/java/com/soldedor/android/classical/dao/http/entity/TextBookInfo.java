/*
 * Holds one textbook record as Jackson binds it. Each private field carries @JsonProperty, so it
 * is filled from the JSON key with the same name as the field, such as sub_edition, whatever the
 * getter is called. The nested Preview holds a single string. The getters and setters only read
 * and write the fields with no checks, so any field stays null when its key is missing from the
 * payload.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class TextBookInfo {
    @JsonProperty
    private String id;
    @JsonProperty
    private String identifier;
    @JsonProperty
    private String grade;
    @JsonProperty
    private String sub_edition;
    @JsonProperty
    private String edition;
    /**
     * Stays null when the payload has no preview object, so callers must check it before calling
     * getFm.
     */
    @JsonProperty
    private Preview preview;

    public TextBookInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSub_edition() {
        return sub_edition;
    }

    public void setSub_edition(String sub_edition) {
        this.sub_edition = sub_edition;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public Preview getPreview() {
        return preview;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public class Preview {
        @JsonProperty
        private String fm;

        public Preview() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getFm() {
            return fm;
        }

        public void setFm(String fm) {
            this.fm = fm;
        }
    }
}
