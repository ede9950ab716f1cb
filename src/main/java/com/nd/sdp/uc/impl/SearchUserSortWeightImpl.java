/*
 * Scores how well a user matches a search key, so that results can be ordered. Each field chosen
 * by the pipe-separated filter is scored by where and how much of it the key covers. The best
 * field score is kept, and a penalty is then added for users whose work status marks them as
 * having left.
 */
package com.nd.sdp.uc.impl;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.ATTFilter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Calendar;

/**
 * 搜索用户排序权重实现
 */
public class SearchUserSortWeightImpl implements UserSortWeight {
    private static final String TAG = "SearchUserSortWeight";

    /**
     * Caches the year from the first getCurrentYear call for the rest of the process, with 0
     * meaning not yet computed.
     */
    private static int sCurrentYear = 0;

    @Override
    public int sortWeight(User user, String key, String filter) {
        int result = -1;
        String[] filters;

        if (TextUtils.isEmpty(filter)) {
            // An empty or null filter scores the user name, organization user code, real name and
            // nick name fields.
            filters = "user_name|org_user_code|real_name|nick_name".split("\\|");
        } else {
            filters = filter.split("\\|");
        }

        // Tokens that match no ATTFilter value are ignored. If no field matches, the score stays
        // -1 before the work-status penalty.
        for (String f : filters) {
            if (ATTFilter.UserName.getValue().equals(f)) {
                result = Math.max(result, sortWeight(user.getUserName(), key));
            } else if (ATTFilter.OrgUserCode.getValue().equals(f)) {
                String orgUserCode = MapHelper.getStringValueByKey(user.getOrgExInfo(), "org_user_code", "");
                result = Math.max(result, sortWeight(orgUserCode, key));
            } else if (ATTFilter.NickName.getValue().equals(f)) {
                result = Math.max(result, sortWeight(user.getNickName(), key));
                result = Math.max(result, sortWeight(user.getNickNameShort(), key));
                result = Math.max(result, sortWeight(user.getNickNameFull(), key));
            } else if (ATTFilter.RealName.getValue().equals(f)) {
                String orgRealName = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name", "");
                String orgRealNameShort = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_short", "");
                String orgRealNameFull = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_full", "");
                result = Math.max(result, sortWeight(orgRealName, key));
                result = Math.max(result, sortWeight(orgRealNameShort, key));
                result = Math.max(result, sortWeight(orgRealNameFull, key));
            }
        }
        // The work-status adjustment is added after taking the best field score, so a user who has
        // left ranks below matching active users.
        result += sortWeightWorkStatus(user);

        Logger.d(TAG, user.getUid() + " sortWeight=" + result);
        return result;
    }

    /**
     * Parses the part before the first '-' as the year. For example "YYYY-MM-DD" gives its leading
     * four digits. A string with no '-', or with '-' as its first character, is parsed whole.
     */
    protected static int getYear(String date) {
        String result = date;
        if (!TextUtils.isEmpty(date)) {
            int index = date.indexOf('-');
            if (index >= 1) {
                result = date.substring(0, index);
            }
        }
        return StringUtils.stringToInt(result);
    }

    /**
     * Double-checked under the class lock so the calendar is read once. The cached year does not
     * change if the process runs past a year boundary.
     */
    protected static int getCurrentYear() {
        if (0 == sCurrentYear) {
            synchronized (SearchUserSortWeightImpl.class) {
                if (0 == sCurrentYear) {
                    sCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
                }
            }
        }
        return sCurrentYear;
    }

    protected static int sortWeight(String text, String key) {

        int result = -1;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {
            text = text.toLowerCase();
            key = key.toLowerCase();
            int index = text.indexOf(key);
            if (index >= 0) {
                // The score favours a key that covers more of the text and matches earlier. For
                // example, key "li" in "lisa" gives 2*1000/4 - 0 = 500, and in "abli" gives 500 -
                // 2 = 498. A large index can push the score below zero, so it is clamped to 0,
                // keeping any match above the no-match value of -1.
                result = key.length() * 1000 / text.length() - index;
                if (result < 0) {
                    result = 0;
                }
            }
        }
        return result;
    }

    protected static int sortWeightWorkStatus(User user) {
        int result = 0;
        // work_status 2: user has left the organization
        if (MapHelper.getIntValueByKey(user.getOrgExInfo(), "work_status", 1) == 2) {
            result -= 1000;
            int orgLeaveYear = getYear(MapHelper.getStringValueByKey(user.getOrgExInfo(), "leave_date", ""));
            if (orgLeaveYear > 0) {
                // Users who left earlier get a bigger penalty. For example, leaving three years
                // before the current year gives -1000 - 30 = -1030. Without a parseable positive
                // leave year the penalty stays -1000.
                result = -1000 - (getCurrentYear() - orgLeaveYear) * 10;
            }
        }
        return result;
    }
}
