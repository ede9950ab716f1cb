/*
 * A facade for three server-side search queries: organizations within an institution, users under
 * an organization node, and child nodes under an organization node. Each method makes a new inner
 * CacheDao, passes its arguments to that DAO's get, and returns the items from the response. The
 * forceNet flag is passed through unchanged, and a null response gives null rather than an empty
 * list.
 */
package com.nd.social3.org.internal.http_dao.search;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.OrgInfoInternal;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.bean.response.ResponseOrgList;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeList;
import com.nd.social3.org.internal.bean.response.ResponseUserList;

import java.util.List;

public class SearchDao {

    public SearchDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 提供搜索服务。从全部组织中搜索
     */
    public List<OrgInfoInternal> searchOrgInfosWithinInst(long instId, String name, boolean withExt,boolean forceNet) throws DaoException {

        // A new inner DAO is made on every call, so no state is carried from one search to the
        // next.
        SearchOrgInfosWithinInstDao innerDao = new SearchOrgInfosWithinInstDao();
        ResponseOrgList result = innerDao.get(instId,name,withExt,forceNet);
        // Callers must handle null here. It means no response object came back, which is not the
        // same as a response with zero items.
        return (result == null) ? null : (result.getItems());
    }

    /**
     * 在组织节点内搜索用户，可包含子孙节点
     */
    public List<UserInfoInternal> searchUserInfosWithinOrg(long orgId, long nodeId, String keyword, boolean withExt, boolean containsDescendant,boolean forceNet)  throws DaoException {
        SearchUserInfosWithinOrgDao innerDao = new SearchUserInfosWithinOrgDao();
        ResponseUserList result = innerDao.get(orgId,nodeId,keyword,withExt,containsDescendant,forceNet);
        return (result == null) ? null : (result.getItems());
    }

    public List<OrgNodeInfoInternal> searchOrgNodeInfosWithinOrg(long orgId, long nodeId, String name, boolean withExt, boolean containsDescendant,boolean forceNet) throws DaoException {

        SearchOrgNodeInfosWithinOrgDao innerDao = new SearchOrgNodeInfosWithinOrgDao();
        ResponseOrgNodeList result = innerDao.get(orgId,nodeId,name,withExt,containsDescendant,forceNet);
        return (result == null) ? null : (result.getItems());
    }
}
