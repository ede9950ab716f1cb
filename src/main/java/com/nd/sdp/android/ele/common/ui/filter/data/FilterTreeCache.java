/*
 * Process-wide registry keyed by button id, holding filter data so that code with only the ids can
 * find it. A single lazily created instance maps each button id to its list of filter conditions
 * and to a table of tree nodes indexed by node id. Nodes are registered one at a time with
 * putNode, which needs both of a node's ids to be set. Static counters hand out button and node
 * ids that skip NULL_ID, and removeBtn drops both tables for one button.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FilterTreeCache {

    public static final int NULL_ID = -1;

    /**
     * Button id to the condition list registered for that button.
     */
    private SparseArray<List<AbsFilterCondition>> mBtnId2ConditionMap;
    /**
     * Button id to a table of that button's nodes indexed by node id.
     */
    private SparseArray<SparseArray<ConditionTreeNode>> mBtnId2NodesMap;

    private static FilterTreeCache instance;
    private static AtomicInteger btnInteger = new AtomicInteger(0);
    private static AtomicInteger nodeInteger = new AtomicInteger(0);

    private FilterTreeCache() {
        mBtnId2ConditionMap = new SparseArray<>();
        mBtnId2NodesMap = new SparseArray<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static FilterTreeCache getInstance() {
        if (instance == null) {
            synchronized (FilterTreeCache.class) {
                if (instance == null) {
                    instance = new FilterTreeCache();
                }
            }
        }
        return instance;
    }

    /** 缓存多级条件 */
    public void putCondtion(int BTN_ID, List<AbsFilterCondition> list) {
        // NULL_ID and a null list are ignored; a second list for the same id replaces the first.
        if (NULL_ID != BTN_ID && list != null) {
            mBtnId2ConditionMap.put(BTN_ID, list);
        }
    }

    /** 获取 AbsFilterCondition 数组 */
    public List<AbsFilterCondition> getCondtion(int BTN_ID) {
        return NULL_ID != BTN_ID ? mBtnId2ConditionMap.get(BTN_ID) : null;
    }

    /** 获取 ConditionTreeNode 对象 */
    public ConditionTreeNode getNode(int BTN_ID, int NODE_ID) {
        // Returns null if either id is NULL_ID, the button is unknown, or the node is not
        // registered under it.
        return (NULL_ID != BTN_ID && NULL_ID != NODE_ID && mBtnId2NodesMap.get(BTN_ID) != null)
                ? mBtnId2NodesMap.get(BTN_ID).get(NODE_ID) : null;
    }

    public void removeCondition(int BTN_ID) {
        if (NULL_ID != BTN_ID
                && mBtnId2ConditionMap.get(BTN_ID) != null) {
            mBtnId2ConditionMap.remove(BTN_ID);
        }
    }

    public void putNode(ConditionTreeNode nodeSecond) {
        // Nodes lacking either id are skipped without error, so setBtnId must be called before
        // putNode.
        if (nodeSecond != null && NULL_ID != nodeSecond.getBtnId() && NULL_ID != nodeSecond.getNodeId()) {
            if (mBtnId2NodesMap.get(nodeSecond.getBtnId()) == null) {
                mBtnId2NodesMap.put(nodeSecond.getBtnId(), new SparseArray<ConditionTreeNode>());
            }
            // Node ids come from a counter in the node constructor, so a repeat under one button
            // means the same node object is being registered again; that throws.
            if (mBtnId2NodesMap.get(nodeSecond.getBtnId()).get(nodeSecond.getNodeId()) != null) {
                throw new RuntimeException("Duplicate ConditionTreeNode : 请不要使用同一个 ConditionTreeNode 对象拼装到不同数据中");
            }
            mBtnId2NodesMap.get(nodeSecond.getBtnId()).put(nodeSecond.getNodeId(), nodeSecond);
        }
    }

    public void removeNodes(int BTN_ID) {
        if (NULL_ID != BTN_ID && mBtnId2NodesMap.get(BTN_ID) != null) {
            mBtnId2NodesMap.get(BTN_ID).clear();
            mBtnId2NodesMap.remove(BTN_ID);
        }
    }

    public void removeBtn(int BTN_ID) {
        removeCondition(BTN_ID);
        removeNodes(BTN_ID);
    }

    /** 生成按钮 id，跳过 NULL_ID */
    public static int generateBtnId() {
        // The counter starts at 0, so the first id is 1. NULL_ID (-1) comes up only after the int
        // wraps past Integer.MAX_VALUE and counts up through the negatives; the extra increment
        // then gives 0.
        int result = btnInteger.addAndGet(1);
        if (result == NULL_ID) {
            result = btnInteger.addAndGet(1);
        }
        return result;
    }

    /** 生成节点 id，跳过 NULL_ID */
    public static int generateNodeId() {
        // Same scheme as generateBtnId but with its own counter, so a node id and a button id can
        // have the same number.
        int result = nodeInteger.addAndGet(1);
        if (result == NULL_ID) {
            result = nodeInteger.addAndGet(1);
        }
        return result;
    }

}
