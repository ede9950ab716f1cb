/*
 * Subclass of BaseStorage that passes the context and root directory to the base constructor
 * together with the fixed third argument 2.
 */
package com.soldedor.android.classical.dao.exterstroge;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public class FileStorage extends BaseStorage {
    public FileStorage(Context context, String storageRoot) {
        super(context, storageRoot, 2);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
