/*
 * Serializable holder of one description string, which stays null until setDescription is called.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

import java.io.Serializable;

public class Hint implements Serializable {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
