package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; WeChat sign-in is a sign-in
 * service): the API registers the app id. Without the WeChat app (package com.tencent.mm) sendReq
 * answers false; with it, the request goes to the app as an intent (its fields in the extras, with
 * the app id and the sender's package), and an answer that comes back to the sender's entry screen
 * (extras "type", "errCode", "transaction") reaches the handler as a share response.
 */
public final class WXAPIFactory {

    private static final String WEIXIN = "com.tencent.mm";

    private WXAPIFactory() {
    }

    private static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mAppId = appId;

            @Override
            public boolean registerApp(String id) {
                mAppId = id;
                return mAppId != null;
            }

            @Override
            public void unregisterApp() {
                mAppId = null;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("type", 0) != SendMessageToWX.TYPE) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.transaction = intent.getStringExtra("transaction");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (mAppId == null || !isInstalled(context)) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIXIN)
                        .putExtras(bundle)
                        .putExtra("appId", mAppId)
                        .putExtra("callerPackage", context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
