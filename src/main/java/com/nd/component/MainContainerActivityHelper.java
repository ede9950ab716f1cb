/*
 * Static helpers with no instances. getMainAcTabInfo turns the "items" group of a page's
 * configuration into TabItemInfo objects: it builds each item's page url with its parameters,
 * resolves the page through AppFactory and looks up its icons among the app's drawables. The
 * colour, font size and resource checks serve the tab cells, and the IBadget lookups find the
 * component that draws a tab's badge. requestPermission asks the system only for the permissions
 * that are missing, under REQUEST_PERMISSION.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nd.component.mvc.data.ITabInfo;
import com.nd.component.utils.MainComponentUtils;
import com.nd.component.utils.OnPermissionResultListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * What the main container reads from the configuration and the components: its tabs, their
 * badges, colours and sizes, and the permissions it asks for.
 */
public final class MainContainerActivityHelper {

    private static final String TAG = "MainContainerHelper";
    /**
     * The configuration group that lists the tabs.
     */
    private static final String GROUP_ITEMS = "items";
    /** The request code of the permissions the container asks for. */
    public static final int REQUEST_PERMISSION = 2322;
    /**
     * Bounds and fallback of the badge text size that dealWithFontSize applies.
     */
    private static final float MIN_FONT_SIZE = 8f;
    private static final float MAX_FONT_SIZE = 14f;
    private static final float DEFAULT_FONT_SIZE = 10f;

    private MainContainerActivityHelper() {
    }

    /**
     * The tabs of the page ("tab" is the main one): each item of its configuration, with its text,
     * page (and parameters), the page's container class and its icons.
     */
    public static ArrayList<TabItemInfo> getMainAcTabInfo(Context context, String pageId) {
        // An empty list, never null, when the page has no configuration.
        ArrayList<TabItemInfo> tabs = new ArrayList<TabItemInfo>();
        IConfigBean bean = AppFactory.instance().getConfigManager().getPageConfigBean(pageId);
        if (bean == null) {
            Logger.w(TAG, "no configuration of page " + pageId);
            return tabs;
        }
        int count = bean.getGroupItemCount(GROUP_ITEMS);
        for (int i = 0; i < count; i++) {
            String page = bean.getProperty(GROUP_ITEMS, i, MainContainerConstant.KEY_CONFIG_PAGE);
            // Items without a page are skipped, so tab positions can differ from item indexes: of
            // items 0, 1 and 2, with item 1 empty, items 0 and 2 become tabs 0 and 1.
            if (TextUtils.isEmpty(page)) {
                continue;
            }
            Map<String, Object> param = bean.getPropertyMap(GROUP_ITEMS, i, MainContainerConstant.KEY_CONFIG_PARAM);
            // The item's parameters are appended to its page as a query, for example page "p" with
            // {a=1} becomes "p?a=1".
            PageUri pageUri = new PageUri(MainComponentUtils.parseMap2UriStr(param, page));
            // The page is resolved here, while the tabs are built, so its wrapper is ready before
            // the tab is shown.
            PageWrapper wrapper = AppFactory.instance().getPage(context, pageUri);
            String image = bean.getProperty(GROUP_ITEMS, i, MainContainerConstant.KEY_CONFIG_IMAGE);
            String imageSelected = bean.getProperty(GROUP_ITEMS, i, MainContainerConstant.KEY_CONFIG_IMAGE_SELECTED);
            // The tab switches unless the item's property is exactly "true"; a missing value or
            // any other value keeps switching on.
            boolean switchTab = !"true".equals(bean.getProperty(GROUP_ITEMS, i, MainContainerConstant.KEY_CONFIG_NOT_SWITCH_TAB));
            // The tab id is the page url with its parameters.
            tabs.add(new TabItemInfo(bean.getProperty(GROUP_ITEMS, i, MainContainerConstant.KEY_CONFIG_TEXT),
                    pageUri.getPageUrl(), pageUri, wrapper, image, imageSelected,
                    getDrawableId(context, image), getDrawableId(context, imageSelected), switchTab));
        }
        return tabs;
    }

    /** The drawable of an image file name of the configuration ("a_b.png" is R.drawable.a_b), or 0. */
    private static int getDrawableId(Context context, String image) {
        if (TextUtils.isEmpty(image)) {
            return 0;
        }
        int dot = image.lastIndexOf('.');
        // Only the last extension is dropped, and only after the first character: "a_b.png" gives
        // "a_b", while ".png" stays ".png".
        String name = dot > 0 ? image.substring(0, dot) : image;
        // getIdentifier gives 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static ColorStateList createColorStateList(int normal, int pressed) {
        // The first matching state set wins: pressed, then selected, share the pressed colour, and
        // the empty set matches any state, so normal has to come last.
        int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};
        return new ColorStateList(states, new int[]{pressed, pressed, normal});
    }

    /** A badge text size (dp) within what the tab bar can show. */
    public static float dealWithFontSize(float size) {
        // Zero or negative gives 10, and any other size is clamped to 8..14: 20 gives 14, 6 gives
        // 8 and 12 stays 12.
        if (size <= 0) {
            return DEFAULT_FONT_SIZE;
        }
        return Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
    }

    public static boolean isDrawableResValid(Context context, int resId) {
        if (resId <= 0) {
            return false;
        }
        try {
            // getResourceName throws for an id that names nothing, so a positive but unknown id
            // still gives false.
            context.getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static IBadget getIBadgetByComId(String comId) {
        if (TextUtils.isEmpty(comId)) {
            return null;
        }
        ComponentBase component = AppFactory.instance().getComponent(comId);
        // Components that do not implement IBadget give null, as does an unknown id.
        return component instanceof IBadget ? (IBadget) component : null;
    }

    public static IBadget getIBadgetByPageUri(PageUri pageUri) {
        // The badge's component is the one named as the page's plugin.
        return pageUri == null ? null : getIBadgetByComId(pageUri.getPlugin());
    }

    /** Reports the page's start to the analytics once the container is in front. */
    public static void dealWithAfterOnResume(Activity activity, List<ITabInfo> tabs, boolean useDataAnalytics, String pageName) {
        // Nothing is sent unless analytics are on; then the page start is sent before the resume
        // event.
        if (useDataAnalytics) {
            MainComponentUtils.sentDataAnalyticsEvent(activity, "onPageStart", pageName);
            MainComponentUtils.sentDataAnalyticsEvent(activity, "onresume", null);
        }
    }

    /** Asks for the permissions the app lacks; the listener hears at once when it has them all. */
    public static Subscription requestPermission(final Activity activity, final OnPermissionResultListener listener, String... permissions) {
        // With no scheduler the chain runs at once on the caller's thread: the filter keeps the
        // permissions not yet granted, and toList emits them as one list.
        return Observable.from(permissions)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String permission) {
                        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
                    }
                })
                .toList()
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> missing) {
                        // The listener is called only when nothing is missing; otherwise the
                        // system dialog opens, and its answer reaches the activity's
                        // onRequestPermissionsResult under REQUEST_PERMISSION rather than this
                        // listener.
                        if (missing.isEmpty()) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION);
                        }
                    }
                });
    }
}
