/*
 * Contract for a source of session UUIDs; GetSession implements it.
 */
package com.nd.smartcan.content.base.authorize;

import java.util.UUID;

/**
 * 提供访问内容服务所需的session
 */
public interface IGetSession {

    public UUID getSession();
}
