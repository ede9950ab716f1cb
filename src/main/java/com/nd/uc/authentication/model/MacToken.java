/*
 * Holds a MAC token set as a Serializable value: access token, refresh token, expiry, MAC key and
 * algorithm. The MAC key may be stored encrypted. setMacKey(key, 1) marks it so, and the first
 * getMacKey call decrypts it through DataEntryptionUtils. That call then replaces the stored key
 * with the plain text and resets the type to 0, so later reads return the cached plain key without
 * decrypting again.
 */
package com.nd.uc.authentication.model;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.utils.DataEntryptionUtils;

import java.io.Serializable;
import java.util.Date;

public final class MacToken implements Serializable {

    private static final long serialVersionUID = -7536578001020150468L;

    /**
     * key encrypt type, 0 means no encrypt, default
     */
    private static final int MAC_KEY_ENCRYPT_TYPE_NONE = 0;

    /**
     * key encrypt type, 1 means the stored key is encrypted
     */
    private static final int MAC_KEY_ENCRYPT_TYPE_DEFAULT = 1;

    /**
     * access token
     */
    private String mStrAccessToken;

    /**
     * 账号访问权限过期时间点
     */
    private Date mExpireAt;

    /**
     * refresh token
     */
    private String mStrRefreshToken;

    /**
     * Mac加密算法中的加密秘钥
     */
    private String mStrMacKey;

    /**
     * Mac加密算法类别
     */
    private String mStrMacAlgorithm;

    private Date mCurrentTime;

    /**
     * key encrypt type
     */
    private int mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;

    public MacToken() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAccessToken() {

        return mStrAccessToken;
    }

    public void setAccessToken(String accessToken) {

        this.mStrAccessToken = accessToken;
    }

    public Date getExpireAt() {

        return mExpireAt;
    }

    public void setExpireAt(Date expireAt) {

        this.mExpireAt = expireAt;
    }

    public String getRefreshToken() {

        return mStrRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {

        this.mStrRefreshToken = refreshToken;
    }

    public String getMacKey() {

        // The check without the lock avoids locking once the key is plain. A null or empty key is
        // returned as is and keeps its type.
        if (!TextUtils.isEmpty(mStrMacKey) && mMacKeyEncryptType == MAC_KEY_ENCRYPT_TYPE_DEFAULT) {

            synchronized (this) {
                // check again inside the lock so the key is decrypted only once
                if (mMacKeyEncryptType == MAC_KEY_ENCRYPT_TYPE_DEFAULT) {
                    // The decrypted key is written before the type is reset, so by the time the
                    // type reads 0 the field already holds plain text.
                    mStrMacKey = DataEntryptionUtils.decryptStr(mStrMacKey);
                    mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;
                }
            }
        }

        return mStrMacKey;
    }

    /**
     * Leaves mMacKeyEncryptType unchanged, so use the two-argument form to mark a key as encrypted
     * (1) or plain (0).
     */
    public void setMacKey(String macKey) {

        this.mStrMacKey = macKey;
    }

    /**
     * Any type other than 1 makes getMacKey return the key exactly as given here.
     */
    public void setMacKey(String macKey, int macKeyEncryptType) {

        this.mStrMacKey = macKey;
        this.mMacKeyEncryptType = macKeyEncryptType;
    }

    public String getMacAlgorithm() {

        return mStrMacAlgorithm;
    }

    public void setMacAlgorithm(String macAlgorithm) {

        this.mStrMacAlgorithm = macAlgorithm;
    }

    public Date getCurrentTime() {

        return mCurrentTime;
    }

    public void setCurrentTime(Date currentTime) {

        mCurrentTime = currentTime;
    }
}
