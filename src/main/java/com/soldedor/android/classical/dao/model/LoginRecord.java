/*
 * Mutable holder for a login outcome: a success string, an integer activation flag and a message,
 * read and written through plain accessors.
 */
package com.soldedor.android.classical.dao.model;

/**
 * 登陆信息保存
 *
 */
 
public class LoginRecord {
    private String success;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int isActivate;
    private String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(int isActivate) {
        this.isActivate = isActivate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
}
