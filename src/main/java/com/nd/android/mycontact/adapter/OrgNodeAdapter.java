/*
 * Shows department tree nodes as indented list rows, each with an optional expand icon, a name
 * label and a selection checkbox. Rows are read by position from the TreeNodeBinder, and getView
 * indents each one by its depth. The checked state is taken from the hosting activity's current
 * selected id when that activity implements IGetCurSelOrgNodeId. A single shared click listener
 * reads the row's node from the checkbox tag and passes the selection to the registered
 * IOrgNodeSelListener.
 */
package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.OrgNode;

public class OrgNodeAdapter extends BaseAdapter {

    /**
     * Measured width of the row icon plus its left and right margins, used to line up rows that
     * show no icon; it stays 0 until a row is bound whose icon already has a non-zero width.
     */
    private int mIConWidth = 0;
    private IOrgNodeSelListener mSelector;
    private TreeNodeBinder mBinder;

    public void setOrgNodeSelListener(IOrgNodeSelListener selector) {
        mSelector = selector;
    }

    public OrgNodeAdapter(TreeNodeBinder binder) {
        mBinder = binder;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox sel;
    }

    @Override
    public int getCount() {
        return mBinder.getCount();
    }

    @Override
    public Node_Depart getItem(int position) {
        // The binder's items are cast to Node_Depart, so it must hold only department nodes.
        return (Node_Depart) mBinder.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so ids follow the binder's current order rather
        // than the nodes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Node_Depart node = getItem(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 设置内边距
        if (node.getIcon() == -1 || !node.isHasSonDepartNode()) {
            if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                convertView.setPadding(mIConWidth + node.getLevel() * 30, 3, 3, 3);
            } else {
                convertView.setPadding(3, 3, mIConWidth + node.getLevel() * 30, 3);
            }
        } else {
            if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
            } else {
                convertView.setPadding(3, 3, node.getLevel() * 30, 3);
            }
        }
        return convertView;
    }

    /**
     * Inflates a row or reuses a recycled one through the ViewHolder in its tag, then rebinds
     * every view, since a recycled row still holds the previous node's icon, check state and tag.
     */
    private View getConvertView(final Node_Depart node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.node_tree_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.sel = (CheckBox) convertView.findViewById(R.id.cb_sel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is shown only for nodes that have an icon id and also have child departments;
        // this same test decides the extra indent in getView.
        if (node.getIcon() != -1 && node.isHasSonDepartNode()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.icon, node.getIcon());
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }
        viewHolder.sel.setVisibility(View.VISIBLE);

        // The node goes on the checkbox tag so the one shared mOnClick listener can tell which row
        // was clicked.
        viewHolder.sel.setTag(node);
        viewHolder.sel.setOnClickListener(mOnClick);

        // The context is unwrapped to its Activity, because the parent's context may be a theme
        // wrapper that does not itself implement IGetCurSelOrgNodeId.
        Activity activity =  StyleUtils.contextThemeWrapperToActivity(context);
        if(activity instanceof IGetCurSelOrgNodeId) {
            if(((IGetCurSelOrgNodeId)activity).getId() == node.getId()) {
                viewHolder.sel.setChecked(true);
            } else {
                viewHolder.sel.setChecked(false);
            }
        }

        convertView.setBackgroundColor(context.getResources().getColor(R.color.tree_bg));
        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.label.setText(node.getName());

        // The icon width can be read only after a layout pass, so it is measured once from the
        // first row whose icon already has a width and kept from then on.
        if (mIConWidth == 0 && (viewHolder.icon.getWidth() != 0)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            mIConWidth = viewHolder.icon.getWidth() + lp.leftMargin + lp.rightMargin;
        }
        return convertView;
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getTag() != null && view.getTag() instanceof Node_Depart) {
                Node_Depart node = (Node_Depart)view.getTag();
                if(null != mSelector) {
                    OrgNode orgNode = null;
                    if(node.getNode() != null) {
                        orgNode = node.getNode();
                    }
                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // is the new state the user just chose.
                    mSelector.onSelect(node.getId(), node.getName(), orgNode, ((AppCompatCheckBox) view).isChecked());
                }

            }
        }
    };
}
