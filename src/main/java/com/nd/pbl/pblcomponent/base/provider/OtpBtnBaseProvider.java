package com.nd.pbl.pblcomponent.base.provider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.pbl.pblcomponent.base.DataAnalytics;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Base provider for the extended buttons of the other page.
 */
public abstract class OtpBtnBaseProvider extends SimpleKvDataProviderBase implements EventReceiver<MapScriptable> {

    /**
     * Held weakly so a provider singleton does not keep an Activity alive; getContext() falls back
     * when it has been cleared.
     */
    protected WeakReference<Context> reference;//create context for routing
    protected long userId;
    protected boolean isCurrentUser;
    /**
     * Empty rather than null so refreshOtherPage() can call equals() before getString(String) has
     * ever run.
     */
    protected String oldText = "";
    public String oldStyle = "";
    public DataAnalytics dataAnalytics = new DataAnalytics("PBL_OTHERS");

    OtpBtnBaseProvider() {
        // Registered once per instance and never unregistered, so every provider hears every
        // extend-item click and filters by its own provider name.
        EventBus.registerReceiver(this, "pbl:event_pblcomponent_otherpage_extend_item_click");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Set the reference of context.
     *
     * @param context the context waits for setting.
     */
    public void setWeakReferenceContext(Context context) {
        reference = new WeakReference<>(context);
    }

    /**
     * Get property name for extended button.
     *
     * @return The string of property name, or null if The component don't depends on the property name.
     */
    protected abstract String getButtonPropertyName();

    /**
     * Get the text of extended button
     *
     * @return the text of extended button
     */
    protected abstract String getButtonText();

    /**
     * Get the style of extended button
     *
     * @return The style of extended button
     */
    protected abstract String getButtonStyle();

    /**
     * handler for extended button click.
     *
     * @param param field information.
     */
    protected abstract void onButtonClick(MapScriptable param);

    /**
     * Get other data added to param according by current case.
     *
     * @param param field information.
     */
    protected void getString(MapScriptable param) {
    }

    @Override
    public List<String> getProviderFilter() {
        if (!TextUtils.isEmpty(getButtonPropertyName())) {
            // A null or empty property name skips this lookup and the method returns null.
            boolean result = LifeComponent.instance().getPropertyBool(null, getButtonPropertyName(), false);
            if (result) {
                return Collections.singletonList("com.nd.pbl.pblcomponent.filter.OTHER_PAGE_BOTTOM_EXTEND_RETAIN_DEFAULT");
            }
        }

        return null;
    }

    @Override
    public String getString(String s) {
        String result = null;
        try {
            // Any parse failure falls through to the catch and returns null, which yields no
            // button.
            final MapScriptable param = JsonUtils.json2pojo(s, MapScriptable.class);
            // String.valueOf never returns null, so a missing uid becomes "null", fails the digit
            // check and gives userId 0.
            String uid = String.valueOf(param.get("uid"));
            // Only plain digits are accepted, so "-5" or "12a" give 0; a digit run too long for a
            // long throws and returns null.
            userId = uid != null && uid.matches("\\d+") ? Long.parseLong(uid) : 0;
            // A userId of 0 counts as the current user, so no button JSON is produced for an
            // absent or unparsable uid.
            isCurrentUser = userId == 0 || userId == URLParam.getUserId();
            if (!isCurrentUser) {
                // The text and style are cached so refreshOtherPage() can tell whether a later
                // async update changed them.
                oldText = getButtonText();
                param.put("name", oldText);
                param.put("id", getProviderName());

                oldStyle = getButtonStyle();
                param.put("button_style", oldStyle);

                // Subclass hooks run after the base fields are set, so they can overwrite or clear
                // them before serialization.
                getString(param);
                result = JsonUtils.obj2json(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onEvent(final String eventName, final MapScriptable param) {
        switch (eventName) {
            case "pbl:event_pblcomponent_otherpage_extend_item_click":
                // A payload without "id" throws a NullPointerException here.
                if (param != null && param.get("id").equals(getProviderName())) {
                    onButtonClick(param);
                }
                break;
        }
    }

    public void refreshOtherPage() {
        // A refresh is posted only when the text or style differs from the values last sent, which
        // avoids a refresh loop when an async result matches.
        if (!oldText.equals(getButtonText()) || !oldStyle.equals(getButtonStyle())) {
            EventBus.postEvent("pbl:event_pblcomponent_otherpage_refresh");
        }
    }


    /**
     * Order of preference: the stored context, then the current Activity, then the application
     * context.
     */
    protected Context getContext() {
        //create context for routing
        if (reference != null && reference.get() != null) {
            return reference.get();
        } else if (AppFactory.instance().getCurrentActivityContext() != null) {
            return AppFactory.instance().getCurrentActivityContext();
        } else {
            return AppFactory.instance().getIApfApplication().getApplicationContext();
        }
    }
}
