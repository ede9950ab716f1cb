/*
 * Renders the visible nodes of an organization tree, taking its count and items from a
 * TreeNodeBinder, and indents each row by node depth. User nodes show avatar, name and optional
 * org code, plus a check box in multi-select mode; organization nodes show a name and a user
 * count. At construction it registers with ListenersManager, so any selection change triggers
 * notifyDataSetChanged. Multi-select is off until setMultiSelect(true) is called, and the change
 * only affects rows bound after it.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class SimpleTreeAdapter extends BaseAdapter {

    private TreeNodeBinder mBinder;
    private boolean isMultiSelect;

    /**
     * The binder owns the rows; this adapter caches no nodes, so getCount and getItem always
     * reflect the binder's current state.
     */
    public SimpleTreeAdapter(TreeNodeBinder binder) {
        this.mBinder = binder;
        init();
    }

    private void init() {
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    private ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        @Override
        public void onChange(long userId, boolean isAdd) {
            notifyDataSetChanged();
        }
    };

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
        // Vertical padding is 6dp converted to pixels, but left padding is 30 raw pixels per level
        // with no density scaling, so a level-2 node gets 60px on any screen. The padding is set
        // again on every bind because a recycled row may come from another depth.
        int padding6 = CommonUtil.dip2px(rootView.getContext(), 6F);
        int leftPadding = node.getLevel() * 30;
        int rightPadding = 3;
        rootView.setPadding(leftPadding, padding6, rightPadding, padding6);
        return rootView;
    }

    private View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tree_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.id_user_icon);
            viewHolder.userLayout = convertView.findViewById(R.id.treenode_user_layout);
            viewHolder.userNameText = (TextView) convertView.findViewById(R.id.treenode_user_label);
            viewHolder.userDescText = (TextView) convertView.findViewById(R.id.treenode_user_desc);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_box);
            viewHolder.userCountText = (TextView) convertView.findViewById(R.id.id_treenode_usercount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon value of -1 marks a node with no icon; the view is then hidden rather than left
        // showing a recycled row's image.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // Hidden first so that organization rows and single-select user rows never show a check
        // box left over from a recycled user row.
        viewHolder.checkBox.setVisibility(View.GONE);
        if (node.isUser()) {
            // A user node must carry a User as its object data, or this cast throws
            // ClassCastException.
            User user = (User) node.getObjData();

            if (isMultiSelect) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                ListenersManager.getInstance().setAdapterCheckBox(viewHolder.checkBox, user.getUid());
            }

            // User and organization rows share one layout, so each branch sets every visibility
            // itself to undo whatever the recycled row showed.
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.userCountText.setVisibility(View.GONE);

            String name = CommonUtil.getUsrName(user);
            if(OrgConfig.isOrgCodeVisible()) {
                String orgCode = CommonUtil.getUserOrgId(user);
                CommonUtil.setMainTitle(viewHolder.userNameText, name, orgCode);
            }else{
                viewHolder.userNameText.setText(name);
            }

            viewHolder.userDescText.setVisibility(View.GONE);
            // The avatar lookup and the profile page link use the node's id, while the check box
            // above is keyed by the User's uid.
            ContentServiceAvatarManager.displayAvatar(node.getId(), viewHolder.photoView);
            viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + node.getId());
                }
            });
        } else {//organization info

            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.GONE);

            String orgName = node.getName();
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(orgName);

            long userCount = node.getUserCount();
            viewHolder.userCountText.setVisibility(View.VISIBLE);
            // TextView.setText has no overload that takes a long, so the count is turned into a
            // String first.
            viewHolder.userCountText.setText(userCount + "");
        }

        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;

        ImageView photoView;
        View userLayout;
        TextView userNameText;
        TextView userDescText;
        CheckBox checkBox;
        TextView userCountText;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }
}
