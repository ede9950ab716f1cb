/*
 * Serves as the public base for managers that read people and organizations from a database. It
 * rejects every override here, including network fetch, counts, searches, parent lookups and both
 * in-memory user lookups, by throwing an OrgException wrapping an UnsupportedOperationException.
 * Subclasses implement only the reads they back. Because the class and its constructor are public,
 * it can be extended from outside this package, unlike the cache and HTTP bases.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;

import java.util.List;
import java.util.Map;

/**
 * <p>从数据库读取人和组织</p>
 */
public abstract class DefaultOrgDatabaseManager extends DefaultOrgManager {

    public DefaultOrgDatabaseManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Parent-node lookup is rejected, so subclasses needing ancestry must provide it.
     */
    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public List<UserInfo> searchChildUserInfo(final long nodeId, final String key, final boolean needChildren, final int offset, final int limit) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }


    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    /**
     * Both in-memory overloads are rejected, so a database-backed manager gives no in-memory user
     * lookup unless a subclass overrides them.
     */
    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }
}
