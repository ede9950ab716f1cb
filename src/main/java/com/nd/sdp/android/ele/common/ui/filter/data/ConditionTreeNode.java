/*
 * A node in the tree of options under a filter condition, carrying display text and value, a
 * checked flag, an optional result text and value, and either child nodes or a page target (a cmp
 * string or an Intent) for choosing further values. addChildNode links a child to this node and to
 * the tree's root and then recomputes depths for the subtree below. A root left at depth -1
 * therefore has children at depth 0. Each node takes a fresh node id from FilterTreeCache when
 * constructed, and a button id can be set once later; FilterTreeCache uses the pair to find the
 * node again.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * <div class="para">
 * <p>筛选条件树结构</p>
 * <p class="detail">
 * 功能:SingleFilterCondition 下的子条件树结构
 * </p>
 *
 * {@link AbsFilterCondition}
 * @category class
 */
public class ConditionTreeNode {
    private String mText;
    private String mValue;

    /**
     * Set by addChildNode to the parent's root; stays null for a node that was never added as a
     * child.
     */
    private ConditionTreeNode mRootNode;

    /** 父节点 */
    private ConditionTreeNode mParentNode;

    /** 子节点 */
    private List<ConditionTreeNode> mChilds;

    /** 自定义点击事件 */
    private String mCmp;
    private Intent mIntent;

    /**
     * Cleared by reset together with the checked flag.
     */
    private String mResultText;
    private String mResultValue;

    /**
     * Stays -1 until the node is added to a parent, after which it is the parent's depth plus one.
     */
    private int mDepth = -1;

    /**
     * Both ids start at NULL_ID (-1) and can be assigned only once.
     */
    private int NODE_ID = -1;
    private int BTN_ID = -1;
    private boolean isAll;
    private boolean isChecked;

    /** 单条件筛选下，筛选项是否支持多选*/
    private boolean isMultiMode;

    public int getDepth() {
        return mDepth;
    }

    public void setDepth(int depth) {
        mDepth = depth;
    }

    public ConditionTreeNode() {
        // The node id is assigned here, so any later setNodeId call is ignored by its assign-once
        // guard.
        setNodeId(FilterTreeCache.generateNodeId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getText() {
        return mText;
    }

    public ConditionTreeNode setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    public ConditionTreeNode setCmp(String cmp) {
        mCmp = cmp;
        return this;
    }

    /**
     * 获取筛选条件跳转链接
     *
     * @return ; 筛选条件跳转链接 .
     */
    public String getCmp() {
        return mCmp;
    }

    /**
     * 获取筛选条件跳转Intent
     *
     * @return ; Intent对象 .
     */
    public Intent getIntent() {
        return mIntent;
    }

    public ConditionTreeNode setText(String text) {
        this.mText = text;
        return this;
    }

    public boolean hasChildsOrIntent() {
        // True when the node leads somewhere further: a non-empty cmp, an Intent, or at least one
        // child.
        return !TextUtils.isEmpty(mCmp) || mIntent != null || getChildCount() > 0;
    }

    public String getValue() {
        return mValue;
    }

    public ConditionTreeNode setValue(String value) {
        this.mValue = value;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ConditionTreeNode setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public ConditionTreeNode getRootNode() {
        // Follows mRootNode links until a node without one, so a node never added to a tree
        // returns itself.
        return mRootNode != null ? mRootNode.getRootNode() : this;
    }

    public ConditionTreeNode setRootNode(ConditionTreeNode rootNode) {
        mRootNode = rootNode;
        return this;
    }

    public String getResultText() {
        return mResultText;
    }

    public ConditionTreeNode setResultText(String resultText) {
        this.mResultText = resultText;
        return this;
    }

    public String getResultValue() {
        return mResultValue;
    }

    public ConditionTreeNode setResultValue(String resultValue) {
        this.mResultValue = resultValue;
        return this;
    }

    /**
     * 获取筛选条件树
     *
     * @return ; 筛选条件树 .
     */
    public List<ConditionTreeNode> getChildNodes() {
        // With no child list yet this returns a new empty list, so adding to it attaches nothing;
        // use addChildNode.
        return mChilds == null ? new ArrayList<ConditionTreeNode>() : mChilds;
    }

    public int getChildCount() {
        return mChilds != null ? mChilds.size() : 0;
    }

    public void setChildNodes(List<ConditionTreeNode> childs) {
        // Old children are dropped from the list but keep their own parent and root links.
        if (mChilds != null) {
            mChilds.clear();
        }
        for (int i = 0; childs != null && i < childs.size(); i++) {
            addChildNode(childs.get(i));
        }
    }

    public ConditionTreeNode addChildNode(ConditionTreeNode child) {
        if (mChilds == null) {
            mChilds = new ArrayList<>();
        }
        // contains uses equals, which this class does not override, so the same object is never
        // added twice; the child gets its root before its parent link.
        if (child != null && !mChilds.contains(child)) {
            // The child takes this node's root, not this node. Descendants the child already had
            // still point at the child, and getRootNode follows that chain up through it.
            child.setRootNode(getRootNode());
            child.setParentNode(this);
            mChilds.add(child);
        }
        // Runs on every call, even for a null or repeated child: with this node at depth 0, a new
        // child gets 1 and its children get 2.
        initDepth(mChilds);
        return this;
    }

    private void initDepth(List<ConditionTreeNode> childNodes) {
        for (ConditionTreeNode item : childNodes) {
            // Relies on the parent link that addChildNode sets before this runs.
            item.setDepth(item.getParentNode().getDepth() + 1);
            if (!item.getChildNodes().isEmpty()) {
                initDepth(item.mChilds);
            }
        }
    }

    public int getNodeId() {
        return NODE_ID;
    }

    public void setNodeId(int NODE_ID) {
        // A new id is accepted only if it is not NULL_ID and none has been set yet.
        if (NODE_ID != FilterTreeCache.NULL_ID && this.NODE_ID == FilterTreeCache.NULL_ID) {
            this.NODE_ID = NODE_ID;
        }
    }

    public void setBtnId(int BTN_ID) {
        if (BTN_ID != FilterTreeCache.NULL_ID && this.BTN_ID == FilterTreeCache.NULL_ID) {
            this.BTN_ID = BTN_ID;
        }
    }

    public int getBtnId() {
        return BTN_ID;
    }

    public void reset () {
        // Only the selection is cleared; text, value, children and ids stay.
        setChecked(false);
        setResultText(null);
        setResultValue(null);
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    /**
     * 获取Tree的多选模式
     * @return 在多选模式下返回true，单选模式下返回false
     */
    public boolean isMultiMode() {
        return isMultiMode;
    }

    /**
     * 设置Tree的多选模式
     * @param multiMode true 为多选模式，false 为单选模式
     */
    public void setMultiMode(boolean multiMode) {
        isMultiMode = multiMode;
    }

    /**
     * 获取父节点
     * @return 父节点Node
     */
    public ConditionTreeNode getParentNode() {
        return mParentNode;
    }

    /**
     * 设置父节点，如果该节点为根节点，等于null
     * @param parentNode 父节点
     */
    public void setParentNode(ConditionTreeNode parentNode) {
        this.mParentNode = parentNode;
    }
}
