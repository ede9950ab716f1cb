/*
 * Tree-shaped filter whose popup content, supplied through AbsPopupMenuFilterView, is a
 * TreeListView that reports clicks back to this view. Binding takes the first condition in the
 * list, seeds the wrapper with its checked leaf, and hands the root's child nodes and the column
 * count to the list. A click the wrapper accepts, or any forced notify, stores the leaf, notifies
 * the change and closes the popup. The label shows the condition's result value.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.NodeWrapper;
import com.nd.sdp.android.ele.common.ui.filter.data.TreeFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.treefilter.TreeListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 树形筛选控件
 */
public class TreeFilterView extends AbsPopupMenuFilterView implements TreeListView.TreeResultListener {

    /**
     * The same wrapper is reused across binds and holds the leaf currently selected in the open
     * list.
     */
    private final NodeWrapper tempNodeWrapper = new NodeWrapper();
    private TreeListView treeListView;
    private TreeFilterCondition condition;

    public TreeFilterView(Context context) {
        this(context, null);
    }

    public TreeFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView() {
        treeListView = new TreeListView(getContext());
        // The list is capped at two thirds of the second value returned by getScreenDimention;
        // e.g. 1920 gives 1280.
        treeListView.setMaxHeight(AndroidUtil.getScreenDimention(getContext())[1]*2/3);
        treeListView.setTreeResultListener(this);
        return treeListView;
    }

    @Override
    public void onBindContentView(View contentView, List<AbsFilterCondition> data) {
        // A null or empty list leaves the previous condition and list contents untouched.
        if(data == null || data.size()<=0){
            return;
        }
        // Only the first element is used, and it must be a TreeFilterCondition or the cast throws.
        TreeFilterCondition tempTree = (TreeFilterCondition) data.get(0);
        condition = tempTree;
        tempNodeWrapper.setLeafNode(condition.getCheckedLeafNode());
        if(condition.getTreeNode()!=null){
            treeListView.setColumn(condition.getColumNum());
            treeListView.setLeftNodeData(condition.getTreeNode().getChildNodes(), tempNodeWrapper);
        }



    }



    @Override
    public AbsConditionView setJson(String jsonStr) {
        // The condition is cleared before the type check, so a JSON of another type still leaves
        // the view without one.
        setCondition(null);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (TextUtils.isEmpty(getType())
                    || !getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObj))) {
                return this;
            }
            super.setJson(jsonStr);

        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getText() {
        if (condition == null) {
            return super.getText();
        }
        String resultV = condition.getResultValue();
        // An empty result value falls back to the view's own text.
        if(TextUtils.isEmpty(resultV)){
            resultV = super.getText();
        }
        return resultV;
    }

    @Override
    public void onItemClick(ConditionTreeNode node, boolean notify) {
        // Nothing happens unless the wrapper reports the click or the caller forces notify.
        // condition is the one stored by the last bind.
        if(tempNodeWrapper.onItemClick(node) || notify){
            condition.setCheckedLeafNode(node);
            notityFilterChangedByCompoundFilterView(true,false);
            dismissPopupWindow();
        }
    }

    @Override
    public void onDismiss() {
        // Each dismissal resets the tree list view.
        treeListView.resetView();
    }
}
