/*
 * Looks up one user's UserInfo by wrapping Org.getIOrgManager().getUserInfo in an anonymous
 * StarRequest and passing it, together with the caller's callback, to StarCommandHelper.doCommand;
 * the lookup itself happens when that request's execute is invoked.
 */
package com.nd.sdp.android.ndpayment.http;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

public class PaymentUcCmd {

    public PaymentUcCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * uid is declared final so the anonymous request can capture it; the method returns nothing
     * itself.
     */
    public static void getUserById(final StarCallBack<UserInfo> starCallBack, final long uid) {
        StarRequest<UserInfo> request = new StarRequest<UserInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public UserInfo execute() throws Exception {
                Logger.i("uc getUserInfo", "开始调用userInfoSyncWithUid获取用户信息");
                // Passes a fixed 0L as the first argument along with the captured uid; if this
                // call throws, execute exits before the success log line.
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(0L, uid);
                Logger.i("uc getUserInfo", "成功取得用户信息");
                return userInfo;
            }
        };
        StarCommandHelper.doCommand(request, starCallBack);
    }
}
