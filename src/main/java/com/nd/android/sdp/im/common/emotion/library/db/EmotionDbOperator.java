/*
 * Looks up installed emotion packages for the signed-in user through InstalledEmotionDao, passing
 * the application context, the current user id string and the app environment on every call. A
 * single lazily created instance is shared. It holds no state, so each query reads the store
 * afresh.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.InstalledEmotionDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

public class EmotionDbOperator {

    private static EmotionDbOperator INSTANCE;

    public static EmotionDbOperator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EmotionDbOperator();
        }
        return INSTANCE;
    }

    private EmotionDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored position of the package with this id, as InstalledEmotionDao reports it.
     */
    public int getOrderByGroupId(String pGroupId) {
        return InstalledEmotionDao.getPositionByPkgId(AppContextUtils.getContext(), ImUtil.getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment(), pGroupId);
    }

    public long getCreateTimeByGroupId(String pGroupId) {
        return InstalledEmotionDao.getCreateTimeByPkgId(AppContextUtils.getContext(), ImUtil.getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment(), pGroupId);
    }

    public String getUserEmotionFolders() {
        String folder =  InstalledEmotionDao.getUserEmotionAbsPath(AppContextUtils.getContext(), ImUtil.getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment());
        // Null from the DAO becomes an empty string, so callers never receive null here.
        if (folder == null) {
            folder = "";
        }
        return folder;
    }

    public String[] getUserEmotionPkgs() {
        // Returns the DAO's package ids unchanged.
        return InstalledEmotionDao.getUserEmotionPkgIds(AppContextUtils.getContext(), ImUtil.getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment());
    }
}
