/*
 * Static open and session ids, posted by the avatar page's transfer request.
 */
package com.nd.sdp.uc.ui.migrate;

/**
 * 数据迁移，用于存储全局数据
 *
 */
public class MigrateGlobalData {
    public static String sessionId;
    public static String openId;
}
