/*
 * Supplies the relationship button on another user's page as one shared instance. Its label and
 * style "2" are fixed, so refreshOtherPage would never detect a change. A click sends an analytics
 * event and opens the relationship page for the user parsed in the last button build. The base
 * filter applies when the "show_relationship" property is true.
 */
package com.nd.pbl.pblcomponent.base.provider;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * OtherPage extended button provider for establishing the relationship with user.
 */
public class OtpRelationshipBtnProvider extends OtpBtnBaseProvider {

    private static OtpRelationshipBtnProvider sInstance;

    public OtpRelationshipBtnProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * One shared instance; each call replaces the weak context used for the label and for
     * navigation.
     */
    public static OtpRelationshipBtnProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OtpRelationshipBtnProvider.class) {
                if (sInstance == null) {
                    sInstance = new OtpRelationshipBtnProvider();
                }
            }
        }
        sInstance.setWeakReferenceContext(context);

        return sInstance;
    }


    @Override
    protected String getButtonPropertyName() {
        return "show_relationship";
    }

    @Override
    protected String getButtonText() {
        return getContext().getResources().getString(R.string.starapp_life_other_home_relationship);
    }

    @Override
    protected String getButtonStyle() {
        return "2";
    }

    @Override
    protected void onButtonClick(MapScriptable param) {
        dataAnalytics.sendButtonClickEvent("和TA建立关系", "establish_relationships");
        // The context comes from getContext, which falls back to the current activity and then to
        // the application when the weak reference is gone.
        AppFactory.instance().goPage(getContext(), "cmp://com.nd.social.component.relationship/establishRelation?uid=" + String.valueOf(userId));
    }

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:relation";
    }


}
