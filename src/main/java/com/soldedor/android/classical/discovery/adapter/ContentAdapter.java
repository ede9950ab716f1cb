/*
 * Binds a list of learning items into a RecyclerView and adds one footer row after the last item
 * whenever the list is non-empty. addAll swaps in the list and refreshes everything. getItemCount
 * and getItemViewType then set the row count and row type, onCreateViewHolder picks the footer or
 * item layout by that type, and onBindViewHolder fills item rows by column type. BISHUN rows load
 * an image through Glide, and the holder keeps the request target so a recycled row can cancel it.
 * setImgRealPath must be called before rows bind, because the path is only read during binding.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.LearnInfo;
import com.soldedor.android.classical.discovery.EduColumnType;
import com.soldedor.android.classical.discovery.view.DiscoveryTianWrapView;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.DictTypefaceSpan;
import com.soldedor.android.classical.view.JustifyText;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<LearnInfo.ItemsBean> mList;
    LayoutInflater mInflater;
    /**
     * View type of the trailing footer row; getItemViewType returns it for any position at or past
     * the end of mList.
     */
    public final int TYPE_FOOTER = 100001;
    /**
     * Replaces the ${ref_path} placeholder in BISHUN image URLs; when this is null or empty, the
     * placeholder is simply removed.
     */
    private String imgRealPath;

    public ContentAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no footer appears either; otherwise there is
        // one extra footer row, e.g. 5 items give 6 rows and position 5 is the footer.
        int count = 0;
        if (mList != null && !mList.isEmpty()) {
            count = mList.size() + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer rows also get a Holder, which looks up its views in the footer layout;
        // onBindViewHolder never touches those fields for the footer type.
        if (TYPE_FOOTER == viewType) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dict_item_find_footer, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.dict_item_find_bx, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder _holder = (Holder) holder;
        final int itemType = getItemViewType(position);
        if (itemType != TYPE_FOOTER) {
            final LearnInfo.ItemsBean itemsBean = mList.get(position);
            // Resets the recycled holder before filling it, so views, text and images from the
            // item bound here before don't linger.
            _holder.viewTianWrap.removeAllViews();
            _holder.tvContent.clearContent();
            // Clearing the earlier Glide target stops a late bitmap for the old item from being
            // drawn into this row.
            if (_holder.imageTarget != null) {
                Glide.clear(_holder.imageTarget);
                _holder.imageTarget = null;
            }
            if (itemsBean != null) {
                _holder.viewTianWrap.inflateData(itemsBean);
                // These three column types show a blank title; every other type shows the item's
                // title.
                if (itemType == EduColumnType.CIYIBIANXI.getTypeId()
                        || itemType == EduColumnType.XINGJINZI.getTypeId()
                        || itemType == EduColumnType.YINJINZI.getTypeId()) {
                    _holder.tvTitle.setText("");
                } else {
                    _holder.tvTitle.setText(itemsBean.getTitle());
                }
                _holder.tvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
                _holder.tvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                if (itemType == (EduColumnType.BISHUN.getTypeId())) {
                    _holder.ivContent.setVisibility(View.VISIBLE);
                    String url = itemsBean.getContent();
                    url = url.replace("${ref_path}", TextUtils.isEmpty(imgRealPath) ? "" : imgRealPath);
                    // INVISIBLE rather than GONE keeps the text view's space in the layout while
                    // the image shows.
                    _holder.tvContent.setVisibility(View.INVISIBLE);
                    BitmapTypeRequest<String> stringBitmapTypeRequest = Glide.with(mContext).load(url)
                            .asBitmap();
                    // Kept on the holder so the next bind of this row can clear the request.
                    _holder.imageTarget = stringBitmapTypeRequest.into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Bitmaps taller than 80 px get the 60dp row height, shorter ones
                            // 30dp. Rebinding the holder clears this request first.
                            if (resource.getHeight() > 80) {
                                ViewGroup.LayoutParams layoutParams = _holder.ivContent.getLayoutParams();
                                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dict_dp_60);
                                _holder.ivContent.setLayoutParams(layoutParams);
                                _holder.ivContent.setImageBitmap(resource);
                            } else {
                                ViewGroup.LayoutParams layoutParams = _holder.ivContent.getLayoutParams();
                                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dict_dp_30);
                                _holder.ivContent.setLayoutParams(layoutParams);
                                _holder.ivContent.setImageBitmap(resource);
                            }
                        }
                    });
                } else if (itemType == (EduColumnType.XIAOZHISHI.getTypeId())) {
                    String content = itemsBean.getContent();
                    // A positive result is used as the length of the leading run to make bold,
                    // e.g. 4 bolds characters 0 to 3 and applies the custom typeface from index 4
                    // to the end; zero or less shows the content unstyled.
                    int firstLineFontSize = CommonUtils.indexItemColor(content);
                    if (firstLineFontSize > 0) {
                        // The spans are set on the text returned by getTextWithImage, so their
                        // indices refer to that text rather than the raw content.
                        SpannableString spanString = new SpannableString(_holder.tvContent.getTextWithImage(content));
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        spanString.setSpan(boldSpan, 0, firstLineFontSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanString.setSpan(new DictTypefaceSpan(DictionaryComponent.typeFaceFzXssk), firstLineFontSize, spanString.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        _holder.tvContent.setContent(spanString);
                    } else {
                        _holder.tvContent.setContent(content);
                    }
                } else {
                    String content = itemsBean.getContent();
                    // For all other types, anchor tags are stripped through CommonUtils before
                    // display.
                    content = CommonUtils.removeATag(content);
                    _holder.tvContent.setContent(content);
                }
                _holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper is created only for what its constructor does and is not
                        // kept. The listener is replaced on each bind, so a click uses the current
                        // item's identifier and spell.
                        new CommonCardJsHelper(mContext, itemsBean.getIdentifier(), itemsBean.getSpell());
                    }
                });
            }
        }
    }

    /**
     * 获取指定位置item的type
     */
    @Override
    public int getItemViewType(int position) {
        int typeId = 0;
        // No null check on mList is needed here, because RecyclerView only asks for positions
        // below getItemCount, which is 0 while mList is null.
        if (position >= mList.size()) {
            typeId = TYPE_FOOTER;
        } else {
            LearnInfo.ItemsBean itemsBean = mList.get(position);
            EduColumnType eduColumnType = EduColumnType.valueOf(itemsBean.getType());
            // When the lookup gives null, the type stays 0.
            if (eduColumnType != null) {
                typeId = eduColumnType.getTypeId();
            }
        }
        return typeId;
    }

    public void addAll(List<LearnInfo.ItemsBean> list) {
        // Keeps the caller's list reference instead of copying it, so later changes to that list
        // only show after another notify call.
        mList = list;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        JustifyText tvContent;
        DiscoveryTianWrapView viewTianWrap;
        ImageView ivContent;
        /**
         * Glide target of this row's image request; null when no image request is pending.
         */
        SimpleTarget<Bitmap> imageTarget;

        public Holder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemView) {
            viewTianWrap = (DiscoveryTianWrapView) itemView.findViewById(R.id.view_tian_wrap);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (JustifyText) itemView.findViewById(R.id.tv_content);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }

    public void setImgRealPath(String imgPath) {
        // Does not refresh rows already bound; only rows bound afterwards use the new path.
        imgRealPath = imgPath;
    }
}
