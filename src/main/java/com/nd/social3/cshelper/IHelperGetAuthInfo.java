package com.nd.social3.cshelper;

/**
 * Supplied by the caller: how the content service is authorised. Auth type 1 asks for a token
 * ({@link #getToken}), type 2 uses a session ({@link #getSession}).
 */
public interface IHelperGetAuthInfo {
    String getSession();

    int getAuthType();

    int getScope();

    String getToken(TokenRequestEntity tokenRequestEntity);
}
