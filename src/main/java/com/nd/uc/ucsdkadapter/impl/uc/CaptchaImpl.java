/*
 * Wraps an account-client captcha as the adapter's Captcha, forwarding the id and image getters to
 * it.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.ucsdkadapter.model.Captcha;

/**
 * 验证码
 */
public class CaptchaImpl implements Captcha {

    private com.nd.smartcan.accountclient.model.Captcha mCaptcha;

    private CaptchaImpl(com.nd.smartcan.accountclient.model.Captcha captcha) {
        mCaptcha = captcha;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CaptchaImpl parseCaptcha(com.nd.smartcan.accountclient.model.Captcha captcha) {
        // The constructor is private and only reached from here, so null input yields null rather
        // than a wrapper whose getters would throw.
        return captcha == null ? null : new CaptchaImpl(captcha);
    }

    /**
     * 验证码标识
     *
     * @return 验证码标识
     */
    @Override
    public String getTId() {
        return mCaptcha.getTId();
    }

    /**
     * 图片
     *
     * @return 图片
     */
    @Override
    public String getUrl() {
        return mCaptcha.getUrl();
    }
}
