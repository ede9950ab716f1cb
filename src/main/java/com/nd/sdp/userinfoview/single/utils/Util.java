/*
 * Helpers for the single user-info view. They size the icon and measure text from a DBUserInfo,
 * and join view ids into a string. getRequestsFromSourceData parses each stored info's "@@"-joined
 * extra params and feeds the keys to BufferUtil.infoKeys2requests. viewBindData pairs views with
 * infos by index and clears the views left over. getNoCacheItemIdList and
 * getNoNeedRefreshItemIdList are the two tests BufferUtil uses to find missing or out-of-date
 * items. triggerRefreshFinishEvent reports a finished refresh as an app event.
 */
package com.nd.sdp.userinfoview.single.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;

import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.EntUiUtil;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusInfoKey;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBUserData;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Util {

    private Util() {
    }

    /**
     * 获取头像大小,以像素为单位
     *
     * @param context  context
     * @param dbUserInfo dbUserInfo
     * @return size
     */
    public static int getIconSize(Context context, DBUserInfo dbUserInfo) {
        // Halves the stored icon size before converting it from dip to pixels.
        return EntUiUtil.dip2px(context, dbUserInfo.getIconSize() / 2);
    }

    /**
     * 获取文字最小宽度,若没有文字则为0, 以像素为单位
     *
     * @param tPaint paint
     * @param dbUserInfo dbUserInfo
     * @return text min width
     */
    public static float getTextMinWidth(TextPaint tPaint, DBUserInfo dbUserInfo) {
        // Measures only the first character plus "...", so text "Alice" is measured as "A..."; a
        // null info or empty text gives 0.
        return (dbUserInfo == null || TextUtils.isEmpty(dbUserInfo.getText())) ? 0 : tPaint.measureText(dbUserInfo.getText().substring(0, 1) + "...");
    }


    /**
     * Joins the ids of the views' Android views with commas; ids 5, 7 and 9 give "5,7,9", and a
     * null or empty collection gives "".
     */
    public static String getViewIdString(Collection<? extends UserInfoView> views) {
        String s = "";
        if (views != null) {
            for (Iterator<? extends UserInfoView> iterator = views.iterator(); iterator.hasNext(); ) {
                UserInfoView userInfoView = iterator.next();
                s += userInfoView.getView().getId();
                if (iterator.hasNext()) {
                    s += ",";
                }
            }
        }
        return s;
    }

    public static List<Request> getRequestsFromSourceData(List<DBUserInfo> dbUserInfoList) {
        List<StatusInfoKey> infoKeyList = new ArrayList<>();
        for (DBUserInfo dbUserInfo : dbUserInfoList) {
            String component = dbUserInfo.getComponentKey();
            long uid = dbUserInfo.getUid();
            String extParamString = dbUserInfo.getExtParamsString();
            // extParamToMap may return null, so the key can carry null extra params.
            InfoKey infoKey = new InfoKey(component, uid, extParamToMap(extParamString));
            // Every stored info is requested with data status 0 and source type "normal".
            StatusInfoKey statusInfoKey = new StatusInfoKey(infoKey, 0, "normal");
            infoKeyList.add(statusInfoKey);
        }
        return BufferUtil.infoKeys2requests(infoKeyList);
    }

    /**
     * 将extParamStr  解析到map
     * key和value通过"@@"连接
     */
    private static Map<String, String> extParamToMap(String extParamString) {
        if (!EntStringUtil.isEmpty(extParamString)) {
            // "a@@1@@b@@2" becomes {a=1, b=2}. A trailing key without a value is dropped, so
            // "a@@1@@b" becomes {a=1}. Because split drops trailing empty strings, "a@@" leaves
            // one piece and returns null.
            String[] keyValue = extParamString.split("@@");
            if (keyValue.length >= 2) {
                Map<String, String> paramMap = new HashMap<>();
                // The i + 1 bound makes sure every key read here has a value after it.
                for (int i = 0; i + 1 < keyValue.length; i += 2) {
                    paramMap.put(keyValue[i], keyValue[i + 1]);
                }
                return paramMap;
            }
        }
        return null;
    }

    /**
     * view1 view2 .... to dbUserInfo1 dbUserInfo2 ....
     *
     * @param views view列表
     * @param infos 信息列表
     */
    public static void viewBindData(@NonNull List<? extends UserInfoView> views, @NonNull List<DBUserInfo> infos) {
        // When there are at least as many infos as views, the surplus infos are ignored.
        if (infos.size() >= views.size()) {
            int size = views.size();
            for (int i = 0; i < size; i++) {
                UserInfoView userInfoView = views.get(i);
                // Each view must implement IUserInfoViewInternal, or this cast throws
                // ClassCastException.
                IUserInfoViewInternal internal = (IUserInfoViewInternal) userInfoView;
                Util.safeSetDbUser(internal, infos.get(i));
            }
        } else {
            // 重新渲染dbUser
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                UserInfoView userInfoView = views.get(i);
                IUserInfoViewInternal internal = (IUserInfoViewInternal) userInfoView;
                Util.safeSetDbUser(internal, infos.get(i));
            }
            // 清空多出的view的dbUser
            int d = views.size() - infos.size();
            // Clears the views from the end of the list; with 5 views and 3 infos, d is 2 and the
            // views at indices 4 and 3 get null. This direct call is not wrapped, so an exception
            // here propagates.
            for (int i = 0; i < d; i++) {
                ((IUserInfoViewInternal) views.get(views.size() - i - 1)).setDbUserInfo(null);
            }
        }
    }

    /**
     * Catches any Exception from setDbUserInfo and logs a warning, so one failing view does not
     * stop the rest of the binding loop.
     */
    private static void safeSetDbUser(IUserInfoViewInternal internal, DBUserInfo dbUserInfo) {
        try {
            internal.setDbUserInfo(dbUserInfo);
        } catch (Exception e) {
            ILog iLog = UserInfoViewDagger.instance.getUserInfoViewCmp().iLog();
            iLog.w("ViewManager", "safeSetDbUser " + EntLog.getMessage(e), e);
        }

    }

    /**
     * Sends the event with the keys result, uid and source_type, using the application context.
     */
    public static void triggerRefreshFinishEvent(boolean result, String uid, String sourceType) {
        MapScriptable resultMap = new MapScriptable();
        resultMap.put("result", result);
        resultMap.put("uid", uid);
        resultMap.put("source_type", sourceType);
        AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "userinfo_event_data_source_finish_refresh", resultMap);
    }

    /**
     * 需要刷新的项：更新时间早于time的用户数据的项id
     */
    public static List<String> getNoNeedRefreshItemIdList(List<DBUserData> userDataList, long time) {
        List<String> itemIdList = new ArrayList<>();
        for (DBUserData userData : userDataList) {
            // Strict comparison, so an item updated exactly at time is not listed.
            if (userData.getUpdateTime() < time) {
                itemIdList.add(userData.getItemId());
            }
        }
        return itemIdList;
    }

    /**
     * 没有缓存的项：itemIdList中没有用户数据的项id
     */
    public static List<String> getNoCacheItemIdList(List<String> itemIdList, List<DBUserData> userDataList) {
        // Works on a copy, so the caller's list is left unchanged. Each data entry removes one
        // matching id; for example, ["a","b","c"] with data only for "b" gives ["a","c"].
        List<String> noCacheItemIdList = new ArrayList<>(itemIdList);
        for (DBUserData userData : userDataList) {
            noCacheItemIdList.remove(userData.getItemId());
        }
        return noCacheItemIdList;
    }
}
