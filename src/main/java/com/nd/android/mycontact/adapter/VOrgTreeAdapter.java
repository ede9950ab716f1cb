/*
 * Shows an organization tree for picking an organization: each row has an expand icon, the node
 * name and a select button that reports the node to an IOrgSelListener. Count and items come from
 * a TreeNodeBinder. Rows are indented by depth, and rows without a visible expand icon get extra
 * left padding equal to the measured icon width, so their names line up with rows that show one.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.Organization;

/**
 * 简单树形Adapter实现 Adapter for simple tree
 * 
 * 
 */
public class VOrgTreeAdapter extends BaseAdapter {
	private TreeNodeBinder mBinder;
	/**
	 * Width in pixels of the expand icon plus its left and right margins; it stays 0 until a bound
	 * icon has been laid out with a non-zero width, and is then never measured again.
	 */
	private int mIConWidth = 0;

	private IOrgSelListener mSelector;

	public void setOrgSelListener(IOrgSelListener selector) {
		mSelector = selector;
	}

	/**
	 * 构造简单树形Adapter
	 * 
	 * @param binder
	 *            The {@link TreeNodeBinder} / 树节点的绑定器
	 */
	public VOrgTreeAdapter(TreeNodeBinder binder) {
		this.mBinder = binder;
	}

	@Override
	public int getCount() {
		return this.mBinder.getCount();
	}

	@Override
	public Node getItem(int position) {
		return this.mBinder.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = getItem(position);
		View rootView = getConvertView(node, position, convertView, parent);
		// Uses the same test as the icon visibility in getConvertView. With a 24px icon and 4px
		// margins on each side, mIConWidth is 32, so a level-1 node without sub-orgs gets
		// 30+32=62px of left padding, lining its name up with a sibling that has sub-orgs and
		// shows the icon.
		if (node.getIcon() != -1 && node.getHasSonOrg()) {
			rootView.setPadding(node.getLevel() * 30, 3, 3, 3);
		} else {
			rootView.setPadding(node.getLevel() * 30 + mIConWidth, 3, 3, 3);
		}
		return rootView;
	}

	private View getConvertView(Node item, int position, View convertView,
			ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vtree_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.sel = (AppCompatButton) convertView
					.findViewById(R.id.btn_sel);
			viewHolder.sel
					.setSupportBackgroundTintList(ColorStateList.valueOf(0));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (item.getIcon() == -1 || !item.getHasSonOrg()) {
			viewHolder.icon.setVisibility(View.GONE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(item.getIcon());
		}

		viewHolder.sel.setVisibility(View.VISIBLE);
		// The node is stored on the button itself, so mOnClick, which all rows share, can tell
		// which node was tapped even after the row is recycled.
		viewHolder.sel.setTag(item);
		viewHolder.sel.setOnClickListener(mOnClick);

		convertView.setBackgroundColor(context.getResources().getColor(
				R.color.tree_bg));

		viewHolder.label.setVisibility(View.VISIBLE);
		viewHolder.label.setText(item.getName());

		// An icon has width 0 before its first layout pass, so measuring is tried again on later
		// binds; the cast requires the icon's parent in vtree_list_item to be a RelativeLayout.
		if (mIConWidth == 0 && viewHolder.icon.getWidth() != 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.icon
					.getLayoutParams();
			mIConWidth = viewHolder.icon.getWidth() + params.leftMargin
					+ params.rightMargin;
		}

		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		AppCompatButton sel;
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Node) {
				Node node = (Node) v.getTag();
				if (mSelector != null) {
					// The organization stays null when the node's object data is absent or of
					// another type; the id and name are still taken from the node.
					Organization organization = null;
					if (node.getObjData() != null
							&& node.getObjData() instanceof Organization) {
						organization = (Organization) node.getObjData();
					}
					mSelector.onSelect(node.getId(), node.getName(), organization);
				}
			}
		}

	};
}
