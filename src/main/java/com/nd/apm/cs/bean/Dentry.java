/*
 * Holds the three string fields of a stored file as the content server's upload answer gives them,
 * with a getter and setter for each; it adds nothing else to MarsNetEntity.
 */
package com.nd.apm.cs.bean;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A file stored on the content server, as its upload answers.
 */
public class Dentry extends MarsNetEntity {
    private String dentry_id;
    private String name;
    private String path;

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
