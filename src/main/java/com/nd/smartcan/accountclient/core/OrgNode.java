package com.nd.smartcan.accountclient.core;

import android.support.annotation.WorkerThread;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.utils.MapUtil;
import com.nd.smartcan.accountclient.utils.UserUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单位节点
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Deprecated
public final class OrgNode implements Serializable {
    /**
     * This type is deprecated; it is Jackson-mapped, and keys that are not declared are kept in
     * additionalProperties.
     */
    private static final long serialVersionUID = 1815022662918060353L;

    @JsonProperty("org_id")
    private long orgId;

    @JsonProperty("parent_id")
    private long parentId;

    @JsonProperty("node_id")
    private long nodeId;

    @JsonProperty("node_name")
    private String nodeName;

    @JsonProperty("node_full_name")
    private String nodeFullName;

    @JsonProperty("user_amount")
    private long userAmount;

    /**
     * Starts empty; getNodeExInfo fills it from the "org."-prefixed extra properties when it is
     * first read while empty.
     */
    @JsonProperty("node_exinfo")
    private Map<String, Object> nodeExInfo = new HashMap<String, Object>();

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public OrgNode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 上级节点ID
     *
     * @return 上级节点ID
     */
    @JsonProperty("parent_id")
    public long getParentId() {
        return parentId;
    }

    /**
     * 设置上级节点ID
     *
     * @param parent_id
     *            上级节点id
     */
    @JsonProperty("parent_id")
    public void setParentId(final long parent_id) {
        this.parentId = parent_id;
    }

    /**
     * 获得当前节点ID
     *
     * @return 当前节点ID
     */
    @JsonProperty("node_id")
    public long getNodeId() {
        return nodeId;
    }

    /**
     * 设置当前节点ID
     *
     * @param node_id
     *            当前节点ID
     */
    @JsonProperty("node_id")
    public void setNodeId(final long node_id) {
        this.nodeId = node_id;
    }

    /**
     * 单位ID
     *
     * @return 单位ID
     */
    @JsonProperty("org_id")
    public long getOrgId() {
        return orgId;
    }

    /**
     * 单位ID
     *
     * @param org_id
     *            单位ID
     */
    @JsonProperty("org_id")
    public void setOrgId(final long org_id) {
        this.orgId = org_id;
    }

    /**
     * 节点名
     *
     * @return 节点名
     */
    @JsonProperty("node_name")
    public String getNodeName() {
        return nodeName;
    }

    /**
     * 设置当前节点名称
     *
     * @param name_node_name
     *            当前节点名称
     */
    @JsonProperty("node_name")
    public void setNodeName(final String name_node_name) {
        this.nodeName = name_node_name;
    }

    /**
     * 获得当前节点全名称
     *
     * @return 当前节点全名称
     */
    @JsonProperty("node_full_name")
    public String getNodeFullName() {
        return nodeFullName;
    }

    /**
     * 设置当前节点全名称
     *
     * @param node_full_name
     *            当前节点全名称
     */
    @JsonProperty("node_full_name")
    public void setNodeFullName(final String node_full_name) {
        this.nodeFullName = node_full_name;
    }

    /**
     *
     * @return 组织节点扩展信息
     * @deprecated {@link #getNodeExInfo()}
     */
    @JsonIgnore
    @Deprecated
    public Map<String, Object> getOrgExinfo() {
        return this.getNodeExInfo();
    }

    /**
     * 组织节点扩展信息
     *
     * @return 组织节点扩展信息
     */
    @JsonIgnore
    public synchronized Map<String, Object> getNodeExInfo() {
        // A null map, for example after deserialization set it to null, is replaced so the method
        // never returns null.
        if (null == nodeExInfo) {
            nodeExInfo = new HashMap<String, Object>();
        }
        // Filled only while empty. For example, an extra key "org.level"=3 becomes "level"=3.
        // Entries added later under "org." are not picked up once the map has any content.
        if (nodeExInfo.isEmpty()) {
            final String startWith = "org.";
            Map<String, Object> itemMap = MapUtil.mapFilterStartWithKeys(additionalProperties,
                    startWith);
            nodeExInfo.putAll(MapUtil.mapsReplaceFirstKeys(itemMap, startWith, ""));
        }
        return nodeExInfo;
    }

    /**
     * 获取其他不在这里的字段
     *
     * @return additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * 设置其他不在这里的字段
     *
     * @param name name
     * @param value value
     */
    @JsonAnySetter
    public void setAdditionalProperty(final String name, final Object value) {
        // A repeated name overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

    /**
     * 获取上级单位节点
     *
     * @return 上级单位节点
     * @throws DaoException DAO有关异常
     */
    @JsonIgnore
    @WorkerThread
    public OrgNode getParentNode() throws DaoException {
        // Looks the node up by this node's orgId and parentId; the call reads through the DAO, so
        // it must not run on the main thread.
        return UCDaoFactory.getInstance().newOrgNodeDao().get(orgId, this.parentId);
    }

    /**
     * 获取下级单位节点
     *
     * @param pageSize 每页大小
     * @param pageNumber 页码
     * @return 下级单位节点列表
     * @throws DaoException DAO有关异常
     */
    @JsonIgnore
    @WorkerThread
    public List<OrgNode> getSubOrgNodes(final int pageSize, final int pageNumber)
            throws DaoException {
        return UCDaoFactory.getInstance().newOrgNodeDao().list(orgId, this.nodeId, pageSize, pageNumber);
    }

    /**
     * 获取下级用户
     *
     * @param pageSize 每页大小
     * @param pageNumber 页码
     * @return 用户列表
     * @throws DaoException DAO有关异常
     */
    @JsonIgnore
    @WorkerThread
    public List<User> getUsers(final int pageSize, final int pageNumber) throws DaoException {
        return UCDaoFactory.getInstance().newUserDao().list(orgId, this.nodeId, pageSize, pageNumber);
    }

    /**
     * 搜索下级单位节点
     *
     * @param searchKey
     *            搜索用键值
     * @param pageSize 每页大小
     * @param pageNumber 页码
     * @return 下级单位节点列表
     * @throws DaoException DAO有关异常
     */
    @JsonIgnore
    @WorkerThread
    public List<OrgNode> searchOrgNodes(final String searchKey, final int pageSize,
            final int pageNumber) throws DaoException {
        return UCDaoFactory.getInstance().newOrgNodeDao().search(searchKey, orgId, this.nodeId, pageSize, pageNumber);
    }

    /**
     * 搜索下级用户
     *
     * @param searchKey
     *            搜索用键值
     * @param pageSize 每页大小
     * @param pageNumber 页码
     * @return 排序后的用户列表
     * @throws DaoException DAO有关异常
     */
    @JsonIgnore
    @WorkerThread
    public List<User> searchUsers(final String searchKey, final int pageSize, final int pageNumber)
            throws DaoException {
        List<User> users = UCDaoFactory.getInstance().newUserDao().search(searchKey, orgId, this.nodeId, pageSize, pageNumber);
        // The results are reordered in place by relevance to searchKey, using the configured sort
        // weight.
        UserUtil.sort(users, searchKey, null, UCManager.getInstance().getSearchUserSortWeight());
        return users;
    }

    /**
     * 获取节点所属的单位
     *
     * @return 所属单位
     * @throws DaoException 数据库异常
     */
    @JsonIgnore
    @WorkerThread
    public Organization getOrgnization() throws DaoException {
        // This reads from the organization cache DAO, not from UCDaoFactory.
        return new OrganizationCacheDao().get(orgId);
    }

    /**
     * 获取当前节点的子节点数量
     *
     * @return 子节点数量
     * @throws DaoException 数据库异常
     */
    @JsonIgnore
    @WorkerThread
    public long getSubNodeAmount() throws DaoException {
        return UCDaoFactory.getInstance().newOrgNodeDao().getSubNodeAmount(orgId, this.getNodeId());
    }

    /**
     * Gets user amount.
     *
     * @return the user amount
     */
    @JsonProperty("user_amount")
    public long getUserAmount() {
        return userAmount;
    }

    /**
     * Sets user amount.
     *
     * @param user_amount the user amount
     */
    @JsonProperty("user_amount")
    public void setUserAmount(final long user_amount) {
        this.userAmount = user_amount;
    }

    /**
     * Gets user amount for dao.
     *
     * @return the user amount for dao
     * @throws DaoException the dao exception
     */
    @JsonIgnore
    @WorkerThread
    public long getUserAmountForDao() throws DaoException {
        return UCDaoFactory.getInstance().newOrgNodeDao().getUserAmount(orgId, this.getNodeId());
    }

    /**
     * Gets all parent nodes.
     *
     * @return the all parent nodes
     * @throws ResourceException the resource exception
     */
    @JsonIgnore
    @WorkerThread
    public List<Long> getAllParentNodes() throws ResourceException {

        return UCDaoFactory.getInstance().newOrgNodeDao().getAllParentNodes(orgId, this.getNodeId());

    }
}
