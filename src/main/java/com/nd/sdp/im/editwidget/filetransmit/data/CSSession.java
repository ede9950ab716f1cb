package com.nd.sdp.im.editwidget.filetransmit.data;

import java.io.Serializable;

/**
 * A content-service session: the session id that authorises a transfer and the remote path the
 * files go to.
 */
public class CSSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mSession;
    private final String mPath;

    public CSSession(String session, String path) {
        mSession = session;
        mPath = path;
    }

    public String getSession() {
        return mSession;
    }

    public String getPath() {
        return mPath;
    }
}
