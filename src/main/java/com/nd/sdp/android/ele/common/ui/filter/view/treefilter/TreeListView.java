/*
 * Shows a cascading filter of two or three columns. The left column lists root nodes, a left click
 * fills the center with that node's children, and in three-column mode a center click fills the
 * right column. All three adapters share one NodeWrapper for checked state and report clicks back
 * to onItemClick, which tracks the open left and center positions to skip redundant reloads and
 * forwards results to a TreeResultListener. setLeftNodeData scrolls the columns to checked nodes,
 * and the adapters' one-shot restore callbacks rebuild the child columns for a saved selection.
 * column is read when data loads and on each click, so setColumn takes effect from the next such
 * call.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.treefilter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.NodeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级树结构
 */

public class TreeListView extends LinearLayout implements OnTreeItemClickListener {

    private static final int TWO_COLUMNS = 2; //二级树结构
    private static final int THREE_COLUMNS = 3;//三级树结构

    private TreeFilterAdapter leftAdapter;
    private TreeFilterAdapter centerAdapter;
    private TreeFilterAdapter rightAdapter;

    private View vRightLine;
    private Context context;
    private RecyclerView rvLeft;
    private RecyclerView rvCenter;
    private RecyclerView rvRight;

    private int maxHeight;
    private int column = TWO_COLUMNS; //树的层级
    private NodeWrapper nodeWrapper;
    /**
     * -1 means no row is open, so the next click in that column always reloads its child column.
     */
    private int curLeftPosition = -1;
    private int curCenterPosition = -1;
    private TreeResultListener refreshListener;

    public TreeListView(Context context) {
        super(context);
        init(context);
    }

    public TreeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TreeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.ele_sort_filter_cmp_tree_list_view, this);

        rvLeft = (RecyclerView) convertView.findViewById(R.id.rv_tree_left);
        rvCenter = (RecyclerView) convertView.findViewById(R.id.rv_tree_center);
        rvRight = (RecyclerView) convertView.findViewById(R.id.rv_tree_right);
        vRightLine  = convertView.findViewById(R.id.tree_line);
        initRecycleView(rvLeft, rvCenter, rvRight);

        leftAdapter = new TreeFilterAdapter(context); //左边树
        centerAdapter = new TreeFilterAdapter(context);//中间树
        rightAdapter = new TreeFilterAdapter(context);//右边树

        leftAdapter.setChangeItemBg(true); //左边树item颜色区分
        rvLeft.setAdapter(leftAdapter); //左边树列表设置
        rvCenter.setAdapter(centerAdapter); //中间树列表设置
        rvRight.setAdapter(rightAdapter);//右边树列表设置
        leftAdapter.setItemClickListener(this);
        centerAdapter.setItemClickListener(this);
        rightAdapter.setItemClickListener(this);

    }

    private void initRecycleView(RecyclerView... recyclerViews) {

        for (RecyclerView view : recyclerViews) {
            view.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caps the height by rewriting the layout params after measuring; the cast requires the
        // parent to be a LinearLayout.
        if (maxHeight > 0 && maxHeight < getMeasuredHeight()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.height = maxHeight;
            setLayoutParams(lp);
        }
    }

    public void setLeftNodeData(List<ConditionTreeNode> leftNode, NodeWrapper nodeWrapper) {
        this.nodeWrapper = nodeWrapper;
        leftAdapter.setData(leftNode);
        setNodeWrapper(nodeWrapper, leftAdapter, centerAdapter, rightAdapter);
        initScrollPosition(leftNode, nodeWrapper);

        // With an empty wrapper the right column is hidden in both modes, because changeLayout
        // also hides it whenever the wrapper is empty, even when passed false in three-column
        // mode.
        if (nodeWrapper != null && nodeWrapper.isEmpty()) {
            changeLayout(column == TWO_COLUMNS ? true : false);
        }
    }

    private void setNodeWrapper(NodeWrapper nodeWrapper, TreeFilterAdapter... adapters) {

        for (TreeFilterAdapter adapter : adapters) {
            adapter.setNodeWrapper(nodeWrapper);
        }
    }

    private void initScrollPosition(List<ConditionTreeNode> nodeList, NodeWrapper nodeWrapper) {

        // With nothing checked, only the left column is reset to the top.
        if (nodeWrapper == null || nodeWrapper.isEmpty() || nodeList.size() == 0) {
            rvLeft.scrollToPosition(0);
            return;
        }

        int leftPosition = getPositionOfCheck(nodeList, nodeWrapper);
        rvLeft.scrollToPosition(leftPosition);
        // getPositionOfCheck also returns 0 when nothing matches, so a checked first left node
        // ends the descent here too and the deeper columns keep their scroll.
        if (leftPosition == 0) return;

        List<ConditionTreeNode> centerList = nodeList.get(leftPosition).getChildNodes();

        int centerPosition = getPositionOfCheck(centerList, nodeWrapper);
        rvCenter.scrollToPosition(centerPosition);
        if (centerPosition == 0){
            return;
        }

        List<ConditionTreeNode> rightList = centerList.get(centerPosition).getChildNodes();
        int rightPosition = getPositionOfCheck(rightList, nodeWrapper);
        rvRight.scrollToPosition(rightPosition);
    }

    /**
     * Returns the index of the first checked node, or 0 when none is checked or the list is empty;
     * for example, a check at index 2 of 5 gives 2.
     */
    private int getPositionOfCheck(List<ConditionTreeNode> nodeList, NodeWrapper nodeWrapper) {
        if (nodeList.size() == 0) {
            return 0;
        }

        ConditionTreeNode node;
        for (int i = 0; i < nodeList.size(); i++) {
            node = nodeList.get(i);
            if (nodeWrapper.isNodeChecked(node)) return i;
        }

        return 0;
    }

    /**
     * True for leaf and "all" nodes; onItemClick uses it so that clicking the same position again
     * is still handled for such nodes.
     */
    private boolean changePosition(ConditionTreeNode node) {

        return node.getChildNodes().size() == 0 || node.isAll();
    }


    /**
     * 设置树的层级
     */
    public void setColumn(int column) {

        // Clamps to the range 2 to 3: a value of 1 becomes 2 and a value of 5 becomes 3.
        column = column < TWO_COLUMNS ? TWO_COLUMNS : column;

        this.column = column > THREE_COLUMNS ? THREE_COLUMNS : column;
    }

    private void changeLayout(boolean hideRightView) {

        LinearLayout.LayoutParams left = (LayoutParams) rvLeft.getLayoutParams();
        LinearLayout.LayoutParams center = (LayoutParams) rvCenter.getLayoutParams();

        // The center column marks its checked row only while the right column is shown.
        centerAdapter.setChangeItemBg(!hideRightView);

        // Hiding sets left and center weights to 8:4 and removes the right column; showing sets
        // left and center to 1 each and leaves the right column's weight to the layout.
        if (hideRightView || (nodeWrapper != null && nodeWrapper.isEmpty())) {
            left.weight = 8F;
            center.weight = 4F;
            rvRight.setVisibility(GONE);
            vRightLine.setVisibility(GONE);
            rvCenter.setBackgroundColor(context.getResources().getColor(R.color.color7));
        } else {

            left.weight = 1F;
            center.weight = 1F;
            rvRight.setVisibility(VISIBLE);
            vRightLine.setVisibility(VISIBLE);
            rvCenter.setBackgroundColor(context.getResources().getColor(R.color.color10));
            rvRight.setBackgroundColor(context.getResources().getColor(R.color.color7));
        }
    }

    private void changeCenterBg(boolean change) {

        centerAdapter.setChangeItemBg(change);
    }


    public void setTreeResultListener(TreeResultListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onItemClick(View parent, ConditionTreeNode item, int position, boolean isInit) {

        // Right-column clicks fall through both branches and keep this value.
        boolean isNotify = item.isAll();
        // A left click reloads the center only if the row changed or the node is a leaf or "all";
        // clicking the same open parent again does nothing here.
        if (parent == rvLeft && (changePosition(item) || curLeftPosition != position)) {
            curLeftPosition = position;
            // Clears the center position so the next center click is always handled.
            curCenterPosition = -1;

            changeLayout(true);
            // The center marks its checked row only during a restore of a non-"all" node in
            // three-column mode.
            changeCenterBg(isInit && !item.isAll() && column == THREE_COLUMNS);

            // An "all" node opens an empty center column.
            centerAdapter.setData(item.isAll() ? new ArrayList<ConditionTreeNode>() : item.getChildNodes());

        } else if (parent == rvCenter && (changePosition(item) || curCenterPosition != position || column == TWO_COLUMNS)) {

            // Center clicks are always handled in two-column mode; in three-column mode they show
            // the right column with the node's children.
            curCenterPosition = position;
            if (column == THREE_COLUMNS) {
                changeLayout(false);
                rightAdapter.setData(item.isAll() ? new ArrayList<ConditionTreeNode>() : item.getChildNodes());
            }

            // true marks a final choice: any center click in two-column mode, or an "all" node.
            isNotify = column == TWO_COLUMNS || item.isAll();
        }

        // Restore callbacks never reach the result listener.
        if (!isInit && refreshListener != null) {
            refreshListener.onItemClick(item, isNotify);
        }

    }

    public void setMaxHeight(int mMaxHeight) {
        this.maxHeight = mMaxHeight;
    }


    /**
     * Returns to the left and center layout with an empty center, and clears the tracked positions
     * so the next left click reloads; the left data and the wrapper are left as they are.
     */
    public void resetView() {
        changeLayout(true);
        centerAdapter.setData(new ArrayList<ConditionTreeNode>());
        curLeftPosition = -1;
        curCenterPosition = -1;
    }

    public interface TreeResultListener {
        void onItemClick(ConditionTreeNode item, boolean isNotify);
    }

}
