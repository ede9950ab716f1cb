package com.nd.smartcan.accountclient.core;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.DataEntryptionUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * MAC Token信息
 */
public final class MacToken implements Serializable {

    private static final int MAC_KEY_ENCRYPT_TYPE_NONE = 0;
    private static final int MAC_KEY_ENCRYPT_TYPE_DEFAULT = 1;
    private static final long serialVersionUID = -7536578001020150468L;
    /**
     * Starts as plaintext. getMacKey decrypts lazily once the type is set to
     * MAC_KEY_ENCRYPT_TYPE_DEFAULT, which is 1.
     */
    private int mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;
    private String mStrAccessToken;
    private Date mExpireAt;
    private String mStrRefreshToken;
    private String mStrMacKey;
    private String mStrMacAlgorithm;
    private Date mCurrentTime;

    public MacToken() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Access-Token
     *
     * @return Access-Token
     */
    public String getAccessToken() {
        return mStrAccessToken;
    }

    /**
     * 设置Access-Token
     *
     * @param strAccessToken Access-Token
     */
    public void setAccessToken(final String strAccessToken) {
        mStrAccessToken = strAccessToken;
    }

    /**
     * 过期时间
     *
     * @return 过期时间
     */
    public Date getExpireAt() {
        return mExpireAt;
    }

    /**
     * 设置过期时间
     *
     * @param stExpires 过期时间
     */
    public void setExpireAt(final Date stExpires) {
        mExpireAt = stExpires;
    }

    /**
     * Refresh Token
     *
     * @return Refresh Token
     */
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

    /**
     * 设置Refresh Token
     *
     * @param strRefreshToken Refresh Token
     */
    public void setRefreshToken(final String strRefreshToken) {
        mStrRefreshToken = strRefreshToken;
    }

    /**
     * MAC Key
     *
     * @return MAC Key
     */
    public String getMacKey() {
        // The check is repeated inside the lock so that concurrent callers decrypt only once; the
        // flag is reset after decryption so the stored key is not decrypted a second time. An
        // empty key is returned as is.
        if (!TextUtils.isEmpty(mStrMacKey) && mMacKeyEncryptType  == MAC_KEY_ENCRYPT_TYPE_DEFAULT) {
            synchronized (this){
                if (mMacKeyEncryptType  == MAC_KEY_ENCRYPT_TYPE_DEFAULT) {
                    mStrMacKey = DataEntryptionUtils.decryptStr(mStrMacKey);
                    mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;
                }
            }
        }
        return mStrMacKey;
    }

    /**
     * 设置 MAC Key
     *
     * @param strMacKey MAC Key
     */
    public void setMacKey(final String strMacKey) {
        // Leaves the encryption type unchanged, so a key set this way after an encrypted one would
        // still be decrypted on the next read.
        mStrMacKey = strMacKey;
    }

    /**
     * 设置 MAC Key 及其加密类型
     *
     * @param strMacKey MAC Key
     * @param encryptType 加密类型
     */
    public void setMacKey(final String strMacKey, int encryptType) {
        mStrMacKey = strMacKey;
        // Only 1 triggers decryption in getMacKey; any other value returns the key as stored.
        mMacKeyEncryptType = encryptType;
    }

    /**
     * MAC算法
     *
     * @return MAC算法
     */
    public String getMacAlgorithm() {
        return mStrMacAlgorithm;
    }

    /**
     * 设置MAC算法
     *
     * @param strMacAlgorithm MAC算法
     */
    public void setMacAlgorithm(final String strMacAlgorithm) {
        mStrMacAlgorithm = strMacAlgorithm;
    }

    /**
     * 当前时间
     *
     * @return 当前时间
     */
    public Date getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * 当前时间
     *
     * @param CurrentTime 当前时间
     */
    public void setCurrentTime(final Date CurrentTime) {
        mCurrentTime = CurrentTime;
    }
}
