/*
 * Shows user search results as list rows with name, optional org code, department, avatar and, in
 * multi-select mode, a check box. Data comes either through the constructor or through
 * setData/addData, and neither setter calls notifyDataSetChanged, so the caller must do that after
 * changing the data. At construction the adapter registers a listener with the shared
 * ListenersManager, so any selection change redraws all rows and their check boxes.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchTreeAdapter extends BaseAdapter {

    class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public TextView departText;
        public CheckBox checkBox;
    }

    /**
     * Redraws every visible row on any selection add or remove, whichever user changed, so the
     * check boxes follow the shared selection state.
     */
    ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        @Override
        public void onChange(long userId, boolean isAdd) {
            notifyDataSetChanged();
        }
    };

    private List<SearchBean> items;
    private Context context;
    private boolean isMultiSelected = false;

    /**
     * Keeps the given list by reference, so later addData calls append into the caller's own list.
     */
    public SearchTreeAdapter(Context context, List<SearchBean> items, boolean isMultiSelected) {
        this.context = context;
        this.items = items;
        this.isMultiSelected = isMultiSelected;
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }
    /**
     * Leaves items null, so getCount reports 0 until setData or addData supplies a list.
     */
    public SearchTreeAdapter(Context context, boolean isMultiSelected) {
        this.context = context;
        this.isMultiSelected = isMultiSelected;
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    public void setData(List<SearchBean> items) {
        this.items = items;
    }

    /**
     * Creates the backing list on first use, which lets this run after the two-argument
     * constructor; a null argument is ignored and clears nothing.
     */
    public void addData(List<SearchBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<SearchBean>();
        }

        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchBean getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup viewGroup) {

        // When Android passes a recycled view, the holder stored in its tag is reused, which
        // avoids repeating the findViewById lookups.
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
            holder.imageView = (ImageView) v.findViewById(R.id.user_icon);
            holder.textView = (TextView) v.findViewById(R.id.label);
            holder.departText = (TextView) v.findViewById(R.id.depart);
            holder.checkBox = (CheckBox) v.findViewById(R.id.item_check_box);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final SearchBean it = items.get(pos);
        String name = CommonUtil.getUsrName(it.user);
        // When org codes are visible, CommonUtil.setMainTitle writes the name and org code
        // together; otherwise only the name is shown.
        if(OrgConfig.isOrgCodeVisible()) {
            String orgCode = CommonUtil.getUserOrgId(it.user);
            CommonUtil.setMainTitle(holder.textView, name, orgCode);
        }else{
            holder.textView.setText(name);
        }

        String nodeName = CommonUtil.getUserNodeName(it.user);
        // Hides the department line when the user has no node name, so the row shows no blank gap
        // and no leftover text from a recycled row.
        if (TextUtils.isEmpty(nodeName)) {
            holder.departText.setVisibility(View.GONE);
        } else {
            holder.departText.setVisibility(View.VISIBLE);
            holder.departText.setText(nodeName);
        }
        ContentServiceAvatarManager.displayAvatar(it.user.getUid(), holder.imageView);

        // A new listener is set on every bind so the avatar opens the profile page of the user now
        // shown, not the user the recycled row held before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance()
                        .goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + it.user.getUid());
            }
        });

        if (isMultiSelected) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Clears any check left from the row's previous user before the box is handed, with
            // the current uid, to ListenersManager.
            holder.checkBox.setChecked(false);
            ListenersManager.getInstance().setAdapterCheckBox(holder.checkBox, it.user.getUid());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return v;
    }
}
