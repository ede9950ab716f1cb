/*
 * Event class with no fields, standing for a user login.
 */
package com.nd.pbl.pblcomponent.event;

/**
 * 用户登录事件
 */

public class LoginEvent {
    public LoginEvent() {
    }
}
