/*
 * Returns a page of a node's child nodes with full node details by combining two services. It
 * first asks GetNodeTreesDao for the ordered child list and count. It then asks
 * MultiGetNodeInfosDao for the detail records of those ids, making up to three attempts while ids
 * are still missing, and finally rebuilds the detail list in the tree's order. NodeTrees and
 * NodeTreeInternal model the tree reply, and Result carries the merged page back to package
 * callers. Both DAOs are created once per instance and reused by every call.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetChildNodesDao {
    private GetNodeTreesDao treesDao = new GetNodeTreesDao();
    private MultiGetNodeInfosDao infosDao = new MultiGetNodeInfosDao();

    public GetChildNodesDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * If the tree call returns null, the result has count -1 and a null node list. If the tree has
     * no items, the count is still copied but the node list stays null. Throws DaoException code
     * 1000 when any id is still unresolved after three attempts, and passes on exceptions from
     * either DAO.
     */
    Result get(long instId, long nodeId, int offset, int limit, boolean needCount, boolean forceNet) throws DaoException {
        Result result = new Result();
        NodeTrees trees = treesDao.get(instId, nodeId, offset, limit, needCount, forceNet);
        if (trees == null) {
            return result;
        }

        // The count from the tree response, including the default -1, is reported as is.
        int count = trees.getCount();
        result.setCount(count);
        //若节点树内容有数据，则进一步向节点服务获取详细信息。
        if (trees.getNodeTrees() != null && trees.getNodeTrees().size() > 0)
        {
            Map<Long, NodeInfoInternal> resultCache = new HashMap<>();
            // leftRequestIds holds the ids not yet resolved and starts with one entry per tree
            // item.
            List<Long> leftRequestIds = new ArrayList<>(trees.getNodeTrees().size());
            for (NodeTreeInternal tree : trees.getNodeTrees()){
                leftRequestIds.add(tree.getNodeId());
            }

            MultiGetNodeInfosDao.Param multiGetParam = new MultiGetNodeInfosDao.Param(leftRequestIds);
            //向MultiGetNodeInfosDao获取详细信息，尚有未取到的节点时最多重试3次。
            for (int i = 0; i < 3; i++){
                // Details are fetched with forceNet fixed at true, whatever the caller passed,
                // while the tree call above honours the caller's forceNet.
                MultiGetNodeInfosDao.Result nodeInfos = infosDao.multiGet(instId, multiGetParam, true);
                if (nodeInfos != null && nodeInfos.getNodeInfos() != null) {
                    for (NodeInfoInternal n : nodeInfos.getNodeInfos()) {
                        // Records from earlier attempts stay in resultCache, so results gathered
                        // over several attempts are merged.
                        resultCache.put(n.getNodeId(), n);
                        // Long.valueOf makes this call remove(Object), deleting the id by value. A
                        // primitive argument would pick remove(int) and treat the id as a list
                        // index.
                        leftRequestIds.remove(Long.valueOf(n.getNodeId()));
                    }
                }

                // Example: the tree lists ids 5, 7 and 9, and the first attempt returns 5 and 9,
                // leaving [7]. If the second attempt returns 7 the loop stops with all three
                // cached. Otherwise, after the third miss, the exception below is thrown.
                if (leftRequestIds.isEmpty()) {
                    break;
                }
            }

            if (!leftRequestIds.isEmpty()) {
                throw new DaoException(1000, "获取节点详细信息接口返回失败");
            }

            //根据树接口的子节点排列顺序，拼接真实输出结果。
            List<NodeInfoInternal> rst = new ArrayList<>();
            for (NodeTreeInternal treeI : trees.getNodeTrees()){
                // Every tree id has a cached record at this point, so rst has one non-null element
                // per tree item in tree order, even when the detail service returned them in
                // another order.
                rst.add(resultCache.get(treeI.getNodeId()));
            }

            result.setNodeInfos(rst);
        }

        return result;
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class NodeTreeInternal {
        @JsonProperty("obj_id")
        private long mObjId;

        /** The instId of the node tree. */
        @JsonProperty("inst_id")
        private long mInstId;

        /** The nodeId of this particular node. */
        @JsonProperty("node_id")
        private long mNodeId;

        /** The name of this particular node. */
        @JsonProperty("node_name")
        private String mNodeName;

        /** The type code name of the node. Now it is not necessary. */
        @JsonProperty("type_code")
        @Deprecated
        private String mTypeCode;

        /** The id of the parent node. */
        @JsonProperty("parent_id")
        private long mParentId;

        /** The sequence. */
        @JsonProperty("seq")
        private int mSeq;

        /** The node type. */
        @JsonProperty("node_type")
        private String mNodeType;

        /**
         * The all the possible valid users ranged to this node (includes those users in the child).
         */
        @JsonProperty("user_amount")
        private int userAmount;

        /**
         * Whether the current node is the organization node.
         */
        @JsonProperty("is_org")
        private int isOrg;

        NodeTreeInternal() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getmObjId() {
            return mObjId;
        }

        public long getmInstId() {
            return mInstId;
        }

        public long getmNodeId() {
            return mNodeId;
        }

        public String getmNodeName() {
            return mNodeName;
        }

        public String getmTypeCode() {
            return mTypeCode;
        }

        public String getmNodeType() {
            return mNodeType;
        }

        public long getmParentId() {
            return mParentId;
        }

        public int getmSeq() {
            return mSeq;
        }

        public int getUserAmount() {
            return userAmount;
        }

        public int isOrg() {
            return isOrg;
        }

        @Override
        public String toString()
        {
            // Builds a JSON-like string by hand with every value quoted, numbers included. A null
            // field prints as the word null inside quotes.
            return   "{"
                    +"\"NodeTreeInternal\":{"
                    +"\"mObjId\":\""+mObjId+"\""
                    +", \"mInstId\":\""+mInstId+"\""
                    +", \"mNodeId\":\""+mNodeId+"\""
                    +", \"mNodeName\":\""+mNodeName+"\""
                    +", \"mTypeCode\":\""+mTypeCode+"\""
                    +", \"mParentId\":\""+mParentId+"\""
                    +", \"mSeq\":\""+mSeq+"\""
                    +", \"mNodeType\":\""+mNodeType+"\""
                    +", \"userAmount\":\""+userAmount+"\""
                    +", \"isOrg\":\""+isOrg+"\""
                    +"}"+"}";
        }

        /**
         * Returns the same value as getmNodeId. This is the accessor that GetChildNodesDao.get
         * uses both to request details and to order them.
         */
        public long getNodeId() {
            return mNodeId;
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Result {
        @JsonProperty("items")
        @JsonDeserialize(contentAs = NodeInfoInternal.class)
        private List<NodeInfoInternal> mNodeInfos;

        @JsonProperty("count")
        private int mCount = -1;

        Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            this.mCount = count;
        }

        List<NodeInfoInternal> getNodeInfos() {
            return mNodeInfos;
        }

        void setNodeInfos(List<NodeInfoInternal> nodeInfos) {
            mNodeInfos = nodeInfos;
        }
    }


    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class NodeTrees {
        /**
         * The count of all children.
         * -1 means not returning, default is -1
         */
        @JsonProperty("count")
        private int mCount = -1;

        /**
         * The items in the node tree.
         */
        @JsonProperty("items")
        @JsonDeserialize(contentAs = NodeTreeInternal.class)
        private List<NodeTreeInternal> mNodeTrees;

        NodeTrees() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Leaves mCount at its -1 default, so a tree built this way reports its count as not
         * returned.
         */
        NodeTrees(List<NodeTreeInternal> nodeTrees) {
            mNodeTrees = nodeTrees;
        }

        int getCount() {
            return mCount;
        }

        List<NodeTreeInternal> getNodeTrees() {
            return mNodeTrees;
        }
    }
}
