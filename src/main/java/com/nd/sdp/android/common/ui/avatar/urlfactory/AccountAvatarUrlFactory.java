/*
 * Builds account avatar URLs from the UC base URL stored in GlobalHttpConfig under a fixed key. It
 * appends a person_accounts path for the given id, a size derived from the requested width, and an
 * ext value from Utils.
 */
package com.nd.sdp.android.common.ui.avatar.urlfactory;

import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

public class AccountAvatarUrlFactory implements UrlFactory {

    private static final String TAG = "AccountAvatarUrlFactory";

    /**
     * Returned by getId as this factory's identifier.
     */
    public static final String ID = "com.nd.sdp.common.avatar.account";

    public AccountAvatarUrlFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUrl(String mid, int width) {
        String baseUrl = getUcBaseUrl();
        String sizeParam = "size=" + Utils.getSizeFromWidth(width);
        // When the base URL is missing, getUcBaseUrl returns empty, so the result is a relative
        // path starting with person_accounts/.
        String retUrl = baseUrl + "person_accounts/" + mid + "/avatar_url?" + sizeParam + "&ext=" + Utils.ext();
        return retUrl;
    }

    private static String getUcBaseUrl() {
        String ucUrl = "";
        final String contentDown = "UCBaseUrlV10";
        final Object ucBaseUrl = GlobalHttpConfig.getArgument(contentDown);
        if (ucBaseUrl == null) {
            Logger.e(TAG, "ContentDownBaseUrl 为空");
        } else {
            ucUrl = ucBaseUrl.toString();
        }
        return ucUrl;
    }

    @Override
    public String getId() {
        return AccountAvatarUrlFactory.ID;
    }

}
