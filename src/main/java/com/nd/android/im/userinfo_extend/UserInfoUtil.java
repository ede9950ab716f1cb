/*
 * Static helpers for user profile data. getDisplayName picks the first non-empty name in a fixed
 * order: nickname, then real name or pinyin depending on the accept-language, then the org user
 * code when a config flag allows it, then the uid. The isBirthdayToday overloads compare an "M-D"
 * birthday string with a given time, or with the current user's server time. That comparison uses
 * the Gregorian or the lunar calendar, depending on the user's extended info.
 */
package com.nd.android.im.userinfo_extend;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.calendar.LunarCalendar;
import com.nd.sdp.im.common.utils.calendar.LunarUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.social3.org.UserInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息工具类
 */
public class UserInfoUtil {
    public static final String IM_COMPONENT_ID = "com.nd.social.im";
    public UserInfoUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String getAcceptLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }
    private static IConfigBean getPageConfig(String page) {
        return AppFactory.instance().getConfigManager().getPageConfigBean(page);
    }
    private static ComponentBase getImComponent() {
        return AppFactory.instance().getComponent(IM_COMPONENT_ID);
    }
    private static IConfigBean getImComponentConfig() {
        return getImComponent() == null ? null : getImComponent().getComponentConfigBean();
    }

    /**
     * Page config takes precedence over IM component config, which takes precedence over the
     * default. For example, page value "false" returns false at once, while an empty page value
     * falls through to the component's setting, or to defaultValue.
     */
    private static boolean getConfigBoolean(String page, String key, boolean defaultValue) {
        IConfigBean config = getPageConfig(page);
        if (config != null) {
            String value = config.getProperty(key, "");
            if(!TextUtils.isEmpty(value)) {
                // Case-sensitive match, so any non-empty value other than exactly "true" (for
                // example "TRUE" or "1") gives false.
                defaultValue = TextUtils.equals("true", value);
                return defaultValue;
            }
        }
        config = getImComponentConfig();
        if (config != null) {
            defaultValue = config.getPropertyBool(key, defaultValue);
        }
        return defaultValue;
    }

    private static boolean isOrgCodeVisible() {
        // Defaults to showing org codes when neither config sets the key.
        return getConfigBoolean("cmp://com.nd.social.im/org_tree", "im_org_code_visable", true);
    }

    /**
     * 获取用户的呈现显示名字，依次是
     * <ul>
     *   <li>昵称</li>
     *   <li>根据语言的真名或拼音</li>
     *   <li>组织通讯录中的通讯号码</li>
     *   <li>数字id</li>
     * </ul>
     * @param info 用户信息
     * @return 显示名字
     */
    @Nullable
    public static String getDisplayName(UserInfo info) {
        if (info == null) {
            return null;
        }
        String name = info.getNickName();
        if (TextUtils.isEmpty(name)) {
            // The locale prefix chooses the field: "zh-CN" reads the real name, while "en-US"
            // reads the pinyin form.
            if (getAcceptLanguage().startsWith("zh")) {
                name = info.getRealName();
            } else {
                name = info.getRealNamePinyin();
            }
            if (TextUtils.isEmpty(name)) {
                if (isOrgCodeVisible()) {
                    name = info.getOrgUserCode();
                }
                if (TextUtils.isEmpty(name)) {
                    // The uid as text is the last fallback, used when nickname, localized name and
                    // (visible) org code are all empty.
                    name = String.valueOf(info.getUid());
                }
            }
        }
        return name;
    }

    private static String getBirthday(UserInfo info) {
        return info == null || info.getExtInfo() == null ? null: (String)info.getExtInfo().get("birthday");
    }

    private static long getCurrentServiceTime() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // With no logged-in user this returns 0, so the comparison is made against the epoch.
        return user == null ? 0 : user.getServiceTime();
    }
    /**
     * 判断用户是否今天生日 (自动获取当前服务器时间)
     * @param isLunar 是否农历
     * @param birthday 生日
     * @return 今天生日返回true, 否则返回false
     */
    public static boolean isBirthdayToday(String birthday, boolean isLunar) {
        return isBirthdayToday(getCurrentServiceTime(), birthday, isLunar);
    }

    /**
     * 判断用户是否今天生日
     * @param sysTime 自定义当前时间
     * @param birthday 生日
     * @param isLunar 是否农历
     * @return 今天生日返回true, 否则返回false
     */
    public static boolean isBirthdayToday(long sysTime, String birthday, boolean isLunar) {
        boolean todayBirth = false;
        if (!TextUtils.isEmpty(birthday)) {
            // Expects month first, as in "3-15" giving month 3 and day 15. Parts after the second
            // are ignored, so a year-first "1990-03-15" yields month 1990, which never matches.
            String []birth = birthday.split("-");
            if (birth.length < 2) {
                Logger.w("isBirthdayToday", "user birth " + birthday);
            }else{
                // The -1 default marks a part that could not be parsed; such input is logged and
                // treated as not a birthday.
                int month = StringUtils.parseStringToInt(birth[0], -1); // birth is error format, go around
                int day = StringUtils.parseStringToInt(birth[1], -1);

                if (month == -1 || day == -1) {
                    Logger.w("isBirthdayToday", "user birth " + birthday);
                }else {
                    if (!isLunar) {
                        // Uses the device's default time zone to split sysTime into month and day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(sysTime);
                        // Calendar.MONTH counts from 0, hence the +1; a sysTime on March 15 gives
                        // MONTH 2, compared as 3.
                        if (calendar.get(Calendar.DAY_OF_MONTH) == day
                                && calendar.get(Calendar.MONTH) + 1 == month) {
                            todayBirth = true;
                        }
                    } else {
                        LunarCalendar calendar = LunarUtils.getLunarCalendar(new Date(sysTime));
                        // Lunar month and day are compared directly, without the +1 offset used on
                        // the Gregorian path.
                        if (calendar.getDay() == day && calendar.getMonth() == month) {
                            todayBirth = true;
                        }
                    }
                }
            }
        }

        return todayBirth;
    }

    /**
     * 判断用户是否今天生日 (自动获取当前服务器时间)
     * @param user 用户信息
     * @return 今天生日返回true, 否则返回false
     */
    public static boolean isBirthdayToday(UserInfo user) {
        return isBirthdayToday(getCurrentServiceTime(), user);
    }

    /**
     * 判断用户是否今天生日
     * @param sysTime 自定义当前时间
     * @param user 用户信息
     * @return 今天生日返回true, 否则返回false
     */
    public static boolean isBirthdayToday(long sysTime, UserInfo user) {
        if (user == null) {
            return false;
        }
        String birthday = getBirthday(user);
        // Only birthday_type 1 selects the lunar calendar; a missing key or any other value uses
        // the Gregorian one.
        int birthdayType = 0;
        if (user.getExtInfo() != null && user.getExtInfo().containsKey("birthday_type")) {
            birthdayType = (Integer) user.getExtInfo().get("birthday_type");
        }
        return isBirthdayToday(sysTime, birthday, birthdayType == 1);
    }

}
