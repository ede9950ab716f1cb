/*
 * Supplies a blocked-state button for another user's page, hidden unless an asynchronous check
 * reports the user as blocked. Visibility lives in mButtonVisitable. While it is false, the text
 * and style are empty and the hook clears the JSON map; while it is true, they carry the label and
 * style "4". Each build starts the block check, whose callback sets the flag and calls
 * refreshOtherPage so a refresh is posted when the text or style changed.
 */
package com.nd.pbl.pblcomponent.base.provider;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Collections;
import java.util.List;

public class OtpInblackBtnProvider extends OtpBtnBaseProvider {

    /**
     * Public and held by the single instance; getButtonText, getButtonStyle and the getString hook
     * all read it.
     */
    public boolean mButtonVisitable = false;
    private static OtpInblackBtnProvider sInstance;

    public OtpInblackBtnProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Same lazy single instance as the other providers; each call swaps in the given context.
     */
    public static OtpInblackBtnProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OtpInblackBtnProvider.class) {
                if (sInstance == null) {
                    sInstance = new OtpInblackBtnProvider();
                }
            }
        }
        sInstance.setWeakReferenceContext(context);

        return sInstance;
    }


    @Override
    protected String getButtonPropertyName() {
        // Null makes the base filter skip the property lookup, though getProviderFilter is
        // overridden below anyway.
        return null;
    }

    @Override
    protected String getButtonText() {
        return !mButtonVisitable ? "" : getContext().getResources().getString(R.string.starapp_life_other_home_inblack);
    }

    @Override
    protected String getButtonStyle() {
        return !mButtonVisitable ? "" : "4";
    }

    /**
     * Clicks whose id matches this provider still arrive here and are ignored.
     */
    @Override
    protected void onButtonClick(MapScriptable param) {
        // do nothing, do not handle button click event
    }

    @Override
    public List<String> getProviderFilter() {
        // Always asks to keep the default bottom buttons, with no property lookup.
        return Collections.singletonList("com.nd.pbl.pblcomponent.filter.OTHER_PAGE_BOTTOM_EXTEND_RETAIN_DEFAULT");
    }


    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:shield";
    }


    @Override
    protected void getString(MapScriptable param) {
        // Clearing the map drops the name, id and style the base class just added, so a hidden
        // button yields JSON with no fields.
        if (!mButtonVisitable){
            param.clear();
        }
        // Runs after the clear, so its result affects only the next build, through the refresh.
        getBlockState();
    }
    private void getBlockState(){
        StarCommandHelper.doCommand(new StarRequest<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String execute() throws Exception {
                IKvDataProvider iKvDataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.social.im.GetBlockState");
                // Reads the block state as an int keyed by the user id's text, then turns it into
                // text for onSuccess.
                return String.valueOf(iKvDataProvider.getInt(String.valueOf(userId)));
            }
        }, new StarCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(String result) {
                // "1" shows the button and "0" hides it; any other value keeps the current flag.
                // Example: when hidden with oldText "", a result of "1" gives the label and style
                // "4", both of which differ, so a refresh is posted.
                if ("1".equals(result)){
                    mButtonVisitable = true;
                } else if ("0".equals(result)){
                    mButtonVisitable = false;
                }
                refreshOtherPage();
            }

            @Override
            public void onFail(Exception e) {
                // do nothing
            }
        });
    }

}
