/*
 * Recursive serializable tree of chapters in which each node has an identifier, a title and a
 * dto_list of child nodes of the same type.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class TextbookChapterEntity implements Serializable {
    private String identifier;
    private String title;
    /**
     * Code that walks the tree must treat a null list as a node with no children.
     */
    private List<TextbookChapterEntity> dto_list;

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

    public List<TextbookChapterEntity> getDto_list() {
        return dto_list;
    }

    public void setDto_list(List<TextbookChapterEntity> dto_list) {
        this.dto_list = dto_list;
    }
}
