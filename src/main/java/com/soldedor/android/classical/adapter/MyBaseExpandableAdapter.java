/*
 * Binds parents and their children to an expandable list. Group and child views each come from one
 * layout and are reused when the recycled view carries a ViewHolder in its tag; the subclass's
 * convertParent or convertChild then fills them. Child lists are matched to parents by index, so
 * the child list at index i belongs to the parent at index i.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list adapter over parents and their children, each kind shown in one layout:
 * subclasses fill the views in {@link #convertParent} and {@link #convertChild}.
 */
public abstract class MyBaseExpandableAdapter<P, C> extends BaseExpandableListAdapter {
    protected Context mContext;
    protected List<P> mParentList;
    protected List<List<C>> mChildList;
    protected int mParentRes;
    protected int mChildRes;

    public MyBaseExpandableAdapter(Context context, List<P> parentList, List<List<C>> childList, int parentRes, int childRes) {
        mContext = context;
        // Unlike MyBaseAdapter, the lists are kept rather than copied, so the caller's later
        // changes to them reach the adapter; null gives an empty list.
        mParentList = parentList == null ? new ArrayList<P>() : parentList;
        mChildList = childList == null ? new ArrayList<List<C>>() : childList;
        mParentRes = parentRes;
        mChildRes = childRes;
    }

    public abstract void convertParent(ViewHolder holder, P p, int position, boolean isExpand);

    public abstract void convertChild(ViewHolder holder, C c, int parentPosition, int childPosition, boolean isLastChild);

    @Override
    public int getGroupCount() {
        return mParentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no child list, or with a null one, counts as having no children; for
        // example, three parents with two child lists give 0 for group 2.
        List<C> children = groupPosition < mChildList.size() ? mChildList.get(groupPosition) : null;
        return children == null ? 0 : children.size();
    }

    @Override
    public P getGroup(int groupPosition) {
        return mParentList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Expects a non-null child list at this group and a child at this index.
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position, so children of different groups share ids, and
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = holder(convertView, parent, mParentRes);
        convertParent(holder, getGroup(groupPosition), groupPosition, isExpanded);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = holder(convertView, parent, mChildRes);
        convertChild(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    private ViewHolder holder(View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused only if its tag is a ViewHolder; otherwise the given layout is
        // inflated without attaching it to the parent, and the new holder is stored in the view's
        // tag.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    /**
     * Keeps the views of one parent or child row, found once by id.
     */
    public static class ViewHolder extends MyBaseAdapter.ViewHolder {
        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
