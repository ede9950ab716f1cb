/*
 * Supplies the crush button shown on another user's page, as one shared provider. Its text and
 * style come from two mutable fields. Each time the base class builds the button JSON for a user
 * other than the current one, the hook starts an asynchronous crush check. That check's callback
 * updates the fields and calls refreshOtherPage, which posts a refresh event only when the text or
 * style changed. The JSON returned by that same call still carries the values held before the
 * check finished.
 */
package com.nd.pbl.pblcomponent.base.provider;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * OtherPage extended button provider for crush.
 */
public class OtpCrushBtnProvider extends OtpBtnBaseProvider {

    /**
     * Label resource, switched between the crush and crushed strings by the check result and read
     * through getButtonText.
     */
    private int mTextResId = R.string.starapp_life_other_home_crush;
    /**
     * Set to false after a positive crush check; decides which style getButtonStyle returns.
     */
    private boolean mButtonEnable = true;

    private static OtpCrushBtnProvider sInstance;
    private ICallBackListener mlistener;

    public OtpCrushBtnProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazily creates the single shared instance with double-checked locking. Every call then
     * replaces the weak context with the given one, so getContext prefers the most recent caller's
     * context.
     */
    public static OtpCrushBtnProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OtpCrushBtnProvider.class) {
                if (sInstance == null) {
                    sInstance = new OtpCrushBtnProvider();
                }
            }
        }
        sInstance.setWeakReferenceContext(context);

        return sInstance;
    }

    /**
     * Listener handed to goPageForResult on click; it stays null until this is called.
     */
    public void setGoPageCallBack(ICallBackListener listener) {
        mlistener = listener;
    }

    @Override
    protected String getButtonPropertyName() {
        return "show_crush";
    }


    @Override
    protected String getButtonText() {
        return getContext().getResources().getString(mTextResId);
    }

    @Override
    protected String getButtonStyle() {
        // Style "3" while disabled, "2" otherwise.
        return !mButtonEnable ? "3" : "2";
    }

    @Override
    protected void onButtonClick(MapScriptable param) {
        dataAnalytics.sendButtonClickEvent("暗恋TA", "crush");
        // userId is the one parsed from the most recent button request, so the page opened is for
        // the last user whose button JSON was built.
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri("cmp://com.nd.social.component.crush/DoCrush?userId=" + String.valueOf(userId)), mlistener);
    }

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:crush";
    }


    @Override
    protected void getString(MapScriptable param) {
        // Leaves param as it is: the name and style already in it come from the current fields,
        // and the check changes them only later, through the callback.
        getCrushStatus();
    }

    public void setButtonEnabled(boolean buttonEnable) {
        mButtonEnable = buttonEnable;
    }

    public void setButtonText(int textResId) {
        mTextResId = textResId;
    }

    private void getCrushStatus() {
        StarCommandHelper.doCommand(new StarRequest<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean execute() throws Exception {

                MapScriptable map = new MapScriptable();
                map.put("uid", userId);
                // Asks the listeners of the crush check event synchronously, passing the viewed
                // user's id under "uid".
                MapScriptable[] scriptables = AppFactory.instance().triggerEventSync(getContext(), "crush_check_crush_event", map);

                if (scriptables != null && scriptables.length > 0){
                    // Takes the first non-null response that carries "crushed". Boolean.valueOf
                    // gives true only for the text "true" in any case, so "TRUE" gives true while
                    // "1" or "yes" give false.
                    for (MapScriptable scriptable : scriptables) {
                        if (scriptable != null && scriptable.containsKey("crushed")) {
                            return Boolean.valueOf(String.valueOf(scriptable.get("crushed")));
                        }
                    }
                }
                // When no response has the key, the result is null, which onSuccess treats like
                // false.
                return null;
            }
        }, new StarCallBack<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // Example: crushed "true" disables the button, giving style "3" and the crushed
                // label. A null or false result restores the enabled crush label and style "2".
                if (result != null && result) {
                    setButtonEnabled(false);
                    setButtonText(R.string.starapp_life_other_home_crushed);
                } else {
                    setButtonEnabled(true);
                    setButtonText(R.string.starapp_life_other_home_crush);
                }
                // Posts a refresh only if the new text or style differs from what the last built
                // JSON carried.
                refreshOtherPage();
            }

            // A failed check leaves the button state unchanged.
            @Override
            public void onFail(Exception e) {
                // do nothing
            }
        });
    }
}
