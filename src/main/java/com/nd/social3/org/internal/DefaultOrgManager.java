/*
 * Acts as the common base of the cache, database and HTTP managers, implementing IOrgManager so
 * that each operation shown throws an OrgException wrapping an UnsupportedOperationException. The
 * operations include user lookup, account users, parent paths, intersections, business uid and
 * selection, org-type nodes, and account changes such as mobile, password, email, third accounts
 * and SMS codes. Subclasses override only what their storage supports. Any IOrgManager method not
 * shown here remains abstract for them.
 */
package com.nd.social3.org.internal;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.LoginResult;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.ThirdAccounts;
import com.nd.social3.org.UserInfo;

import java.util.List;

/**
 * 默认实现，未覆盖的操作均抛出不支持该操作的异常
 */
abstract class DefaultOrgManager implements IOrgManager {

    DefaultOrgManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Even the basic per-uid lookup is rejected by default, so each concrete manager has to supply
     * it.
     */
    @Override
    public UserInfo getUserInfo(long uid) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, @Nullable String typeCode) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }


    /**
     * The three business-uid and selection methods declare only OrgException, so callers need not
     * handle DaoException for them.
     */
    @Override
    public void setBizUid(String componentKey, long uid) throws OrgException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public void setBizSelected(String componentKey, long uid, long nodeId) throws OrgException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public long getBizUid(String componentKey) throws OrgException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException{
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    /**
     * The account operations of the newer org SDK (account id, mobile, password, email, third
     * accounts) are not backed by this version's managers.
     */
    @Override
    public long getAccountIdByUid() throws OrgException, ResourceException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode) throws OrgException, ResourceException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public LoginResult updatePassword(String oldPassword, String newPassword) throws OrgException, ResourceException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    /**
     * updateEmail, unbindEmail and getThirdAccounts declare only OrgException, while the mobile,
     * password and SMS methods also declare ResourceException.
     */
    @Override
    public void updateEmail(int type, String email, String code) throws OrgException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public void unbindEmail() throws OrgException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public ThirdAccounts getThirdAccounts() throws OrgException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public void sendSmsCode(String identifyCode) throws OrgException, ResourceException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public void validOldMobile(String smsCode) throws OrgException, ResourceException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }
}
