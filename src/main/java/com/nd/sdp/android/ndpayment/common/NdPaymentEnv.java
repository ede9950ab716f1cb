/*
 * Lazily created singleton holding the payment environment code, the wallet host and the
 * certificate update host, read once from the app's service config under
 * "com.nd.sdp.component.payment". Setters let callers override the loaded values later;
 * BaseParam.getGlobalParam copies the two hosts into global HTTP arguments.
 */
package com.nd.sdp.android.ndpayment.common;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class NdPaymentEnv {

    /**
     * Property names looked up in the payment service config bean.
     */
    interface KEY {
        String ENV_PAYMENT_ENV = "payment_env";
        String ENV_WALLET_HOST = "wallet_host";
        String ENV_Wallet_Cert_Update_Host = "wallet_cert";

    }

    private String wallet_host;

    private int payment_env;

    private String mstrUpdateCertHost;

    public String getUpdateCertHost() {
        return mstrUpdateCertHost;
    }

    public void setUpdateCertHost(String strHost) {
        this.mstrUpdateCertHost = strHost;
    }

    private static final String DEFAULT_UPDATE_CERT_HOST = "https://payment-res.example";

    public int getPayment_env() {
        return payment_env;
    }

    public void setPayment_env(int payment_env) {
        this.payment_env = payment_env;
    }

    public String getWallet_host() {
        return wallet_host;
    }

    public void setWallet_host(String wallet_host) {
        this.wallet_host = wallet_host;
    }

    private static volatile NdPaymentEnv sInstance;
    private NdPaymentEnv() {

    }

    public static NdPaymentEnv getInstance() {
        if (sInstance == null) {
            synchronized (NdPaymentEnv.class) {
                if (sInstance == null) {
                    // publish only after init so other threads never see an unconfigured instance
                    NdPaymentEnv paymentEnv = new NdPaymentEnv();
                    paymentEnv.init();
                    sInstance = paymentEnv;
                }
            }
        }
        return sInstance;
    }

    /**
     * When the config manager or the bean is absent, nothing is set: payment_env stays 0 and both
     * hosts stay null, so the defaults below apply only to properties missing from an existing
     * bean.
     */
    private void init() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean noticeBean = configManager.getServiceBean("com.nd.sdp.component.payment");
            if (noticeBean != null) {
                setPayment_env(noticeBean.getPropertyInt(KEY.ENV_PAYMENT_ENV, defaultEvn));
                setWallet_host(noticeBean.getProperty(KEY.ENV_WALLET_HOST, defaultHost));
                String configHost = noticeBean.getProperty(KEY.ENV_Wallet_Cert_Update_Host, DEFAULT_UPDATE_CERT_HOST);
                setUpdateCertHost(configHost);
            }
        }
    }

    /**
     * Instance initializers run in the constructor, before getInstance calls init(), so these are
     * set when init() reads them.
     */
    private int defaultEvn = ENV.FORMAL_ENV;
    private String defaultHost = "https://payment.example";
}
