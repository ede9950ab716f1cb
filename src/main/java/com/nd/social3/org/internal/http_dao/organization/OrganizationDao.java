package com.nd.social3.org.internal.http_dao.organization;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.OrgInfoInternal;
import com.nd.social3.org.internal.bean.response.ResponseCount;
import com.nd.social3.org.internal.bean.response.ResponseFullData;
import com.nd.social3.org.internal.bean.response.ResponseIdList;
import com.nd.social3.org.internal.bean.response.ResponseNodesIncrease;
import com.nd.social3.org.internal.bean.response.ResponseOrgList;
import com.nd.social3.org.internal.bean.response.ResponseOrgsList;
import com.nd.social3.org.internal.bean.response.ResponseUsersIncrease;

import java.util.List;

/**
 * Facade over the per-endpoint organization DAOs. Each call builds a fresh DAO and returns its
 * result, so no state is kept between calls.
 */
public class OrganizationDao {

	public OrganizationDao() {
		// Boolean.FALSE unboxes to false, so this body never runs. It only leaves a compile-time
		// reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Passes the flags through unchanged. Whatever the DAO returns, including null, reaches the
	 * caller as is.
	 */
	public OrgInfoInternal getOrgInfo(long orgId, boolean withRelation, boolean bWithTag, boolean forceNet) throws DaoException {
		GetOrgInfoDao dao = new GetOrgInfoDao();
		return dao.get(orgId, withRelation, bWithTag, forceNet);
	}


	/**
	 * 根据一批org_code来获取 org信息(批量)
	 * @param codes
	 * @param withExt 是否返回扩展信息
	 * @return
	 * @throws DaoException
	 */
	public List<OrgInfoInternal> queryOrgInfosByOrgCodes(List<String> codes, boolean withExt) throws DaoException {

		QueryOrgInfosByOrgCodesDao dao = new QueryOrgInfosByOrgCodesDao();
		ResponseOrgList result = dao.get(codes, withExt);
		// A null response gives null rather than an empty list, so callers must check for null.
		return result == null ? null : result.getItems();

	}


	/**
	 * 根据一批机构的id来获取机构信息(批量)
	 * @param orgIds 机构id集合
	 * @param withExt 是否返回扩展信息
	 * @return 机构信息集合
	 */
	public List<OrgInfoInternal> getOrgInfosByOrgIds(List<Long> orgIds, boolean withExt) throws DaoException {
		GetOrgInfosDao dao = new GetOrgInfosDao();
		ResponseOrgList result = dao.get(orgIds, withExt);
		// Same null rule as the code lookup: a missing response yields null, not an empty list.
		return result == null ? null : result.getItems();

	}


	/**
	 * 根据父机构id获取子机构列表
	 *
	 * @param instId
	 * @param orgId
	 * @param offset
	 * @param limit
	 * @param withRelation
	 * @param withTag
	 * @param needCount 是否需要总数
	 * @param withExt
	 * @param forceNet
	 * @return 子机构信息列表
	 */
	public List<OrgInfoInternal> getChildOrgInfos(long instId, long orgId,
			int offset, int limit, boolean withRelation, boolean withTag,
			boolean needCount, boolean withExt, boolean forceNet) throws DaoException {
		GetChildOrgInfosDao dao = new GetChildOrgInfosDao();
		// getItems() is called directly on the DAO result, with no null mapping in between.
		return dao.get(instId, orgId, offset, limit, withTag, withRelation, needCount, withExt, forceNet).getItems();
	}


	/**
	 * 根据单位id获取祖先机构id列表
	 * @param instId 实例id
	 * @param orgId 单位id
	 * @param forceNet 是否强制从网络获取
	 * @return 祖先机构列表
	 */
	public List<Long> getAncestorOrgIds(long instId, long orgId, boolean forceNet) throws DaoException {
		GetAncestorOrgIdsDao dao = new GetAncestorOrgIdsDao();
		ResponseIdList result = dao.get(instId, orgId, forceNet);
		// A null response yields null. Callers cannot tell "no ancestors" from "no response"
		// unless the items list itself is empty.
		return result == null ? null : result.getItems();
	}



	/**
	 * 根据单位id获取祖先机构列表
	 *
	 * @param instanceId
	 * @param orgId
	 * @param withExt
	 * @param forceNet
	 * @return
	 */
	public List<List<OrgInfoInternal>> getAncestorOrgInfos(long instanceId, long orgId, boolean withExt, boolean forceNet) throws DaoException {
		GetAncestorOrgInfosDao dao = new GetAncestorOrgInfosDao();
		ResponseOrgsList result = dao.get(instanceId, orgId, withExt, forceNet);
		// Each inner list is one group of ancestor organizations. A null response yields null.
		return result == null ? null : result.getItems();
	}


	/**
	 * 获取实例下机构总数
	 * @param instanceId
	 * @param orgId
	 * @param descendant
	 * @return
	 */
	public int getCountOfOrgsWithinInst(long instanceId, long orgId, boolean descendant, boolean forceNet) throws DaoException {

		GetCountOfOrgsWithinInstDao dao = new GetCountOfOrgsWithinInstDao();
		ResponseCount result = dao.get(instanceId, orgId, descendant, forceNet);
		// A null response reads as a count of 0, indistinguishable from a real zero.
		return result == null ? 0 : result.getCount();

	}


	/**
	 * 获取某个实例/机构下的所有用户数
	 * @param instanceId 实例id
	 * @param orgId 机构id
	 * @param descendant 是否包括子机构
	 * @return
	 * @throws DaoException
	 */
	public int getCountOfUsersWithinOrg(long instanceId, long orgId, boolean descendant, boolean forceNet) throws DaoException {

		GetCountOfUserWithinOrgDao dao = new GetCountOfUserWithinOrgDao();
		ResponseCount result = dao.get(instanceId, orgId, descendant, forceNet);
		// As with the organization count, a missing response is reported as 0 users.
		return result == null ? 0 : result.getCount();

	}


	/**
	 * 获取机构全量数据
	 *
	 * @param orgId
	 * @param credentialsType
	 * @param expireAt
	 * @param csToekn
	 * @return
	 * @throws DaoException
	 */
	public ResponseFullData getOrgFullData(long orgId, String credentialsType,
			String expireAt, String csToekn) throws DaoException {

		GetOrgFullDataDao dao = new GetOrgFullDataDao();
		// Returns the raw response object. Credentials and the token are forwarded untouched.
		return dao.get(orgId, credentialsType, expireAt, csToekn);

	}


	/**
	 * 获取机构下的机构增量
	 *
	 * @param orgId
	 * @param updateAt
	 * @param limit
	 * @param csToekn
	 * @return
	 * @throws DaoException
	 */
	public ResponseNodesIncrease getOrgNodesIncrease(long orgId, long updateAt,
			int limit, String csToekn) throws DaoException {

		GetOrgNodesIncreaseDao dao = new GetOrgNodesIncreaseDao();
		// updateAt and limit are forwarded as given. Paging across calls is left to the caller.
		return dao.get(orgId, updateAt, limit, csToekn);

	}

	/**
	 * 获取机构下的用户增量数据
	 * @param orgId
	 * @param updateAt
	 * @param limit
	 * @param csToekn
	 * @param withExt 是否返回扩展信息
	 * @return
	 * @throws DaoException
	 */
	public ResponseUsersIncrease getOrgUsersIncrease(long orgId, long updateAt,
			int limit, String csToekn, boolean withExt) throws DaoException {

		GetOrgUsersIncreaseDao dao = new GetOrgUsersIncreaseDao();
		// Returns the raw increase response. Null handling is the caller's concern.
		return dao.get(orgId, updateAt, limit, csToekn, withExt);

	}


}
