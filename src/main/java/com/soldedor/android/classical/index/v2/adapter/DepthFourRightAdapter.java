/*
 * Feeds a RecyclerView with a flat list of WordListItemModel rows in which section-head rows and
 * entry rows are interleaved, plus an optional blank row at the end with a set height.
 * getItemViewType sorts each position into blank, header or entry; onCreateViewHolder inflates a
 * layout for that type, and onBindViewHolder fills a DepthFourRightHolder. The setters for span
 * count, radical mode, load type, head margin, gravity and pinyin fitting only change fields that
 * are read during inflate or bind, so they affect views created or bound after the call. A click
 * on an entry builds a CommonCardJsHelper from that entry's uuid and spelling.
 */
package com.soldedor.android.classical.index.v2.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.index.v2.utils.DepthUtils;
import com.soldedor.android.classical.utils.CommonUtils;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DepthFourRightAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own list, filled by copying from the caller's list, so later adds or removes
     * on the caller's list do not show here.
     */
    private List<WordListItemModel> wrapItems = new ArrayList<>();
    /**
     * Height in px of the blank row at the end. 0 means there is no such row; any positive value
     * adds one position after the last item.
     */
    private int mEmptyHeight = 0;
    private int Type_empty = 999;
    private int Type_header = 10001;
    private int Type_item = 1000;
    /**
     * Only the value "2", together with the classical Chinese dictionary, changes header text: it
     * adds a stroke label in front.
     */
    private String loadType="1";
    /**
     * Read only when a view is inflated: 3 or more selects the square item layout, so set it
     * before the first views are created.
     */
    private int layoutSpanCoutnt=1;
    private boolean isRadical;
    private boolean isZidianType;
    /**
     * When it is non-zero, it is the left and right margin in px for header rows.
     */
    private int headClipMargin=0;
    private boolean gravityLeft;
    /**
     * Stays 0 unless one of the four dictionaries is active. Used as the vertical margin of header
     * rows and returned by getFirstHeadNeedMarginTop.
     */
    private int mFirstHeadMarginTop=0;
    public DepthFourRightAdapter(Context context, List<WordListItemModel> wrapItems){
        this.context=context;
        this.wrapItems.addAll(wrapItems);
        // If any one of these four dictionary ids is active, entries keep the text size from their
        // layout and headers get vertical spacing.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                ||ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                ||ConfigProperty.getDictId()==DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                ||ConfigProperty.getDictId()==DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()){
            isZidianType=true;
            mFirstHeadMarginTop=context.getResources().getDimensionPixelOffset(R.dimen.dict_dp_6);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview;
        if (viewType == Type_empty){
            itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_depth_four_empty, parent, false);
        } else if (viewType == Type_header){
            itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_depth_four_header, parent, false);
        }else{
            if (layoutSpanCoutnt>=3){
                itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_depth_four_square, parent, false);
            }else{
                itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_depth_four, parent, false);
            }
        }

        return new DepthFourRightHolder(itemview);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to wrapItems.size() exists only while a blank height is set, and it
        // is tested first so that wrapItems.get is never called out of range. For example, with 5
        // items and height 40, positions 0 to 4 follow section_type and position 5 is the blank
        // row.
        return (mEmptyHeight > 0 && position == wrapItems.size())?Type_empty:((wrapItems.get(position).getSection_type() == DepthUtils.SECTION_TYPE_HEAD)?Type_header:Type_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DepthFourRightHolder viewHolder = (DepthFourRightHolder) holder;
        if (getItemViewType(position) == Type_empty){
            //空白填充item
            ViewGroup.LayoutParams lp = viewHolder.rlWrap.getLayoutParams();
            // The blank row is sized through its wrapper's layout params.
            if (lp!= null){
                lp.height = mEmptyHeight;
                viewHolder.rlWrap.setLayoutParams(lp);
            }
        } else if (getItemViewType(position) == Type_header){
            if (headClipMargin!=0){
                ViewGroup.LayoutParams layoutParams = viewHolder.rlWrap.getLayoutParams();
                // Margins are applied only when the row sits in a GridLayoutManager.
                if (layoutParams!=null&&layoutParams instanceof GridLayoutManager.LayoutParams){
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) layoutParams;
                    lp.leftMargin=headClipMargin;
                    lp.rightMargin=headClipMargin;
                    if (isZidianType){
                        // The first row gets no top margin, so the list starts flush at the top.
                        // Later headers get the dimen value both above and below.
                        if (position==0){
                            lp.topMargin=0;
                            lp.bottomMargin=mFirstHeadMarginTop;
                        }else{
                            lp.topMargin=mFirstHeadMarginTop;
                            lp.bottomMargin=mFirstHeadMarginTop;
                        }
                    }
                    viewHolder.rlWrap.setLayoutParams(lp);
                }
            }
            //头
            WordListItemModel itemModel = wrapItems.get(position);
            viewHolder.tv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            if (isRadical){
                // Radical headers remove all spaces from the section value and prefix it with
                // dict_be_left. A null or empty value leaves only the prefix.
                String s = TextUtils.isEmpty(itemModel.getSection_value())?"":itemModel.getSection_value().replace(" ","");
                viewHolder.tv.setContentText(context.getString(R.string.dict_be_left)+s);
            }else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()&&loadType.equals("2")) {
                viewHolder.tv.setContentText(context.getString(R.string.dict_start_stroke)+" "+itemModel.getSection_value());
            }else{
                viewHolder.tv.setContentText(""+itemModel.getSection_value());
            }
        } else{
            //内容item
            if (!isZidianType){
                viewHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            }
            viewHolder.tv.setImgWrapMode(2);
            viewHolder.tv.setTypeface(DictionaryComponent.typeFaceFzXssk);//设置字体
            WordListItemModel itemModel = wrapItems.get(position);
            // In classical Chinese, wyw_type 2 colours the entry and its pinyin with the selected
            // colour. Every other type sets them back to the plain colour, so a recycled view does
            // not keep the highlight.
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()){
                if (itemModel.getWyw_type() == 2) {
                    viewHolder.tv.setTextColor(context.getResources().getColor(R.color.dict_common_selected_color));
                    viewHolder.tvPinyin.setTextColor(context.getResources().getColor(R.color.dict_common_selected_color));
                }else{
                    viewHolder.tv.setTextColor(context.getResources().getColor(R.color.dict_text_333));
                    viewHolder.tvPinyin.setTextColor(context.getResources().getColor(R.color.dict_text_333));
                }
            }

            // An entry followed directly by a header is the last of its section. Its divider is
            // made INVISIBLE, which keeps the space it takes. The last entry in the whole list has
            // no next row, so it keeps its divider.
            boolean isSectionLast = false;
            if (position<wrapItems.size()-1&&wrapItems.get(position+1).getSection_type() == DepthUtils.SECTION_TYPE_HEAD){
                isSectionLast = true;
            }
            if (isSectionLast && viewHolder.viewDivider != null){
                viewHolder.viewDivider.setVisibility(View.INVISIBLE);
            }else if (viewHolder.viewDivider != null){
                viewHolder.viewDivider.setVisibility(View.VISIBLE);
            }
            if(gravityLeft){
                viewHolder.tv.setGravity(Gravity.LEFT);
                viewHolder.tvPinyin.setGravity(Gravity.LEFT);
            }
            String key = itemModel.getKey();
            if (TextUtils.isEmpty(key)) {
                key = "";
            } else {
                key = key.trim();
            }
            // Superscripts are wrapped in small tags so they render smaller, for example
            // a<sup>1</sup> becomes a<small><sup><small>1</small></sup></small>.
            if(key.contains("<sup>")){
                key = key.replace("<sup>", "<small><sup><small>");
                key = key.replace("</sup>","</small></sup></small>");
            }
            // Keys that contain ° get three leading spaces.
            if(key.contains("°")){
                key = "   "+ key;
            }
            viewHolder.tv.setContentText(key);
            String wyw_spell = itemModel.getWyw_spell();//pinyin
            if (!TextUtils.isEmpty(wyw_spell)) {
                // Full-width commas between syllables become plain spaces.
                wyw_spell = wyw_spell.replace("，", " ");
                viewHolder.tvPinyin.setTypeface(DictionaryComponent.typeFaceFzXssk);
                viewHolder.tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                viewHolder.tvPinyin.setText(wyw_spell);
                // The pinyin is measured at 12dip against the square width. If it is wider, it
                // drops to 11dip and is measured again. If it is still too wide, the bottom margin
                // goes to 0 to give it room; otherwise it gets the normal margin.
                if (checkPinyinTextMargin){
                    TextPaint paint = viewHolder.tvPinyin.getPaint();
                    if (paint!=null){
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.tvPinyin.getLayoutParams();
                        float w_dp12 = paint.measureText(wyw_spell);
                        if (w_dp12>itemSquareWidth){
                            viewHolder.tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);

                            float w_dp11 = paint.measureText(wyw_spell);
                            if (w_dp11>itemSquareWidth){
                                layoutParams.bottomMargin=0;
                            }else{
                                layoutParams.bottomMargin=tvPinyinMargin;
                            }
                        }else{
                            viewHolder.tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                            layoutParams.bottomMargin=tvPinyinMargin;
                        }
                        viewHolder.tvPinyin.setLayoutParams(layoutParams);
                    }
                }
            } else {
                viewHolder.tvPinyin.setText("");
            }

            // A new listener is made on each bind so that the click uses the row's current model.
            viewHolder.itemView.setOnClickListener(new OnItemClickListener(itemModel));
        }
    }
     /**
      * These two are loaded only by setCheckPinyinTextMargin(true) and stay 0 otherwise. They are
      * read only while that flag is set.
      */
     private float itemSquareWidth;
     private int tvPinyinMargin;
    private boolean checkPinyinTextMargin;
    public void setCheckPinyinTextMargin(boolean checkPinyinTextMargin) {
        this.checkPinyinTextMargin = checkPinyinTextMargin;
        if (checkPinyinTextMargin){
            itemSquareWidth = context.getResources().getDimension(R.dimen.dict_index_four_item_square);
            tvPinyinMargin = context.getResources().getDimensionPixelOffset(R.dimen.dict_index_four_item_squ_pinyin_mar);
        }
    }

    public void setHeadClipMargin(int headClipMargin) {
        this.headClipMargin = headClipMargin;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows even when a blank height is set, so the blank row never
        // appears on its own.
        return (wrapItems == null || wrapItems.isEmpty())?0:((mEmptyHeight > 0)?wrapItems.size()+1:wrapItems.size());
    }

    /**
     * 设置最后recycler 填充部分的显示高度
     * @param height
     */
    public void setEmptyItemHeight(int height){
        mEmptyHeight = height;
        // The row count depends on mEmptyHeight, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 第一次加载数据，直接setdata()
     * 加载更多插入数据，addData()
     * 数据全部刷新，clearData()
     * @param data
     */
    public void setData(List<WordListItemModel> data){
        // clearData also resets the blank height, so new data starts without a blank row until
        // setEmptyItemHeight is called again.
        clearData();
        wrapItems.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 清楚数据，重新设置布局、刷新所有的item
     */
    public void clearData(){
        mEmptyHeight = 0;
        // A refresh is sent only when rows were actually removed.
        if (wrapItems != null && !wrapItems.isEmpty()){
            wrapItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents and resets the blank height. It does not call notifyDataSetChanged;
     * the list changes on screen only when a later notify runs.
     */
    public void addData(List<WordListItemModel> data){
        mEmptyHeight = 0;
        if (wrapItems != null && !wrapItems.isEmpty()){
            wrapItems.clear();
        }
        wrapItems.addAll(data);
    }

    public void setloadType(String loadType) {
        this.loadType = loadType;
    }
    public void setLayoutSpanCoutnt(int layoutSpanCoutnt) {
        this.layoutSpanCoutnt = layoutSpanCoutnt;
    }

    public void setIsRadical(boolean radical) {
        isRadical = radical;
    }

    /**
     * Holds one entry's model, taken at bind time, for use when the row is clicked.
     */
    public class OnItemClickListener implements View.OnClickListener{
        private WordListItemModel itemModel;
        OnItemClickListener(WordListItemModel word){
            itemModel = word;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Does nothing when there is no model or when CommonUtils.isFastClick reports a
            // repeated tap.
            if (itemModel==null||CommonUtils.isFastClick())return;
            if (v!=null&&v.getContext()!=null){
                // The view's context is cast to Activity. The helper is built with the entry's
                // uuid and spelling only when that activity is not finishing.
                Activity activity = (Activity) v.getContext();
                if(activity!=null&&!activity.isFinishing()){
                    CommonCardJsHelper mCommonCardJsHelper;
                    mCommonCardJsHelper = new CommonCardJsHelper(v.getContext(),itemModel.getUuid() ,itemModel.getWyw_spell());
                }
            }

        }
    }

    public void setGravityLeft(boolean gravityLeft) {
        this.gravityLeft = gravityLeft;
    }

    /**
     * Returns the header spacing set in the constructor, which is 0 outside the four character
     * dictionaries.
     */
    public int getFirstHeadNeedMarginTop() {
        return mFirstHeadMarginTop;
    }
}
