/*
 * Feeds a RecyclerView with the rows of one LearnContentForHzyl, followed by a single footer row.
 * setData stores the content and refreshes. getItemCount, getItemViewType and onBindViewHolder
 * each branch on the content's type, using the ancient list for TYPE_ANCIENT and the traditional
 * list otherwise. Each ancient row shows a DiscoveryTianWrapView and a nested AncientAdapter grid.
 * Each traditional row splits its title into a GridViewAdapterForHzyl grid and may show body text,
 * and clicks anywhere on a row open a CommonCardJsHelper for that row's identifier and spell.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.LearnContentForHzyl;
import com.soldedor.android.classical.dao.model.LearnInfoForAncient;
import com.soldedor.android.classical.dao.model.LearnInfoForTraditional;
import com.soldedor.android.classical.discovery.EduColumnType;
import com.soldedor.android.classical.discovery.view.DiscoveryTianWrapView;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.JustifyText;
import com.soldedor.android.classical.view.NoScrollGridView;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;

public class ContentAdapterForHzyl extends RecyclerView.Adapter {

    /**
     * Must differ from every EduColumnType type id, because onCreateViewHolder and
     * onBindViewHolder tell the footer apart only by this value.
     */
    public final int TYPE_FOOTER = 100001;
    Context mContext;
    LayoutInflater mInflater;

    /**
     * Gap between the four cells of an ancient grid, computed once from the screen width here, so
     * later width changes are not reflected.
     */
    int horizontal_spacing;
    int horizontal_tian_wrap_spacing;

    public ContentAdapterForHzyl(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int screenWidth = CommonUtils.getScreenWidth();

        // Removes the two 15, two 20 and four 57 dimensions, then divides the rest into the 3 gaps
        // between 4 columns. With 45, 60 and 171 px on a 1080 px screen: 1080 − 90 − 120 − 684 =
        // 186, and 186 / 3 = 62 px.
        horizontal_spacing = (int) ((screenWidth
                - context.getResources().getDimension(R.dimen.dict_dp_15) * 2
                - context.getResources().getDimension(R.dimen.dict_dp_20) * 2
                - context.getResources().getDimension(R.dimen.dict_dp_57) * 4) / 3);

        // Same sum for the traditional grid, with five 53 cells and 4 gaps. With 45, 60 and 159
        // px: 1080 − 90 − 120 − 795 = 75, and 75 / 4 = 18.75, which the int cast truncates to 18.
        horizontal_tian_wrap_spacing = (int) ((screenWidth
                - context.getResources().getDimension(R.dimen.dict_dp_15) * 2
                - context.getResources().getDimension(R.dimen.dict_dp_20) * 2
                - context.getResources().getDimension(R.dimen.dict_dp_53) * 5) / 4);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null until setData; while it is null, getItemCount returns 0, so no row is bound before data
     * arrives.
     */
    LearnContentForHzyl mLearnContentForHzyl;

    @Override
    public int getItemCount() {
        // Adds 1 for the footer only when the active list has entries, so a null or empty list
        // shows no lone footer. Example: 3 ancient items give 4 rows, where positions 0 to 2 are
        // items and 3 is the footer.
        int count = 0;
        if (mLearnContentForHzyl != null) {
            if (mLearnContentForHzyl.getType() == LearnContentForHzyl.TYPE_ANCIENT) {
                if (mLearnContentForHzyl.getItemsAncient() == null || mLearnContentForHzyl.getItemsAncient().isEmpty()) {
                    count = 0;
                } else {
                    count = mLearnContentForHzyl.getItemsAncient().size() + 1;
                }
            } else {
                if (mLearnContentForHzyl.getItemsTraditional() == null || mLearnContentForHzyl.getItemsTraditional().isEmpty()) {
                    count = 0;
                } else {
                    count = mLearnContentForHzyl.getItemsTraditional().size() + 1;
                }
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // The footer gets its own layout but the same Holder class; binding skips footer
        // positions, so its view fields are never used.
        if (TYPE_FOOTER == viewType) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dict_item_find_footer, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.dict_item_find_bx, parent, false);
        }

        return new Holder(view);
    }

    /**
     * Read at bind time, so a path set later reaches only rows bound afterwards, for example after
     * the next setData.
     */
    private String imgRealPath;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;
        // Uses the same boundary as getItemCount: a position equal to the active list's size is
        // the footer.
        final int type = getItemViewType(position);
        if (type != TYPE_FOOTER) {
            // A recycled holder still shows the previous row's content, so the tian-wrap view and
            // the justified text are cleared before refilling.
            itemHolder.viewTianWrap.removeAllViews();
            itemHolder.tvContent.clearContent();

            if (mLearnContentForHzyl.getType() == LearnContentForHzyl.TYPE_ANCIENT) {
                final LearnInfoForAncient.ItemsBeanX.ItemsBean itemsBean = mLearnContentForHzyl.getItemsAncient().get(position);
                if (itemsBean != null) {
                    // Ancient rows show the DiscoveryTianWrapView and hide the character grid that
                    // traditional rows use; both live in the same item layout.
                    itemHolder.viewTianWrap.setVisibility(View.VISIBLE);
                    itemHolder.gridViewTianWrap.setVisibility(View.GONE);

                    // Receives the whole content object and this position rather than the single
                    // item.
                    itemHolder.viewTianWrap.inflateData(mLearnContentForHzyl, position);
                    itemHolder.tvTitle.setText("");
                    itemHolder.ivContent.setVisibility(View.GONE);
                    itemHolder.gridView.setVisibility(View.VISIBLE);
                    // Made non-focusable so the grid does not take focus away from the row.
                    itemHolder.gridView.setFocusable(false);
                    itemHolder.gridView.setFocusableInTouchMode(false);
                    List<LearnInfoForAncient.ItemsBeanX.ItemsBean.ContentBean> contentArr = itemsBean.getContent();
                    // A fresh AncientAdapter is built on every bind. Its base path is set before
                    // setAdapter so that the first layout of the cells already resolves
                    // ${ref_path}.
                    final AncientAdapter gridViewAdapter = new AncientAdapter(mContext, contentArr, R.layout.item_discovery_ancient_write);
                    gridViewAdapter.setImgRealPath(imgRealPath);
                    itemHolder.gridView.setHorizontalSpacing(horizontal_spacing);
                    itemHolder.gridView.setAdapter(gridViewAdapter);
                    itemHolder.gridView.setTag(position);
                    // Cell clicks, touches reported at an invalid grid position, and row clicks
                    // all open the same card for this row. The listener's own position parameter
                    // shadows the row position and is not used.
                    itemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                        }
                    });
                    itemHolder.gridView.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public boolean onTouchInvalidPosition(int motionEvent) {
                            new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                            return false;
                        }
                    });
                    // Each listener captures the final itemsBean of this bind, so a recycled
                    // holder opens the card of the item it currently shows.
                    itemHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                        }
                    });
                }
            } else {
                // The traditional branch fills the character grid and the justified body text
                // instead of the tian-wrap view.
                final LearnInfoForTraditional.ItemsBeanX.ItemsBean itemsBean = mLearnContentForHzyl.getItemsTraditional().get(position);
                if (itemsBean != null) {
                    itemHolder.viewTianWrap.setVisibility(View.GONE);
                    itemHolder.gridViewTianWrap.setVisibility(View.VISIBLE);

                    itemHolder.gridViewTianWrap.setFocusable(false);
                    itemHolder.gridViewTianWrap.setFocusableInTouchMode(false);
                    // Split on the ideographic comma "、", giving one grid cell per entry. For
                    // example, "发、髮" gives the cells "发" and "髮", and a title without that comma
                    // gives a single cell.
                    List<String> contentArr = Arrays.asList(itemsBean.getTitle().split("、"));
                    final GridViewAdapterForHzyl gridViewAdapter = new GridViewAdapterForHzyl(mContext, contentArr, R.layout.dict_item_tian_hzyl);
                    gridViewAdapter.setImgRealPath(imgRealPath);

                    itemHolder.gridViewTianWrap.setHorizontalSpacing(horizontal_tian_wrap_spacing);
                    itemHolder.gridViewTianWrap.setAdapter(gridViewAdapter);
                    itemHolder.tvTitle.setText("");

                    itemHolder.tvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    itemHolder.gridView.setVisibility(View.GONE);
                    // With no content, the divider becomes INVISIBLE and keeps its space while the
                    // text becomes GONE. Otherwise the content is passed through
                    // CommonUtils.removeATag and then shown.
                    if (TextUtils.isEmpty(itemsBean.getContent())) {
                        itemHolder.mDivider.setVisibility(View.INVISIBLE);
                        itemHolder.tvContent.setVisibility(View.GONE);
                    } else {
                        itemHolder.mDivider.setVisibility(View.VISIBLE);
                        itemHolder.tvContent.setVisibility(View.VISIBLE);
                        String str = CommonUtils.removeATag(itemsBean.getContent());
                        itemHolder.tvContent.setContent(str);
                    }
                    // Traditional rows set the click on holder.itemView, while ancient rows set it
                    // on mRootView; both open the same card.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                        }
                    });
                    // Same as the ancient grid: cell clicks and invalid-position touches open the
                    // row's card, and the cell index is ignored.
                    itemHolder.gridViewTianWrap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                        }
                    });
                    itemHolder.gridViewTianWrap.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public boolean onTouchInvalidPosition(int motionEvent) {
                            new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 when no data is set. Otherwise every item position of a list gets that list's
        // single EduColumnType id, so all item rows share one view type.
        int type = 0;
        if (mLearnContentForHzyl != null) {
            if (mLearnContentForHzyl.getType() == LearnContentForHzyl.TYPE_ANCIENT) {
                // The list is not null-checked here, but getItemCount returns 0 for a null list,
                // so RecyclerView never asks for a position in that case.
                if (position >= mLearnContentForHzyl.getItemsAncient().size()) {
                    type = TYPE_FOOTER;
                } else {
                    EduColumnType columnType = EduColumnType.valueOf("GUWENZIYANBIAN");
                    if (columnType != null) {
                        type = columnType.getTypeId();
                    }
                }
            } else {
                if (position >= mLearnContentForHzyl.getItemsTraditional().size()) {
                    type = TYPE_FOOTER;
                } else {
                    EduColumnType columnType = EduColumnType.valueOf("JIANFANTIZI");
                    if (columnType != null) {
                        type = columnType.getTypeId();
                    }
                }
            }
        }
        return type;
    }


    class Holder extends RecyclerView.ViewHolder {
        FrameLayout mRootView;
        DiscoveryTianWrapView viewTianWrap;
        NoScrollGridView gridViewTianWrap;

        TextView tvTitle;
        View mDivider;

        JustifyText tvContent;
        ImageView ivContent;
        NoScrollGridView gridView;

        public Holder(View itemView) {
            super(itemView);
            init(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Runs once per holder; the casts assume each id exists in the inflated layout with the
         * view class shown.
         */
        private void init(View itemView) {
            mRootView = (FrameLayout) itemView.findViewById(R.id.item_fl_view);
            viewTianWrap = (DiscoveryTianWrapView) itemView.findViewById(R.id.view_tian_wrap);
            gridViewTianWrap = (NoScrollGridView) itemView.findViewById(R.id.gridview_tian_wrap);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mDivider = itemView.findViewById(R.id.view_divider);
            tvContent = (JustifyText) itemView.findViewById(R.id.tv_content);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            gridView = (NoScrollGridView) itemView.findViewById(R.id.gridview);
        }
    }

    /**
     * Replaces the whole content and redraws every row. Switching between the two types also
     * changes every row's view type, so holders are created anew.
     */
    public void setData(LearnContentForHzyl learnContentForHzyl) {
        mLearnContentForHzyl = learnContentForHzyl;
        notifyDataSetChanged();
    }

    public void setImgRealPath(String imgRealPath) {
        this.imgRealPath = imgRealPath;
    }

}
