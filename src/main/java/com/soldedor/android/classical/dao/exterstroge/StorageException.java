/*
 * Error type for storage operations, built on DictException and created either from a message and
 * a cause string or by wrapping a DaoException or ResourceException, so callers of the storage
 * readers catch a single type.
 */
package com.soldedor.android.classical.dao.exterstroge;

import com.soldedor.android.classical.utils.exception.DictException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 存储操作异常
 */
public class StorageException extends DictException {
    public StorageException(String detailMessage, String cause) {
        super(detailMessage, cause);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StorageException(DaoException e) {
        super(e);
    }

    public StorageException(ResourceException e) {
        super(e);
    }
}
