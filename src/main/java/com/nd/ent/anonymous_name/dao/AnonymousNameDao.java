/*
 * Looks up anonymous display names for user ids with a REST POST. The body is a JSON array of
 * {"user_id": n} objects, and the reply is parsed into UserIdNamesEntity, whose "items" list is
 * returned. The URI is rebuilt on every call from the manager singleton's current settings.
 */
package com.nd.ent.anonymous_name.dao;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.ent.anonymous_name.AnonymousNameManager;
import com.nd.ent.anonymous_name.entity.UserIdEntity;
import com.nd.ent.anonymous_name.entity.UserIdNameEntity;
import com.nd.ent.anonymous_name.entity.UserIdNamesEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public final class AnonymousNameDao extends RestDao<Object> {

    private static final String GET_ANONYMOUS_NAME_URL = "/pages/users/actions/query?";

    public AnonymousNameDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds one UserIdEntity per uid, in list order, keeping duplicates; an empty list posts an
     * empty array. The returned list is whatever the server sent and can be null if the reply had
     * no "items" field.
     */
    public List<UserIdNameEntity> getAnonymousNameList(@NonNull List<Long> pUidList) throws DaoException {
        List<UserIdEntity> entityList = new ArrayList<>();
        for (long uid : pUidList) {
            UserIdEntity entity = new UserIdEntity(uid);
            entityList.add(entity);
        }

        UserIdNamesEntity nameListEntity = post(getResourceUri(), entityList, null, UserIdNamesEntity.class);
        return nameListEntity.getIdNameEntityList();
    }

    /**
     * Wraps one uid in a list. Example: for uid 42, an empty or null result gives "42". Otherwise
     * it gives the first entry's name, which is null if that entry had no "name".
     */
    public String getAnonymousName(long pUid) throws DaoException {
        List<Long> idList = new ArrayList<>(1);
        idList.add(pUid);

        List<UserIdNameEntity> nameList = getAnonymousNameList(idList);
        if (nameList == null || nameList.isEmpty()) {
            return String.valueOf(pUid);
        }

        return nameList.get(0).getName();
    }

    @Override
    protected String getResourceUri() {
        // With host "h", biz type "b" and realm "r" this gives
        // "h/pages/users/actions/query?biz_type=b&realm=r".
        StringBuilder uri = new StringBuilder(AnonymousNameManager.getInstance().getHostUrl() + GET_ANONYMOUS_NAME_URL);
        // The "&" is added only together with biz_type, so an empty biz type gives
        // "h/pages/users/actions/query?realm=r".
        if (!TextUtils.isEmpty(AnonymousNameManager.getInstance().getBizType())) {
            uri.append("biz_type=").append(AnonymousNameManager.getInstance().getBizType()).append("&");
        }
        uri.append("realm=").append(AnonymousNameManager.getInstance().getRealm());
        return uri.toString();
    }
}
