package com.nd.sdp.android.ndpayment.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 支付组件配置读取
 */
public class PaymentUtil {
    private static final String PAYMENT_COMPONENT = "com.nd.sdp.component.payment";
    private static final String KEY_PROTOCOL_ENABLE = "protocol_enable";

    /**
     * Whether the payment protocol is shown, from the payment component's "protocol_enable"
     * property; off when the config has none.
     */
    public static boolean isProtocolEnabled() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        if (manager == null) {
            return false;
        }
        IConfigBean bean = manager.getServiceBean(PAYMENT_COMPONENT);
        return bean != null && bean.getPropertyBool(KEY_PROTOCOL_ENABLE, false);
    }
}
