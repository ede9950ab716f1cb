/*
 * Serializable holder for a single int status, which reads zero when it was never set.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;

public class CheckBindInfo implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
