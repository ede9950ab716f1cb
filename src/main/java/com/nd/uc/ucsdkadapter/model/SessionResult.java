package com.nd.uc.ucsdkadapter.model;

/**
 * Session result exposed by the adapter; fields are read through getters only, with no setters
 * declared.
 */
public interface SessionResult {
    /**
     * Is normal boolean.
     *
     * @return the boolean
     */
    boolean isNormal();

    /**
     * Gets session id.
     *
     * @return the session id
     */
    String getSessionId();

    /**
     * Gets session key.
     *
     * @return the session key
     */
    String getSessionKey();

    /**
     * Gets op count.
     *
     * @return the op count
     */
    int getOpCount();
}
