/*
 * Fills a grid with IndexDisplayBean entries from item_index_grid rows. getView reuses a recycled
 * row through its cached Holder and sets the title from the bean. It attaches a listener that
 * hands the bean to IndexJumpHelper and sets the icon when the helper gives a positive drawable
 * id. The row's horizontal alignment depends on the item count and the gravityCenter flag.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class IndexItemAdapter extends BaseAdapter {

    private List<IndexDisplayBean> data;
    private Context context;
    private int tvWidth;
    private boolean gravityCenter = false;

    public IndexItemAdapter(Context context, List<IndexDisplayBean> data) {
        this.data = data;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so getView is never asked for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read beans straight from data in getView; this adapter returns null for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_grid, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            // The holder rides on the view's tag, so recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // One item is centered here. The block below centers two items or any count when
        // gravityCenter is set. With more than two items, LEFT|CENTER resolves to left
        // horizontally and centered vertically.
        if (data.size() == 1) {
            holder.ll.setGravity(Gravity.CENTER);
        }
        IndexDisplayBean bean = data.get(position);

        if (gravityCenter || data.size() == 2) {//要求居中或只有两项时居中
            holder.ll.setGravity(Gravity.CENTER);
        } else if (data.size() > 2) {
            holder.ll.setGravity(Gravity.LEFT|Gravity.CENTER);
        }

        if (null != bean) {
            holder.tv.setText(bean.getTitle());
            // A new listener per bind captures the current bean, so a recycled row opens the item
            // it now shows.
            holder.ll.setOnClickListener(new IndexOnclickListener(context, bean));
            // The helper is asked twice, and the background is only touched when the id is
            // positive; otherwise the row keeps whatever background it had.
            if (IndexJumpHelper.instance().getIndexDrawableId(bean) > 0) {
                holder.img.setBackgroundResource(IndexJumpHelper.instance().getIndexDrawableId(bean));
            }
        }

        return convertView;
    }

    class Holder {
        ImageView img;
        TextView tv;
        LinearLayout ll;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    public void setTvWidth(int tvWidth) {
        this.tvWidth = tvWidth;
    }

    /**
     * 设置居中
     */
    public void setGravityCenter(boolean gravityCenter) {
        // Read only in getView, so rows already drawn keep their alignment until they are bound
        // again.
        this.gravityCenter = gravityCenter;
    }

    class IndexOnclickListener implements View.OnClickListener {

        private Context context;
        private IndexDisplayBean bean;

        IndexOnclickListener(Context context, IndexDisplayBean bean) {
            this.context = context;
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The bean decides where the helper navigates; the third argument is passed as null.
            IndexJumpHelper.instance().goActivity(context, bean, null);
        }
    }
}
