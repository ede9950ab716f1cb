/*
 * Holds the top-level reply of a version check: a result code, a message and the version details.
 * JSON mapping fills the fields, and callers read them through the IVersionEntity getters.
 */
package com.nd.android.common.update;

import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultVersionEntity implements IVersionEntity {

    private static final long serialVersionUID = 6335172558111485043L;
    private String code;
    private String msg;
    /**
     * The field is declared with the concrete type so the mapper has a class to build, but getData
     * exposes it only as IVersionInfo.
     */
    private DefaultVersionInfo data;

    public DefaultVersionEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getCode() {
        return code;
    }
    @Override
    public String getMsg() {
        return msg;
    }
    @Override
    public IVersionInfo getData() {
        return data;
    }
}
