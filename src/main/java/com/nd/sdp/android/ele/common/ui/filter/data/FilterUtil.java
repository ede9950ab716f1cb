/*
 * Opens the pages used to pick filter values and carries the picks back by broadcast. Every page
 * gets the button id and node id, the pair FilterTreeCache.getNode takes, either as Intent extras
 * or as query parameters. The built-in panel page also gets a title and optional OK and reset
 * labels. Results come back as broadcasts with fixed actions, carrying just the two ids from the
 * second-level page, or the ids plus a text and value from an outside page.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.android.ele.common.ui.filter.view.panel.PanelFilterActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class FilterUtil {

    private static final String ACTION_PANEL_FILTER_OK_PREFIX = "com.nd.sdp.android.sort.filter.OK_BTN_ID_";
    public static final String ACTION_NODE_SELECTED_IN_SECOND_PAGE = "com.nd.sdp.android.sort.filter.NODE_SELECTED_IN_2_PAGE";
    public static final String ACTION_NODE_SELECTED_IN_THIRD_PARTY_PAGE = "com.nd.sdp.android.sort.filter.NODE_SELECTED_IN_3_PAGE";
    public static final String ACTION_BLOCK_CALENDAR_PREFIX = "com.nd.sdp.android.sort.filter.BLOCK_CALENDAR_";

    public FilterUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gives each button its own action string, e.g. id 5 yields the prefix followed by "5".
     */
    public static String generatePanelFilterAction(int BTN_ID) {
        return ACTION_PANEL_FILTER_OK_PREFIX + BTN_ID;
    }

    /**
     * Names of the extras and query parameters shared by the senders and the opened pages.
     */
    public static final String BTN_ID = "btn_id";
    public static final String NODE_ID = "node_id";
    public static final String VALUE = "value";
    public static final String TITLE = "title";
    public static final String OK_BTN_TEXT = "ok_btn_text";
    public static final String RESET_BTN_TEXT = "reset_btn_text";
    public static final String TEXT = "text";

    public static void openFilterPage(Context context, int BTN_ID, int NODE_ID, String title) {
        // Passes null for both button labels.
        openFilterPageWithOkResetText(context, BTN_ID, NODE_ID, title, null, null);
    }

    public static void openFilterPageWithOkResetText(Context context, int BTN_ID, int NODE_ID,
                                                     String title, String okBtnText, String resetBtnText) {
        if (context != null) {
            Intent intent = new Intent(context, PanelFilterActivity.class);
            intent.putExtra(FilterUtil.BTN_ID, BTN_ID);
            intent.putExtra(FilterUtil.NODE_ID, NODE_ID);
            intent.putExtra(FilterUtil.TITLE, title);
            intent.putExtra(FilterUtil.OK_BTN_TEXT, okBtnText);
            intent.putExtra(FilterUtil.RESET_BTN_TEXT, resetBtnText);
            // Android requires NEW_TASK when context is not an Activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void open3rdPartyIntent(Context context, Intent intent, int BTN_ID, int NODE_ID) {
        if (context != null && intent != null) {
            try {
                // The caller's Intent gets the ids added in place; a failure to start it, such as
                // no matching activity, is printed and ignored.
                intent.putExtra(FilterUtil.BTN_ID, BTN_ID);
                intent.putExtra(FilterUtil.NODE_ID, NODE_ID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void open3rdPartyCmp(Context context, String cmp, int BTN_ID, int NODE_ID) {
        if (context != null && !TextUtils.isEmpty(cmp)) {
            // Adds "?" or "&" as needed before the ids: "page" becomes "page?btn_id=3&node_id=7",
            // "page?a=1" becomes "page?a=1&btn_id=3&node_id=7", and a trailing "?" or "&" is used
            // as it is.
            if (!cmp.contains("?")) {
                cmp += "?";
            } else if (!cmp.endsWith("&") && !cmp.endsWith("?")) {
                cmp += "&";
            }
            cmp += (FilterUtil.BTN_ID + "=" + BTN_ID + "&" + FilterUtil.NODE_ID + "=" + NODE_ID);
            // The finished cmp string is handed to AppFactory's page interface to open.
            AppFactory.instance().getIApfPage().goPage(context, cmp);
        }
    }

    /**
     * 把第三方筛选结果 ， 通过广播返回给筛选框
     */
    public static void sendBroadcastFrom3rdPartyPage(Context context, int BTN_ID, int NODE_ID, String text, String value) {
        // context must be non-null here.
        Intent intent = new Intent(ACTION_NODE_SELECTED_IN_THIRD_PARTY_PAGE);
        intent.putExtra(FilterUtil.BTN_ID, BTN_ID);
        intent.putExtra(FilterUtil.NODE_ID, NODE_ID);
        intent.putExtra(TEXT, text);
        intent.putExtra(VALUE, value);
        context.sendBroadcast(intent);
    }

    /**
     * 把第二级子条件筛选结果 ， 通过广播返回给筛选框
     */
    public static void sendBroadcastFromSecondPage(Context context, int BTN_ID, int NODE_ID) {
        // Only the two ids are sent, with no text or value.
        Intent intent = new Intent(ACTION_NODE_SELECTED_IN_SECOND_PAGE);
        intent.putExtra(FilterUtil.BTN_ID, BTN_ID);
        intent.putExtra(FilterUtil.NODE_ID, NODE_ID);
        context.sendBroadcast(intent);
    }
}
