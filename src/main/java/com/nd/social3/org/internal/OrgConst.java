/*
 * Shared constants for the org module: component and JS ids, account-service property keys,
 * sentinels for invalid or default values, config host keys, error texts for package classes, and
 * limits used by node batching and sync.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;

public final class OrgConst {

    public static final String JS_NAME = "sdp.org";

    public OrgConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final String UC_REALM = "uc.sdp.nd";
    public static final String UC_SIGNATURE_KEY = "signature";
    // use this, never change value.
    public static final String UC_SIGNATURE = "personal_signature";
    public static final String UC_SIGNATURE_OLD = "uc.sdp.nd.signature";

    public static final int INVALID_COUNT = -1;
    /**
     * Long.MIN_VALUE keeps this sentinel distinct from 0, which is both ROOT_NODE_ID and
     * DEFAULT_CURRENT_NODE_ID.
     */
    public static final long INVALID_ORG_ID = Long.MIN_VALUE;

    /**
     * OrgComponent.doEventUpdateUser treats a uid of 0 as no user and skips the update.
     */
    public static final long DEFAULT_CURRENT_UID = 0L;

    /**
     * Component id under which OrgComponent registers its framework events.
     */
    public static final String COM_ID = "com.nd.social3.orgs";

    public static final String CURRENT_UID_KEY = "com.nd.sdp.uc_component";

    public static final String HOST_KEY_ORG = "org_host";

    public static final String HOST_KEY_UC_OEM = "uc_eom_host";

    public static final String CS_SERVICE_NAME = "cs_service_name";

    /**
     * Message texts only; they are package-private, so they are visible only inside this package.
     */
    static final class ErrorConst {

        ErrorConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        static final String USER_NOT_FOUND = "not found user";
        static final String S_IS_EMPTY = "value is empty!!!";
        static final String MAP_IS_EMPTY = "map is empty!!!";
        static final String LIST_IS_EMPTY = "list is empty!!!";
        static final String ILLEGAL_OFFSET = "illegal offset!!!";
        static final String UNSTABLE_OFFSET = "unstable offset!!!";
        static final String ILLEGAL_LIMIT = "illegal limit!!!";
        static final String ILLEGAL_UID = "illegal uid!!!";
        static final String ILLEGAL_AUTH_ID = "illegal auth id!!!";
        static final String ILLEGAL_NODE_ID = "illegal node id!!!";
        static final String ILLEGAL_THREAD = "illegal thread!!!";
    }

    /**
     * OrgDatabaseChain.getChildNodes never reads the local database for this id and goes straight
     * to the network.
     */
    static final long ROOT_NODE_ID = 0L;
    public static final long DEFAULT_CURRENT_NODE_ID = 0;
    public static final int MAX_MULTI_NODE_LIST = 50;
    public static final int MAX_THREAD_SYNC_DATA = 4;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before it is widened to long.
     */
    public static final long MAX_TIME_SYNC_FULL = 24 * 60 * 60 * 1000; // 24hours
    public static final int DEFAULT_NODE_SEQ = 1000;
    public static final int DEFAULT_USER_SEQ = 100000;

}
