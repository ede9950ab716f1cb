/*
 * Serializable holder for a single session string, read and written through one getter and setter
 * pair.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;

public class CsSessionEntity implements Serializable {
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
