/*
 * Keeps the chain of selected nodes in a ConditionTreeNode tree, ordered from the top level down
 * to the latest pick, in one LinkedList used as a stack. onItemClick trims the chain back to the
 * parent of the clicked node and appends that node. setLeafNode rebuilds the whole chain by
 * walking parent links upward, and getResult joins the chain into one comma-separated string.
 * isNodeChecked reads the same list, so a node counts as checked only while it is on the current
 * chain.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;

public class NodeWrapper {

    private final LinkedList<ConditionTreeNode> mStack = new LinkedList<ConditionTreeNode>();
    public NodeWrapper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 点击了某个节点
     *
     * @param newNode 被点击的节点
     * @return 是否最底层节点
     */
    public boolean onItemClick(ConditionTreeNode newNode) {
        // A null click changes nothing and reports a leaf. Otherwise the result is true when
        // newNode has no children, meaning the pick is final; false means a deeper level still
        // needs a choice.
        if(null == newNode){
            return true;
        }
        boolean isPush = false;
        // Nodes are removed from the tail until one whose children include newNode. That
        // node stays, and newNode is appended after it. If none matches, the stack empties and
        // newNode is appended below.
        while (mStack.size() != 0 && !isPush) {
            ConditionTreeNode node = mStack.peekLast();
            if (!node.getChildNodes().contains(newNode)) {
                mStack.removeLast();
                continue;
            }
            isPush = mStack.offer(newNode);
        }
        if(!isPush){
            mStack.offer(newNode);
        }
        if(null == newNode.getChildNodes() || newNode.getChildNodes().size() == 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断对应节点是否选中
     *
     * @param node 目标节点
     * @return 是否选中
     */
    public boolean isNodeChecked(ConditionTreeNode node) {
        // Membership uses contains, so it relies on ConditionTreeNode's equals.
        return null != node ? mStack.contains(node) : false;
    }

    /**
     * 根据最底层child节点设置所有的父节点
     *
     * @param leafNode 最底层节点
     */
    public NodeWrapper setLeafNode(ConditionTreeNode leafNode) {
        // Nodes are prepended while climbing, so the list ends up root-side first. The walk stops
        // at null or at the first node with empty text, and that node is left out; for example, C
        // under B under a root A with empty text gives [B, C].
        clear();
        while (leafNode != null && !TextUtils.isEmpty(leafNode.getText())) {
            mStack.offerFirst(leafNode);
            leafNode = leafNode.getParentNode();
        }
        return this;
    }

    /**
     * 获取结果
     *
     * @return 所有选中节点拼起来的结果
     */
    public String getResult() {
        if (mStack.size() != 0) {
            StringBuffer sb = new StringBuffer();
            int count = 0;
            // Walks from the top of the chain down, taking the result value or else the text. For
            // example, [X "x", Y "y", Z isAll "z"] yields "x,y", while [Z] alone yields "z",
            // because an all-node adds its value only when nothing came before it and always ends
            // the walk.
            for (ConditionTreeNode node : mStack) {
                String resultValue = node.getResultValue();
                if (TextUtils.isEmpty(resultValue)) {
                    resultValue = node.getText();
                }
                if (TextUtils.isEmpty(resultValue)) {
                    continue;
                }
                if (!node.isAll()) {
                    if (count == 0) {
                        sb.append(resultValue);
                    } else {
                        sb.append("," + resultValue);
                    }
                    count++;
                } else {
                    if (count == 0) {
                        sb.append(resultValue);
                    }
                    break;
                }
            }
            return sb.toString();
        }
        return "";
    }

    public void clear() {
        mStack.clear();
    }

    public boolean isEmpty(){
        return mStack.size() == 0;
    }
}
