/*
 * Supplies the send-message button on another user's page as one shared instance, with a fixed
 * label and style "2". A click records an analytics event and opens a chat whose id is the user id
 * parsed in the last button build. When the "send_msg" property is true, the base filter asks to
 * keep the default bottom buttons.
 */
package com.nd.pbl.pblcomponent.base.provider;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * OtherPage extended button provider for sending message.
 */
public class OtpSendMsgBtnProvider extends OtpBtnBaseProvider {

    private static OtpSendMsgBtnProvider sInstance;

    public OtpSendMsgBtnProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * One shared instance; each call replaces the weak context used for the label and navigation.
     */
    public static OtpSendMsgBtnProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OtpSendMsgBtnProvider.class) {
                if (sInstance == null) {
                    sInstance = new OtpSendMsgBtnProvider();
                }
            }
        }
        sInstance.setWeakReferenceContext(context);

        return sInstance;
    }


    @Override
    protected String getButtonPropertyName() {
        return "send_msg";
    }

    @Override
    protected String getButtonText() {
        return getContext().getResources().getString(R.string.starapp_life_other_home_send_message);
    }

    @Override
    protected String getButtonStyle() {
        return "2";
    }

    @Override
    protected void onButtonClick(MapScriptable param) {
        dataAnalytics.sendButtonClickEvent("发消息", "send_message");
        // Navigates through URLParam.goPage instead of AppFactory, using the context chosen by
        // getContext.
        URLParam.goPage(getContext(), "cmp://com.nd.social.im/chat?id=" + String.valueOf(userId));
    }

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:msg";
    }


}
