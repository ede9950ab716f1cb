/*
 * Serializable holder for one status string; this class defines no fixed set of values for it.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;

public class CheckAndActivate implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
