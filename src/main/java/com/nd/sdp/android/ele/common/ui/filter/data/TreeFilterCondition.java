/*
 * Holds a tree-shaped filter: the root node, the column count for display and the leaf last
 * picked. getResult reduces that leaf to one string under the condition's key. It returns null
 * when no leaf is set or the value comes out empty.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class TreeFilterCondition extends AbsFilterCondition {

    private ConditionTreeNode treeNode;
    /**
     * Unlike SingleFilterCondition, setColumNum here accepts any value.
     */
    private int columNum = 2;
    private ConditionTreeNode mCheckedLeafNode;

    public TreeFilterCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getColumNum() {
        return columNum;
    }

    public TreeFilterCondition setCheckedLeafNode(ConditionTreeNode checkedLeafNode) {
        this.mCheckedLeafNode = checkedLeafNode;
        return this;
    }

    public ConditionTreeNode getCheckedLeafNode() {
        return this.mCheckedLeafNode;
    }

    public TreeFilterCondition setColumNum(int columNum) {
        this.columNum = columNum;
        return this;
    }

    @Override
    public TreeFilterCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    public TreeFilterCondition setTreeNode(ConditionTreeNode treeNode) {
        this.treeNode = treeNode;
        return this;
    }

    public ConditionTreeNode getTreeNode() {
        return this.treeNode;
    }

    @Override
    public SingleFilterResult getResult() {
        SingleFilterResult result = null;
        String resultValue = getResultValue();
        if (!TextUtils.isEmpty(resultValue)) {
            result = new SingleFilterResult(getKey(), getResultValue());
        }
        return result;
    }

    public String getResultValue() {
        String result = "";
        // The value falls back from result value to text. For example, an all-leaf at depth 1
        // under a parent with result value "p" yields "p", while an all-leaf at depth 0 keeps its
        // own value.
        if (null != mCheckedLeafNode) {
            ConditionTreeNode leafNode = this.getCheckedLeafNode();
            result = leafNode.getResultValue();
            if (TextUtils.isEmpty(result)) {
                result = leafNode.getText();
            }

            ConditionTreeNode parentNode = leafNode.getParentNode();
            // 当前节点为"全部"且不是顶级节点时，取父节点值
            // 否则取当前节点值
            if (leafNode.isAll() && leafNode.getDepth() != 0 && null != parentNode) {
                result = parentNode.getResultValue();
                if (TextUtils.isEmpty(result)) {
                    result = parentNode.getText();
                }
            }
        }
        return result;
    }
}
