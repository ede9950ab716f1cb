/*
 * Carries the four strings of a share, title, content, image address and jump address, with plain
 * getters and setters. Every field is null until set, and the class is Serializable so it can pass
 * through Java serialization.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String title;
    private String content;
    private String img_url;
    private String jump_web_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getJump_web_url() {
        return jump_web_url;
    }

    public void setJump_web_url(String jump_web_url) {
        this.jump_web_url = jump_web_url;
    }
}
