/*
 * Static helpers for the user-info view: building request URLs from a template and a parameter
 * map, converting SMUserInfos into DMUserInfo records that carry DBUserInfo items, filling or
 * checking display names, checking each item by its type, and tracking a data status per uid.
 * sm2dm is the main conversion path. It filters items through isDataValid and stamps each item
 * with the string flat builds from the extra parameters. In debuggable builds, server-data
 * problems found by isDataError and handleNickName throw UIVUnCatchableException; other builds
 * only log them and carry on.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.R;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMFilter;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UIVSUtil {

    public UIVSUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A key is consumed when its name appears anywhere in the path: any ${name} placeholder is
     * replaced with its value, and the key is removed through the key-set iterator, which also
     * removes it from the caller's map. The remaining pairs become query parameters, e.g.
     * /u/${uid} with {uid=5, lang=en} gives /u/5?lang=en.
     */
    public static String bindParam(String path, Map<String, String> params) {
        Set<String> paramKeys = params.keySet();
        for (Iterator<String> iterator = paramKeys.iterator(); iterator.hasNext();) {
            String pName = iterator.next();
            if (path.indexOf(pName) >= 0) {
                path = path.replaceAll(String.format("\\$\\{%s\\}", pName), params.get(pName));
                iterator.remove();
            }
        }
        StringBuilder builder = new StringBuilder(path);
        // Uses & when the path already has a query string, otherwise ?.
        if (path.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        for (String pName : paramKeys) {
            builder.append(pName).append("=").append(params.get(pName)).append("&");
        }
        path = builder.toString();
        // Drops the one trailing separator, which is either the last & from the loop or the lone ?
        // or & when no key was left.
        if (path.endsWith("?") || path.endsWith("&")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Builds one DMUserInfo per SMUserInfo. Each valid SMInfo becomes a DBUserInfo whose position
     * is its index i in the original list, so skipped items leave gaps in the numbering.
     */
    public static List<DMUserInfo> sm2dm(String component, Map<String, String> extParam, SMUserInfos userInfos) {
        List<DMUserInfo> dmUserInfos = new ArrayList<>();
        for (SMUserInfo userInfo : userInfos.getSMUserInfos()) {
            long userId = userInfo.getUserId();
            List<SMInfo> smInfoList = userInfo.getSMInfos();
            List<DBUserInfo> dbUserInfoList = new ArrayList<>();
            long updateTime = 0L;
            for (int i = 0; i < smInfoList.size(); i++) {
                SMInfo smInfo = smInfoList.get(i);
                SMFilter filter = smInfo.getFilter();
                boolean dataIsValid = isDataValid(smInfo);
                if (dataIsValid) {
                    // updateTime is seeded only when item 0 is valid. If item 0 was skipped, it
                    // stays 0 and the min keeps it 0 for positive timestamps, so the fallback
                    // below sets the current time. E.g. timestamps 300 and 200 give 200, but with
                    // item 0 invalid the result is now.
                    if (i == 0) {
                        updateTime = smInfo.getCacheTimestamp();
                    }
                    updateTime = Math.min(updateTime, smInfo.getCacheTimestamp());
                    DBUserInfo dbUserInfo = new DBUserInfo(
                            smInfo.getId(),
                            smInfo.getErrorCode(),
                            i,
                            component,
                            userId,
                            filter.getType(),
                            filter.getText(),
                            smInfo.getSourceType(),
                            filter.getDentryId(),
                            filter.getFontSize(),
                            filter.getIconSize(),
                            filter.getFgColor(),
                            filter.getBgColor(),
                            filter.getMask(),
                            filter.isMono(),
                            filter.isAuto(),
                            filter.getOverflow(),
                            filter.getRowLimit(),
                            filter.isHasLink(),
                            filter.getLink(),
                            smInfo.getCacheTimestamp(),
                            UIVSUtil.flat(extParam)
                    );
                    dbUserInfoList.add(dbUserInfo);
                }
            }
            // A user with no valid items, or a zero result, gets the current time, so the record
            // reads as fresh.
            if (updateTime == 0) {
                updateTime = System.currentTimeMillis();
            }
            // New records start unprocessed, with status 0 and request source type normal.
            DMUserInfo dmUserInfo = new DMUserInfo(component, userId, extParam, dbUserInfoList, updateTime,
                    false, 0, "normal");
            dmUserInfos.add(dmUserInfo);
        }
        return dmUserInfos;
    }

    /**
     * Changes the DBUserInfo items in place. For records not yet processed, an empty NAME text is
     * filled from the name cache by uid. For processed records an empty NAME is an error:
     * debuggable builds throw, and other builds log it and show the uid as the text.
     */
    public static void handleNickName(List<DMUserInfo> userInfos, INameCache nameCache, Context context) {
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }
        for (DMUserInfo userInfo : userInfos) {
            List<DBUserInfo> dbUserInfos = (List<DBUserInfo>) userInfo.getUserInfoItemList();
            if (!userInfo.hasProcessed()) {
                for (DBUserInfo info : dbUserInfos) {
                    String type = info.getType();
                    if ("NAME".equals(type)) {
                        if (EntStringUtil.isEmpty(info.getText())) {
                            info.setText(nameCache.getName(info.getUid()));
                        }
                    }
                }
            } else {
                for (DBUserInfo info : dbUserInfos) {
                    String type = info.getType();
                    if ("NAME".equals(type)) {
                        if (EntStringUtil.isEmpty(info.getText())) {
                            String err = context.getString(R.string.uivs_error_after_process_name_empty);
                            if (isApkDebugger()) {
                                throw new UIVUnCatchableException(err);
                            }
                            Log.e("UserInfoView", err);
                            info.setText(String.valueOf(info.getUid()));
                        }
                    }
                }
            }
        }
    }

    public static String flat(Map<String, String> map) {
        if (map == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        Set<String> keys = map.keySet();
        List<String> keyList = new ArrayList<>(keys);
        Collections.sort(keyList);
        for (String key : keyList) {
            String value = map.get(key);
            builder.append(key).append("@@").append(value).append("@@");
        }

        return builder.toString();
    }

    public static boolean validateUid(long uid) {
        return uid > 0L;
    }

    public static boolean validateCount(int count) {
        return count > 0;
    }

    /**
     * Joins the uids with single spaces and no trailing separator; an empty list gives an empty
     * string.
     */
    @NonNull
    public static String getUidStrings(List<StatusUid> uids) {
        final StringBuilder sb = new StringBuilder();
        for (Iterator<StatusUid> iterator = uids.iterator(); iterator.hasNext();) {
            final StatusUid statusUid = iterator.next();
            final Long uid = statusUid.getUid();
            sb.append(uid);
            if (iterator.hasNext()) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * An app language of default defers to the system language from ConfigUtils. Any part from the
     * first hyphen on is dropped, so zh-CN becomes zh.
     */
    public static String getLanguage() {
        String language = AppFactory.instance().getIApfApplication().getAppLanguage();
        if (language.equals("default")) {
            language = ConfigUtils.getCurrentSystemLanguage(true);
        }
        if (language.contains("-")) {
            language = language.substring(0, language.indexOf("-"));
        }
        return language;
    }

    /**
     * Any nonzero error code rejects the item. Otherwise each type needs its own fields: text for
     * LABEL, TEXT and ORG_USER_CODE; text, a dentry id and a positive icon size for ICON_TEXT; a
     * dentry id and a positive icon size for BIRTHDAY and ICON; a positive icon size for AVATAR.
     * Every other type, NAME included, passes.
     */
    public static boolean isDataExtValid(DBUserInfo info) {
        boolean valid = false;
        if (info.getErrorCode() != 0)
            return false;
        String type = info.getType();
        if ("LABEL".equals(type) || "TEXT".equals(type) || "ORG_USER_CODE".equals(type)) {
            if (!EntStringUtil.isEmpty(info.getText())) {
                valid = true;
            }
        } else if ("ICON_TEXT".equals(type)) {
            if (!EntStringUtil.isEmpty(info.getText())
                    && !EntStringUtil.isEmpty(info.getDentryId())
                    && isIconSizeValid(info.getIconSize())) {
                valid = true;
            }
        } else if ("BIRTHDAY".equals(type) || "ICON".equals(type)) {
            if (!EntStringUtil.isEmpty(info.getDentryId()) && isIconSizeValid(info.getIconSize())) {
                valid = true;
            }
        } else if ("AVATAR".equals(type)) {
            valid = isIconSizeValid(info.getIconSize());
        } else {
            valid = true;
        }

        return valid;
    }

    private static boolean isIconSizeValid(int iconSize) {
        return iconSize > 0;
    }

    /**
     * An item counts only if it and its filter are present and isDataError returns true, which
     * that method does for acceptable data.
     */
    private static boolean isDataValid(SMInfo smInfo) {
        return smInfo != null && smInfo.getFilter() != null && isDataError(smInfo);
    }

    private static boolean isDataError(@NonNull SMInfo smInfo) {
        boolean valid = true;
        // In debuggable builds a missing error code throws; elsewhere it is logged and sm2dm drops
        // the item.
        if (smInfo.getErrorCode() == Integer.MIN_VALUE) {  // 有可能拿不到 error_code
            valid = false;
            String err = "server not return error_code";
            if (isApkDebugger()) {
                throw new UIVUnCatchableException(err);
            }
            Log.e("UserInfoView", err);
        }
        return valid;
    }

    /**
     * Copies first, so later changes to the source list do not show through the read-only view.
     */
    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Returns null rather than an empty list when no uid has the given status; matches keep their
     * input order.
     */
    public static List<StatusUid> getStatusUidList(@NonNull List<StatusUid> uids, int status) {
        List<StatusUid> expiredUids = null;
        for (StatusUid uid : uids) {
            if (uid.getDataStatus() == status) {
                if (expiredUids == null) {
                    expiredUids = new ArrayList<>();
                }
                expiredUids.add(uid);
            }
        }
        return expiredUids;
    }

    /**
     * For every record, replaces each StatusUid with a matching uid in place: status 1 when the
     * record's updateTime is older than timestamp, else 2. Entries are rebuilt through
     * StatusUid.Builder and written back with set, so uids must allow set. If several records
     * share a uid, the last one in usersInfo decides its status.
     */
    public static void changeUidStatus(List<StatusUid> uids, List<DMUserInfo> usersInfo, long timestamp) {
        for (DMUserInfo userInfo : usersInfo) {
            if (userInfo.getUpdateTime() < timestamp) {
                for (int i = 0; i < uids.size(); i++) {
                    StatusUid uid = uids.get(i);
                    if (uid.getUid() == userInfo.getUid()) {
                        StatusUid.Builder builder = new StatusUid.Builder(uid);
                        builder.setStatus(1);
                        uid = builder.createStatusUid();
                        uids.set(i, uid);
                    }
                }
            } else {
                for (int i = 0; i < uids.size(); i++) {
                    StatusUid uid = uids.get(i);
                    if (uid.getUid() == userInfo.getUid()) {
                        StatusUid.Builder builder = new StatusUid.Builder(uid);
                        builder.setStatus(2);
                        uid = builder.createStatusUid();
                        uids.set(i, uid);
                    }
                }
            }
        }
    }

    /**
     * Returns new DMUserInfo objects that carry the given status and keep each record's own
     * request source type; the input records are not changed here.
     */
    public static List<DMUserInfo> setDMUserInfoStatus(List<DMUserInfo> usersInfo, int status) {
        List<DMUserInfo> midUserInfoList = new ArrayList<>();
        for (DMUserInfo userInfo : usersInfo) {
            DMUserInfo info = setDMStatusRequestSourceType(userInfo,status,userInfo.getRequestSourceType());
            midUserInfoList.add(info);
        }
        return midUserInfoList;
    }

    /**
     * Copies every field except status and request source type, which take the given values.
     */
    public static DMUserInfo setDMStatusRequestSourceType(DMUserInfo dmUserInfo,@Const.DataCallbackStatusEnum int status,String requestSourceType){
        return new DMUserInfo(dmUserInfo.getComponentId(),
                dmUserInfo.getUid(),
                dmUserInfo.getExtraParam(),
                dmUserInfo.getUserInfoItemList(),
                dmUserInfo.getUpdateTime(),
                dmUserInfo.hasProcessed(),status,requestSourceType);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the host application. Any exception while reaching the
     * application info counts as a non-debuggable build, so the strict checks fall back to
     * logging.
     */
    private static boolean isApkDebugger() {
        try {
            ApplicationInfo info= AppFactory.instance().getIApfApplication().getApplicationContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
