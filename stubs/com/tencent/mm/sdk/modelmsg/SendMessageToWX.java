package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's share request and response (com.tencent.mm.sdk is not served;
 * see com.tencent.mm.sdk.openapi.WXAPIFactory). Type 2 is the share command.
 */
public final class SendMessageToWX {

    public static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            bundle.putString("title", message.title);
            bundle.putString("description", message.description);
            // Only a web page object's URL reaches the bundle in this stub; any other media object
            // adds nothing, unlike the WeChat SDK, which serializes every media object it carries.
            if (message.mediaObject instanceof WXWebpageObject) {
                bundle.putString("webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
            }
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
