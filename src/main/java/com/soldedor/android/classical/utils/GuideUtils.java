/*
 * Tracks one-time guide hints for the settings entry, the e-book entry and the collection page as
 * persisted boolean flags. Each flag reads true until its matching set method stores false. A
 * separate event channel lets one screen tell registered receivers to hide the e-book red dot.
 * Another method builds a badge description and sends it through the app factory's event system.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;

import com.soldedor.android.classical.R;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

public class GuideUtils {
    /**
     * Preference keys for the three guide flags; changing a key makes every user see that guide
     * again, because an absent key reads as true.
     */
    private static final String SP_GUIDE_HOME_SETTING = "sp_guide_home_setting_first";

    private static final String SP_GUIDE_HOME_EBOOK = "sp_guide_home_ebook_first";
    private static final String SP_GUIDE_COLLECT = "sp_guide_collect_first";

    public GuideUtils() {
    }

    //主页设置中心引导标示
    public static boolean showHomeUcDot() {
        // Defaults to true, so the dot shows until setHomeUcDotHasGuide has stored false.
        return SharePrefUtils.getBoolean(AppContextUtils.getContext(), SP_GUIDE_HOME_SETTING, true);
    }

    public static void setHomeUcDotHasGuide() {
        SharePrefUtils.saveBoolean(AppContextUtils.getContext(), SP_GUIDE_HOME_SETTING, false);
    }

    //主页电子书引导标示
    public static boolean showHomeEbook() {
        return SharePrefUtils.getBoolean(AppContextUtils.getContext(), SP_GUIDE_HOME_EBOOK, true);
    }

    public static void setHomeEbookHasGuide() {
        SharePrefUtils.saveBoolean(AppContextUtils.getContext(), SP_GUIDE_HOME_EBOOK, false);
    }

    //我的收藏引导标示
    public static boolean showCollectGuide() {
        return SharePrefUtils.getBoolean(AppContextUtils.getContext(), SP_GUIDE_COLLECT, true);
    }

    public static void setCollectGuide() {
        SharePrefUtils.saveBoolean(AppContextUtils.getContext(), SP_GUIDE_COLLECT, false);
    }

    public static void notifyHideHomeEbookRedDot() {
        // Posts the same event name that registNotifyHideHomeEbook subscribes to; both strings
        // must stay identical or receivers stop getting the event.
        EventBus.postEvent("HIDE_HOME_EBOOK_REDDOT");
    }


    public static void registNotifyHideHomeEbook(EventReceiver<Object> el) {
        // A null receiver is silently ignored here and in unregistNotifyHideHomeEbook.
        if (el != null) {
            EventBus.registerReceiver(el, "HIDE_HOME_EBOOK_REDDOT");
        }
    }

    public static void unregistNotifyHideHomeEbook(EventReceiver<Object> el) {
        if (el != null) {
            EventBus.unregisterReceiver(el);
        }
    }

    /**
     * The context argument is used only to resolve the badge colour; the event itself is sent with
     * the application context from AppContextUtils.
     */
    public static void triggerEventBadgetChange(Context context, boolean isShow) {
        BadgetStatus bagetStatus = new BadgetStatus();
        bagetStatus.setIsVisible(isShow);
        // The badge is a fixed small dot: a 10 by 10 oval with a right margin of 10, shown or
        // hidden by isShow.
        bagetStatus.setType(ProtocolConstant.TYPE_BADGET.NOT_MSG);
        bagetStatus.setIsWork(true);
        bagetStatus.setBgOvalWidth(10.0F);
        bagetStatus.setBgOvalHeight(10.0F);
        bagetStatus.setBgMarginRight(10.0F);
        bagetStatus.setBgColor(context.getResources().getColor(R.color.dict_badget_color));
        MapScriptable param = new MapScriptable<>();
        // The handler receives the badge state and the target page name under these two keys, so
        // renaming either key breaks delivery to that page.
        param.put("key_handler_badget_change_event_param", bagetStatus);
        param.put("key_handler_badget_change_event_param_page_name", "dictionary_setting_page");
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "handler_badget_change_event", param);
    }
}
