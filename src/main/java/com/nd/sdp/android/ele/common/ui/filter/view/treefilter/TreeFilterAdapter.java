/*
 * Binds a list of ConditionTreeNode items to text rows for one column of a tree filter and marks
 * the rows that the shared NodeWrapper reports as checked. setData supplies the rows.
 * setNodeWrapper must run before any non-null row is bound, because binding queries it. It also
 * arms a one-shot flag, so the first checked row bound afterwards is reported to the listener with
 * isInit true. A click forwards the node, its position and the RecyclerView captured in
 * onCreateViewHolder to the listener, then rebinds every row.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.treefilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.NodeWrapper;

import java.util.List;

/**
 * 树结构适配器
 */
public class TreeFilterAdapter extends RecyclerView.Adapter<TreeFilterAdapter.TreeFilterHolder> {

    /**
     * The RecyclerView last passed to onCreateViewHolder, handed to the listener so it can tell
     * which column a row belongs to.
     */
    private View parent;
    private Context context;
    private List<ConditionTreeNode> mData;
    private boolean changeItemBg;
    private NodeWrapper nodeWrapper;
    /**
     * Set by setNodeWrapper and cleared once a checked row has been reported, so the restore
     * callback fires at most once per assignment.
     */
    private boolean isInit;

    // item点击
    private OnTreeItemClickListener itemClickListener;

    public TreeFilterAdapter(Context context) {
        this.context = context;

    }

    @Override
    public TreeFilterAdapter.TreeFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ele_sort_filter_cmp_tree_list_item, null);
        this.parent = parent;
        return new TreeFilterAdapter.TreeFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(TreeFilterAdapter.TreeFilterHolder holder, final int position) {
        final ConditionTreeNode node = getDataItem(position);
        // Positions outside mData give null, and such a row is blanked with the plain background
        // and no divider instead of throwing.
        if (node == null) {
            holder.tvContent.setText("");
            holder.tvContent.setBackgroundColor(context.getResources().getColor(R.color.color7));
            holder.line.setVisibility(View.GONE);
            return;
        }

        boolean isCheck = nodeWrapper.isNodeChecked(node);
        // Only with changeItemBg do checked rows use color7 and the others color10; otherwise
        // every row uses color7.
        if (changeItemBg) {
            holder.tvContent.setBackgroundColor(isCheck ? context.getResources().getColor(R.color.color7) : context.getResources().getColor(R.color.color10));
        } else {
            holder.tvContent.setBackgroundColor(context.getResources().getColor(R.color.color7));
        }
        // Reports the restored selection with isInit true, so the listener can open child columns
        // without treating it as a user click.
        if (isInit && isCheck && itemClickListener != null) {
            itemClickListener.onItemClick(parent, node, position, true);
            isInit = false;
        }
        holder.line.setVisibility(View.VISIBLE);
        holder.tvContent.setText(node.getText());
        holder.tvContent.setSelected(isCheck);
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, node, position, false);
                }
                // Rebinds every row so backgrounds and the selected state are recomputed from
                // nodeWrapper after the listener has run.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;

    }

    private ConditionTreeNode getDataItem(int pos) {
        // With 3 items, pos 3 or -1 returns null rather than going out of range.
        return getItemCount() > pos && pos >= 0 ? mData.get(pos) : null;
    }

    class TreeFilterHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;
        public View line;

        public TreeFilterHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_tree_item_content);
            line = itemView.findViewById(R.id.v_tree_item_line);
        }
    }

    public void setData(List<ConditionTreeNode> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }



    public void setItemClickListener(OnTreeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChangeItemBg(boolean changeItemBg) {
        this.changeItemBg = changeItemBg;
    }

    public void setNodeWrapper(NodeWrapper nodeWrapper) {
        if (this.nodeWrapper != nodeWrapper) {
            this.nodeWrapper = nodeWrapper;
        }
        // Re-arms the restore callback even when the same wrapper is passed again.
        isInit = true;
        notifyDataSetChanged();
    }

}
