/*
 * Lists catalog entries, each with its name, page range, a picture marker, a background colour
 * chosen by whether the entry has a type, and a marker on the selected row. getView reuses
 * convertView through the ViewHolder stored in its tag, then sets every visual property of the row
 * for the entry at that position. The selected index lives in mSelectPosition; setSelectPosition
 * only stores it, so the caller must trigger a redraw for the marker to move. append and refresh
 * change the held list, which is the caller's own list, and notify the list view.
 */
package com.soldedor.android.classical.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.CatalogEntity;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * Items must be CatalogEntity at runtime, since getView casts each one.
 */
public class CatalogListAdapter<T> extends BaseAdapter {

    private static final String TAG = "CatalogListAdapter";

    private LayoutInflater mInflater;
    private ArrayList<T> mContentList;
    private Context mContext;
    /**
     * -1 means no row is selected, since positions start at 0.
     */
    private int mSelectPosition = -1;

    public CatalogListAdapter(Context context, ArrayList<T> contentList) {
        this.mContext = context;
        this.mContentList = contentList;
        this.mInflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // A missing list counts as zero rows.
        return mContentList == null ? 0 : mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates the list when none exists yet; a null or empty batch still triggers a redraw.
     */
    public void append(ArrayList<T> data) {
        if (mContentList == null) {
            mContentList = new ArrayList<>();
        }
        if (data != null && data.size() > 0) {
            mContentList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing, not even a redraw, when no list exists yet.
     */
    public void refresh(ArrayList<T> data) {
        if (mContentList != null) {
            mContentList.clear();
            if (data != null && data.size() > 0) {
                mContentList.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the index; the marker changes once the list redraws, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row; a recycled row brings its holder
        // in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dict_catalog, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.catalog_content_tv);
            holder.sreachIv = (ImageView) convertView.findViewById(R.id.catalog_search_iv);
            holder.pageNumTv = (TextView) convertView.findViewById(R.id.catalog_page_num_tv);
            holder.selectView = convertView.findViewById(R.id.catalog_selected_view);
            holder.catalogRl = (RelativeLayout) convertView.findViewById(R.id.rl_catalog_item);
            holder.dividerView = convertView.findViewById(R.id.view_catalog_divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CatalogEntity entity = (CatalogEntity) mContentList.get(position);
        if (entity != null) {
            String content = entity.getName();
            holder.contentTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            holder.contentTv.setText(content);

            // Builds the range from the positive bounds: start 3 and end 7 give "3-7", start 3 and
            // end 0 give "3", start 0 and end 7 give "-7", and both 0 give an empty label.
            String pageNum = "";
            if (entity.getPage_start() > 0) {
                pageNum = pageNum + entity.getPage_start();
            }
            if (entity.getPage_end() > 0) {
                pageNum = pageNum + "-" + entity.getPage_end();
            }
            holder.pageNumTv.setText(pageNum);
            // Visibility is set in both branches so a recycled row does not keep the previous
            // entry's icon state.
            if (!entity.isIs_pic()) {
                holder.sreachIv.setVisibility(View.GONE);
            } else {
                holder.sreachIv.setVisibility(View.VISIBLE);
            }
            // A null type gives the gray background; any non-null type, even an empty one, gives
            // the selected colour.
            if (entity.getType() == null) {
                holder.catalogRl.setBackgroundResource(R.color.dict_common_bg_gray_color);
            } else {
                holder.catalogRl.setBackgroundResource(R.color.dict_index_text_selected);
            }
        }
        // Runs even for a null item; INVISIBLE rather than GONE keeps the marker's space so the
        // row layout does not shift when selection moves.
        if (mSelectPosition == position) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView contentTv;
        public TextView pageNumTv;
        public ImageView sreachIv;
        public View selectView;
        public RelativeLayout catalogRl;
        public View dividerView;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
