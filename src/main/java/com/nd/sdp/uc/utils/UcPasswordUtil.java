/*
 * Checks passwords against a strength level read from the login page config and returns string
 * resource ids for messages. checkPasswordStrength scores a password by how many of digits,
 * letters and listed punctuation it contains. checkPassword applies length rules and then either
 * that score or a fixed blacklist, depending on the required level, and returns 0 when the
 * password passes. The regex helpers all go through isMatch, which needs the whole string to
 * match.
 */
package com.nd.sdp.uc.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UcPasswordUtil {
    /**
     * Levels are compared numerically, so LOW < MIDDLE < STRONG must hold.
     */
    public static int PASSWORD_LOW = 0;
    public static int PASSWORD_MIDDLE = 1;
    public static int PASSWORD_STRONG = 2;

    private static final String[] PASSWORD_BLACK_LIST = {"123456", "654321", "111111", "aaaaaa"};

    public UcPasswordUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int checkPasswordStrength(String password) {
        int resultLevel = PASSWORD_LOW;
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            return resultLevel;
        }
        int hitCount = 0;
        if (hasDigit(password)) {
            hitCount++;
        }
        if (hasLetter(password)) {
            hitCount++;
        }
        if (hasSpecialCharacter(password)) {
            hitCount++;
        }
        // No category or one stays LOW; for example "abcd1234" hits two and is MIDDLE, while
        // "abcd123!" hits three and is STRONG.
        if (hitCount == 2) {
            resultLevel = PASSWORD_MIDDLE;
        } else if (hitCount == 3) {
            resultLevel = PASSWORD_STRONG;
        }
        return resultLevel;
    }

    public static int checkPassword(String password, int strength) {

        if (TextUtils.isEmpty(password)) {
            return R.string.uc_component_input_password;
        }

        // Any required level above LOW needs eight characters and a computed score at least that
        // high; the middle short-password message is used only when strength equals MIDDLE.
        if (strength >= PASSWORD_MIDDLE) {
            if (password.length() < 8) {
                return strength == PASSWORD_MIDDLE ? R.string.uc_component_password_too_short_middle : R.string.uc_component_password_too_short_strong;
            }

            if (checkPasswordStrength(password) < strength) {
                return R.string.uc_component_password_too_low;
            }
        } else {
            // LOW, or any lower value, needs only six characters and no exact blacklist match;
            // character classes are not checked on this path.
            if (password.length() < 6) {
                return R.string.uc_component_password_too_short_low;
            }
            // 黑名单校验
            if (isPasswordInBlackList(password)) {
                return R.string.uc_component_password_too_simple;
            }
        }
        // 0 means the password passed; any other value is a message resource id.
        return 0;
    }

    public static int checkPassword(String password) {

        int strength = getPasswordLevel();
        return checkPassword(password, strength);
    }

    public static int getPasswordTipResId(int level) {
        return (level >= PASSWORD_MIDDLE) ? R.string.uc_component_password_tip_middle : R.string.uc_component_password_tip_low;
    }

    public static int getPasswordTipResId() {
        int level = getPasswordLevel();
        return getPasswordTipResId(level);
    }

    /**
     * 字母、数字、常用标点符号
     */
    public static boolean isPasswordValid(String password) {

        // The whole password must be 6 to 32 characters, each a letter, a digit or one of the
        // listed ASCII and full-width punctuation marks.
        String regex = "^[a-zA-Z0-9\\-\\/\\:\\;\\(\\)\\¥\\￥\\@\\“\\”\\。\\、\\,\\?\\!\\.\\[\\]\\{\\}\\%\\^\\*\\+\\\\\\~\\#\\$\\&\\=\\_\\—\\|]{6,32}+$";
        return isMatch(password, regex);
    }

    public static boolean isPasswordInBlackList(String password) {
        boolean result = false;
        for (String black : PASSWORD_BLACK_LIST) {
            if (TextUtils.equals(password, black)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Falls back to LOW when the config manager, the login page bean or the password_level
     * property is absent.
     */
    public static int getPasswordLevel() {
        int level = PASSWORD_LOW;
        if (AppFactory.instance().getConfigManager() != null) {
            IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
            if (configBean != null) {
                level = configBean.getPropertyInt("password_level", PASSWORD_LOW);
            }
        }
        return level;
    }

    private static boolean hasDigit(String content) {

        // matches() needs the whole string to match, hence the .* on both sides of the searched
        // class.
        return isMatch(content, ".*\\d+.*");
    }

    private static boolean hasLetter(String content) {

        return isMatch(content, ".*[a-zA-Z]+.*");
    }

    private static boolean hasSpecialCharacter(String content) {

        String regex = ".*[\\-\\/\\:\\;\\(\\)\\¥\\￥\\@\\“\\”\\。\\、\\,\\?\\!\\.\\[\\]\\{\\}\\%\\^\\*\\+\\\\\\~\\#\\$\\&\\=\\_\\—\\|]+.*";
        return isMatch(content, regex);
    }

    private static boolean isMatch(String content, String regex) {
        boolean tag = false;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            tag = true;
        }
        return tag;
    }
}
