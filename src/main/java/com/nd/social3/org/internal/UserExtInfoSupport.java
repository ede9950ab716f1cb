/*
 * Fills in the display name of user infos, for a single user or a list, from the nick name, the
 * localized real name, the org user code or the uid; only UserInfoInternal instances are changed.
 */
package com.nd.social3.org.internal;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.utils.Util;

import java.util.List;

public class UserExtInfoSupport {
    public UserExtInfoSupport() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void supportUserExtInfo(Context context, List<UserInfo> users) {
        // A null or empty list is left untouched; otherwise each element is updated in place.
        if (users != null && users.size() > 0) {
            for (UserInfo user : users) {
                supportDisplayName(context, user);
            }
        }

    }

    public static void supportUserExtInfo(Context context, UserInfo user) {
        supportDisplayName(context, user);
    }

    // Display name falls back from nick name to real name (or pinyin), then org user code, then uid
    private static void supportDisplayName(Context context, UserInfo user) {
        // Other UserInfo implementations are skipped, and no display name is set on them.
        if (user instanceof UserInfoInternal) {
            UserInfoInternal innerUser = (UserInfoInternal)user;
            String nickName = innerUser.getNickName();
            if (nickName != null && nickName.length() > 0) {
                innerUser.setDisplayName(nickName);
            } else {
                String realName;
                // Chinese locales, as judged by Util.isZh, use the real name, and other locales
                // use its pinyin form.
                if (Util.isZh(context)) {
                    realName = innerUser.getRealName();
                } else {
                    realName = innerUser.getRealNamePinyin();
                }

                String orgUserCode;
                if (realName != null && realName.length() > 0) {
                    innerUser.setDisplayName(realName);
                } else {
                    orgUserCode = innerUser.getOrgUserCode();
                    if (orgUserCode != null && orgUserCode.length() > 0) {
                        innerUser.setDisplayName(orgUserCode);
                    } else {
                        // The last resort is the uid as a decimal string, so uid 1024 gives
                        // "1024".
                        innerUser.setDisplayName("" + innerUser.getUid());
                    }
                }
            }
        }

    }
}
