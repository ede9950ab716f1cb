/*
 * Base callback for wallet requests that hides the loading dialog on a final outcome, decrypts
 * dynamic keys and retries once after a certificate error. onFail searches the exception's cause
 * chain for a CertificateException. On the first such failure it fetches a new certificate through
 * PaymentCertDealingHelper, and the inner callback stores that certificate and resends the request
 * saved by initParams with this same callback. From then on the flag sends any failure straight to
 * onHttpFail, until initParams resets it for a new request.
 */
package com.nd.sdp.android.ndpayment.http;

import android.text.TextUtils;

import com.nd.sdp.android.ndpayment.entity.GetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.util.AESService;
import com.nd.sdp.android.ndpayment.util.PaymentCertDealingHelper;
import com.nd.sdp.android.ndpayment.widget.PaymentLoadingDialog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;

public abstract class WalletHttpCallback<T> extends StarCallBack<T> {
    private static final String TAG = "WalletHttpCallback";

    private PaymentLoadingDialog dialog = null;
    private StarRequest<T> mRequest = null;

    private boolean mbEverUpdateCert = false;

    public WalletHttpCallback() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void onHttpSuccess(T result);

    public abstract void onHttpFail(Exception e);

    /**
     * 设置网络请求的进度条
     * @param dialog 网络请求的进度条
     * @return 网络请求的回调
     */
    public WalletHttpCallback<T> initDialog(PaymentLoadingDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    /**
     * Call this before each dispatch; otherwise the certificate callback resends whatever request
     * was stored earlier, or null.
     */
    public void initParams(StarRequest<T> request) {
        mRequest = request;
        mbEverUpdateCert = false;
    }

    @Override
    public void onSuccess(T result) {
        dismissDialog();
        // Dynamic-key results arrive encrypted, and the key is replaced by its AES-decrypted form
        // before subclasses see it. If decryption throws, the stack trace is printed and the key
        // is set to null, so onHttpSuccess still runs but gets a null key.
        if (result instanceof GetDynamicKeyResultInfo) {
            GetDynamicKeyResultInfo key = (GetDynamicKeyResultInfo)result;
            String realkey = null;
            try {
                realkey = AESService.decrypt(key.getKey(), AESService.getKey(16));
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((GetDynamicKeyResultInfo) result).setKey(realkey);
        }
        onHttpSuccess(result);
    }

    private StarCallBack<String> mCertUpdateCallBack = new StarCallBack<String>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(String result) {
            Logger.i(TAG, "请求最新证书成功");
            if (! TextUtils.isEmpty(result)) {
                PaymentCertDealingHelper.parseCertAndStore(result);
                //用最新证书 重新请求之前的请求
                Logger.i(TAG, "用新证书重新请求");
                StarCommandHelper.doHttpCommand(mRequest, WalletHttpCallback.this);
            }else {
                // An empty certificate response hides the dialog and reports failure through
                // onHttpFail.
                dismissDialog();
                WalletHttpCallback.this.onHttpFail(new Exception("empty certificate response"));
            }
        }

        @Override
        public void onFail(Exception e) {
            dismissDialog();
            Logger.e(TAG, "请求最新证书失败");
            WalletHttpCallback.this.onHttpFail(e);
        }
    };

    /**
     * 请求失败时，先判断异常原因，如果是证书类异常，重新请求证书，并重新解析，用新证书请求之前的请求

     * @param e 异常
     */
    @Override
    public void onFail(Exception e) {
        // Only the causes are examined, not e itself. A chain e -> IOException ->
        // CertificateException stops with throwable at the CertificateException, while a chain
        // without one ends with throwable null.
        Throwable throwable = e.getCause();
        //循环当前异常的父异常，查看是不是证书错误
        while (throwable != null) {
            if (throwable instanceof CertificateException) {
                Logger.i(TAG, "证书类异常");
                break;
            }
            throwable = throwable.getCause();
        }
        //只请求一次证书
        if (! mbEverUpdateCert && throwable != null) {
            Logger.i(TAG, "开始请求最新证书");
            // The dialog stays showing while the certificate is fetched and the request is resent;
            // it is dismissed only on the final outcome.
            PaymentCertDealingHelper.httpRequestCa(mCertUpdateCallBack);
            mbEverUpdateCert = true;
        }else {
            dismissDialog();
            onHttpFail(e);
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
