/*
 * Lists organisation search results as rows with a name and a checkbox, and reports a row tap to
 * the registered IOrgNodeSelListener. The adapter keeps its own copy of the results: setData
 * replaces it and addData appends to it, which suits paged search results. Neither method notifies
 * the list, so the caller has to call notifyDataSetChanged afterwards. A row's checkbox is ticked
 * when the context's current selected id (through IGetCurSelOrgNodeId) equals the node id.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.accountclient.core.OrgNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索组织适配器
 */
public class SearchOrgNodeAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrgNode> mItems;
    private IOrgNodeSelListener mSelector;

    public void setOrgNodeSelListener(IOrgNodeSelListener selector) {
        mSelector = selector;
    }

    public SearchOrgNodeAdapter(Context context) {
        this.mContext = context;
        // The list starts empty and is never replaced, only cleared or added to, so getCount works
        // before any data arrives.
        this.mItems = new LinkedList<>();
    }

    public void setData(List<OrgNode> items) {
        // A null list clears the results and leaves them empty.
        mItems.clear();
        if (null != items) {
            mItems.addAll(items);
        }
    }

    public void addData(List<OrgNode> items) {
        if (null != items) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public OrgNode getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so layout params from the root of
            // node_srch_list_item are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.node_srch_list_item,null);
            holder.textView = (TextView)view.findViewById(R.id.label);
            holder.cbSel = (AppCompatCheckBox) view.findViewById(R.id.cb_sel);
            view.setTag(holder);

        } else {
            holder = (ViewHolder)view.getTag();
        }
        OrgNode it = mItems.get(pos);

        if(mContext instanceof IGetCurSelOrgNodeId) {
            if(((IGetCurSelOrgNodeId)mContext).getId() == it.getNodeId()) {
                holder.cbSel.setChecked(true);
            } else {
                holder.cbSel.setChecked(false);
            }
        }

        holder.textView.setText(it.getNodeName());
        // The OrgNode is stored on the label's tag, so mOnClick can recover it through the
        // ViewHolder kept on the row.
        holder.textView.setTag(it);

        // The whole row takes the click, not the checkbox alone.
        view.setOnClickListener(mOnClick);

        return view;
    }

    class ViewHolder {
        public TextView textView;
        public CheckBox cbSel;
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getTag() != null && view.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder)view.getTag();

                if(holder.textView.getTag() != null && holder.textView.getTag() instanceof OrgNode) {
                    OrgNode node = (OrgNode)holder.textView.getTag();
                    if(null != mSelector) {
                        // A row click does not toggle the checkbox, so the inverse of its shown
                        // state is reported as the requested state; a ticked row reports false.
                        mSelector.onSelect(node.getNodeId(), node.getNodeName(), node, !holder.cbSel.isChecked());
                    }
                }
            }
        }
    };
}
