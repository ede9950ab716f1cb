/*
 * Represents one organization of the user-center directory as a Jackson-mapped record, and uses
 * its orgId as the key for paged DAO queries of child nodes and users, keyword searches, counts
 * and sync checks. Each query method gets a fresh DAO from the UCDaoFactory singleton, so results
 * depend on that factory's shared local and synchronized flags rather than on per-instance state.
 * setLocal and triggerSynchronize write those flags, and hadSynchronize reads the node and user
 * increment caches to decide whether offline data for this org is complete. The DAO-backed methods
 * are marked to run off the main thread.
 */
package com.nd.smartcan.accountclient.core;

import android.support.annotation.WorkerThread;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.OrgNodeIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserIncrementCacheDao;
import com.nd.smartcan.accountclient.utils.UserUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织机构
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "org_id",
    "org_name",
    "org_exinfo"
})
@Deprecated
public final class Organization implements Serializable {

    // Fixed value, so serialized Organization objects stay readable across builds as long as the
    // field layout stays compatible.
    private static final long serialVersionUID = -3002472587346708442L;
    
    // Key for every DAO query below; it is a primitive, so it is 0 until set or deserialized, and
    // NON_NULL still writes it to JSON.
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("org_name")
    private String mstrOrgName;
    // Starts as an empty map and has no setter; getOrgExinfo hands out this same map, so changes
    // made by callers show up in the object.
    @JsonProperty("org_exinfo")
    private Map<String, Object> orgExinfo = new HashMap<String, Object>();
    // Collects JSON keys that match no declared property; @JsonIgnore stops it being written as
    // its own key, and the any-getter writes its entries at the top level instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Organization() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取组织机构id
     * 
     * @return
     *     组织机构id
     */
    @JsonProperty("org_id")
    public long getOrgId() {
        return orgId;
    }

    /**
     * 设置组织机构id
     * 
     * @param orgId
     *     组织机构id
     */
    @JsonProperty("org_id")
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * 获取组织机构名称
     * 
     * @return
     *     组织机构名称
     */
    @JsonProperty("org_name")
    public String getOrgName() {
        return mstrOrgName;
    }

    /**
     * 设置组织机构名称
     * 
     * @param orgName
     *     组织机构名称
     */
    @JsonProperty("org_name")
    public void setOrgName(String orgName) {
        this.mstrOrgName = orgName;
    }

    /**
     * 获取组织机构扩展信息
     * 
     * @return
     *     组织机构扩展信息
     */
    @JsonProperty("org_exinfo")
    public Map<String, Object> getOrgExinfo() {
        // Returns the live map, not a copy.
        return orgExinfo;
    }

    /**
     * Jackson反序列化时设置组织机构自定义扩展信息
     * 
     * @param key
     *     自定义扩展信息key值
     * @param value
     *     自定义扩展信息value值
     */
    @JsonAnySetter
    public void setAdditionalProperty(String key, Object value) {
        // Jackson calls this once for each unknown key; a repeated key replaces the earlier value,
        // as with any HashMap put.
        this.additionalProperties.put(key, value);
    }


    /**
     * 获取组织机构自定义扩展信息
     * 
     * @return
     *     组织机构自定义扩展信息
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; on serialization its entries appear beside org_id, org_name and
        // org_exinfo rather than under a nested key.
        return this.additionalProperties;
    }

    /**
     * 查询目录树某个节点下所有子节点
     * 
     * @param	size
     * 			每页包含条目数量
     * @param	pageNum
     * 			查看第几页
     * @return 目录树某个节点下所有子节点
     * 
     * @throws 
     * 			{@link DaoException}
     */
    @JsonIgnore
    @WorkerThread
    public List<OrgNode> getSubOrgNodes(int size, int pageNum) throws DaoException {
        // Only direct child nodes of this org are listed; paging by size and pageNum is left to
        // the DAO.
        return UCDaoFactory.getInstance().newOrgNodeDao().list(orgId, 0, size, pageNum);
    }

    /**
     * 查询目录树节点下所有用户信息
     * 
     * @param   size
     * 			每页包含条目数量
     * @param   pageNum
     * 			查看第几页
     * @return 目录树节点下所有用户信息
     * 
     * @throws 
     *         {@link DaoException}
     */
    @JsonIgnore
    @WorkerThread
    public List<User> getUsers(int size, int pageNum) throws DaoException {
        return UCDaoFactory.getInstance().newUserDao().list(orgId, 0, size, pageNum);
    }

    /**
     * 根据关键字hanzi检索目录树节点
     * 
     * @param	 hanzi
     * 			   待解析的中文字符
     * @param	size
     * 			每页包含条目数量
     * @param	pageNum
     * 			查看第几页
     * @return 符合条件的目录树节点
     * 
     * @throws 
     * 			{@link DaoException}
     */
    @JsonIgnore
    @WorkerThread
    public List<OrgNode> searchOrgNodes(String hanzi, int size, int pageNum) throws DaoException {
        return UCDaoFactory.getInstance().newOrgNodeDao().search(hanzi, orgId, 0, size, pageNum);
    }

    /**
     * 在目录树节点下根据关键字hanzi检索用户
     * 
     * @param	hanzi
     * 			待解析的中文字符
     * @param	size
     * 			每页包含条目数量
     * @param	pageNum
     * 			查看第几页
     * @return 符合条件的用户信息
     * 
     * @throws 
     * 			{@link DaoException}
     */
    @JsonIgnore
    @WorkerThread
    public List<User> searchUsers(String hanzi, int size, int pageNum) throws DaoException {
        // Passes null filters, which the overload turns into an empty column string.
        return searchUsers(hanzi, null, size, pageNum);
    }

    /**
     * 在目录树节点下根据关键字hanzi检索用户,并根据指定字段筛选
     * 
     * @param	hanzi
     * 			待解析的中文字符
     * @param	atts
     * 			指定要返回的字段
     * @param	size
     * 			每页包含条目数量
     * @param	pageNum
     * 			查看第几页
     * @return 符合条件的用户信息,根据字段筛选
     * 
     * @throws 
     * 			{@link DaoException}
     */
    @JsonIgnore
    @WorkerThread
    public List<User> searchUsers(String hanzi, ATTFilter[] atts, int size, int pageNum) throws DaoException {

        // The empty string is what the DAO and the sorter receive when atts is null or empty.
        String columns = "";
        if (atts != null && atts.length > 0) {
            // The capacity is only a starting size; the builder grows if the values are longer.
            StringBuilder csb = new StringBuilder(atts.length * 7);
            csb.append(atts[0].getValue());
            // Joins the filter values with '|': three filters whose values are a, b and c give
            // "a|b|c", and a single filter gives its value with no separator.
            for (int i = 1; i < atts.length; i++) {
                csb.append("|").append(atts[i].getValue());
            }
            columns = csb.toString();
        }
        List<User> users = UCDaoFactory.getInstance().newUserDao().search(hanzi, columns, orgId, 0, size, pageNum);
        // The same list object is passed to UserUtil.sort and then returned, with the keyword, the
        // column string and the weights configured on UCManager.
        UserUtil.sort(users, hanzi, columns, UCManager.getInstance().getSearchUserSortWeight());

        return users;
    }

    /**
    * 查询目录树某个节点下所有子节点的数量,对所有的子节点进行计数,不管是否有自节点或用户
    * 
    * @return 目录树某个节点下所有子节点的数量
    * 
    * @throws 
    *         {@link DaoException}
    */
    @JsonIgnore
    @WorkerThread
    public long getSubNodeAmount() throws DaoException {
        return UCDaoFactory.getInstance().newOrganizationDao().getSubNodeAmount(orgId);
    }

    /**
     * 查询目录树某个节点下用户的数量,不包括子节点下的用户数
     * 
     * @return 目录树某个节点下用户的数量
     * 
     * @throws 
     *         {@link DaoException}
     */
    @JsonIgnore
    @WorkerThread
    public long getUserAmount() throws DaoException {
        return UCDaoFactory.getInstance().newOrganizationDao().getUserAmount(orgId);
    }

    /**
     * 触发增量同步
     * 
     * @throws 
     *         {@link DaoException }
     */
    @JsonIgnore
    @WorkerThread
    public void triggerSynchronize() throws DaoException {
        // When offline support is off, nothing happens: no sync runs and no flag changes.
        if (UCDaoFactory.getInstance().isLocal()) {
            OrganizationIncrementCacheDao cacheDao = new OrganizationIncrementCacheDao();
            cacheDao.triggerSynchronize(orgId);

            // After the sync trigger, the factory-wide synchronized flag is recomputed; it is
            // false while either node or user data for this org is incomplete.
            UCDaoFactory.getInstance().withSynchronized(hadSynchronize());
        }
    }

    /**
     * 获取目录树该节点是否同步完成
     * 
     * @return 是否已同步完成
     */
    @JsonIgnore
    @WorkerThread
    public boolean hadSynchronize() {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("org_id", orgId);
        // && short-circuits, so the user cache is checked only when the node cache reports done;
        // both must hold for true.
        return new OrgNodeIncrementCacheDao().hadSynchronize(where) && new UserIncrementCacheDao().hadSynchronize(where);
    }

    /**
     * 设置是否启用底层的离线能力
     * <p>启用后会根据条件返回是否同步完成</p>
     * @param isLocal
     *        是否启用
     */
    @JsonIgnore
    public void setLocal(boolean isLocal) {
        // Writes a factory-wide flag, so it affects every Organization and any other code using
        // UCDaoFactory, not just this instance.
        UCDaoFactory.getInstance().withLocal(isLocal);
        // Turning offline support off leaves the synchronized flag as it was; turning it on
        // recomputes it for this orgId.
        if (isLocal) {
            UCDaoFactory.getInstance().withSynchronized(hadSynchronize());
        }
    }

    /**
     * 返回通讯录指定节点下的所有人员，包含子节点下的人员
     *
     * @param size    每页包含条目数量
     * @param pageNum 查看第几页
     * @param force 是否强制返回结果
     * @return 查询到的目录树节点下所有用户信息
     * @throws DaoException
     */
    @JsonIgnore
    @WorkerThread
    public List<User> getAllUsers(int size, int pageNum, boolean force) throws DaoException {
        // Unlike getUsers, this includes users in descendant nodes; force goes to the DAO
        // unchanged.
        return UCDaoFactory.getInstance().newUserDao().listAll(orgId, size, pageNum, force);
    }

}
