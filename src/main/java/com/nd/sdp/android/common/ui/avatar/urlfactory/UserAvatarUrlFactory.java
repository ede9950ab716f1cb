/*
 * Builds avatar URLs for user ids. The current user's URL comes from a storage path with the size
 * applied directly, and other users' URLs come from the account client's avatar address.
 */
package com.nd.sdp.android.common.ui.avatar.urlfactory;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;

/**
 * 用户头像
 */
public class UserAvatarUrlFactory implements UrlFactory {

    /**
     * NDAvatarDisplay.isSelf compares the view's factory tag with this value, so auto refresh
     * covers only this factory.
     */
    public static final String ID = "com.nd.sdp.common.avatar.user";

    public UserAvatarUrlFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUrl(String uId, int size) {
        boolean isCurUser = false;
        try {
            // If the current-user lookup throws, isCurUser stays false and the other-user URL is
            // returned.
            isCurUser = uId.equals(String.valueOf(UCManager.getInstance().getCurrentUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // uId must be numeric, since Long.parseLong throws NumberFormatException outside the try.
        String avatar = UCManager.getInstance().getAvatarWithUid(Long.parseLong(uId), null,
                Utils.getSizeFromWidth(size).getSize());
        String DFSAvatar = new UserAvatarDao().getRealAvatar(Long.parseLong(uId), null);
        return isCurUser ? ImageUrlFactory.realUrl().path(DFSAvatar).size(size).url()
                : ImageUrlFactory.appendUpon(avatar).ext().url();
    }

    @Override
    public String getId() {
        return ID;
    }
}
