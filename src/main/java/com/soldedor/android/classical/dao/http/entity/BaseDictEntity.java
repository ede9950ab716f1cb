/*
 * Shares a dictionary id as an interface constant, read once from ConfigProperty.getDictId() when
 * the interface is first initialized.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;

public interface BaseDictEntity {
    int dictId = ConfigProperty.getDictId();
    boolean begin$ = begin$();

    static boolean begin$() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        return true;
    }
}
