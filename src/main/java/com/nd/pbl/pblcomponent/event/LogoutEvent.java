/*
 * Event class with no fields, standing for a user logout.
 */
package com.nd.pbl.pblcomponent.event;

/**
 * 用户退出登录事件
 */
public class LogoutEvent {
    public LogoutEvent() {
    }
}
