/*
 * Looks up an institution through a search request built from an app id, an institution code and
 * an institution name. All three go into the query of the detail template, and the result is
 * cached under an expiry of 60*60*24. The one-argument overload searches by app id alone.
 */
package com.nd.social3.org.internal.http_dao.institution;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.InstitutionInfoInternal;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_APP_ID;
import static com.nd.social3.org.internal.common.Const.KEY_INST_CODE;
import static com.nd.social3.org.internal.common.Const.KEY_INST_NAME;

public class GetInstitutionInfoDao extends CacheDao<InstitutionInfoInternal> {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/actions/search?app_id=${app_id}&inst_code=${inst_code}&inst_name=${inst_name}")
                .withExpire(60 * 60 * 24);
    }

    /**
     * Calls the map-only get, not the data-layer overload that the other classes use. The three
     * map keys match the app_id, inst_code and inst_name placeholders.
     */
    public InstitutionInfoInternal getInstitutionInfo(String app_id,String inst_code,String inst_name) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_APP_ID,app_id);
        map.put(KEY_INST_CODE,inst_code);
        map.put(KEY_INST_NAME,inst_name);
        return get(map);
    }

    /**
     * Passes empty strings for code and name so that a search by app id alone reuses the
     * three-argument path.
     */
    public InstitutionInfoInternal getInstitutionInfo(String app_id) throws DaoException {
        return getInstitutionInfo(app_id,"","");
    }
}
