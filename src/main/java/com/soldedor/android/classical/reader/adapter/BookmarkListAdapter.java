/*
 * Shows bookmark entries in a list, choosing per row between a layout with pinyin and a plain one.
 * getView casts each item to BookmarkEntity, joins its phonetic list with hyphens, concatenates
 * its word list, and sets the shared mCurrentType from whether any pinyin resulted; that field
 * then picks which holder and layout to build. Rows are inflated anew on every call: the adapter
 * reports a single view type, so a recycled view could come from the other layout. append and
 * refresh change the held list and notify the list view.
 */
package com.soldedor.android.classical.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.utils.TimeUtil;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;

/**
 * Items must be BookmarkEntity at runtime, since getView casts each one; any other element type
 * throws ClassCastException there.
 */
public class BookmarkListAdapter<T> extends BaseAdapter {

    private static final String TAG = "BookmarkListAdapter";

    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list itself, so append and refresh also change that
     * list.
     */
    private ArrayList<T> mContentList;
    private Context mContext;
    private static final String BOOKMARK_ZDZW_TYPE = "ZDZW";

    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_MULT = 1;

    /**
     * Recomputed in getView for each non-null entry; for a null item it keeps the value set by the
     * previously drawn row.
     */
    private int mCurrentType;

    public BookmarkListAdapter(Context context, ArrayList<T> contentList) {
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
     * Unlike append, this does nothing when no list exists, not even a redraw, so refreshing
     * before any list was set leaves the adapter empty.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MtextViewHolder mtextViewHolder;
        String pinyin = "";
        String multContent = "";
        BookmarkEntity entity = (BookmarkEntity) mContentList.get(position);
        if (entity != null) {
            if (entity.getPhonetic() != null) {
                int pinyinCount = entity.getPhonetic().size();
                // Joins all readings with hyphens, e.g. ["a","b","c"] gives "a-b-c"; a single
                // reading is used as is, and an empty list leaves pinyin as "".
                for (int index = 0; index < pinyinCount; index++) {
                    String temp = entity.getPhonetic().get(index);
                    if (pinyinCount > 1) {

                        if (index == 0) {
                            pinyin = temp;
                        } else if (index >= 1) {
                            pinyin = pinyin + "-" + temp;
                        }
                    } else if (pinyinCount == 1) {
                        pinyin = entity.getPhonetic().get(0);
                    }
                }
            }
            if (entity.getWords() != null) {
                int pmultCount = entity.getWords().size();
                for (int index = 0; index < pmultCount; index++) {
                    String temp = entity.getWords().get(index);
                    // Words are joined with no separator, e.g. ["ab","c"] gives "abc"; spacing per
                    // character is added when the text is shown.
                    multContent = multContent + temp;
                }
            }
            // Only pinyin decides the layout: an entry with words but no pinyin gets the plain
            // layout and shows its name instead.
            if (TextUtils.isEmpty(pinyin)) {
                mCurrentType = TYPE_SINGLE;
            } else {
                mCurrentType = TYPE_MULT;
            }
        }
        if (mCurrentType == TYPE_MULT) {
            //不复用旧视图，每次都重新创建
            mtextViewHolder = new MtextViewHolder();
            convertView = mInflater.inflate(R.layout.item_dict_mtext_bookmark, null);
            mtextViewHolder.pinyinTv = (TextView) convertView.findViewById(R.id.bookmark_pinyin_tv);
            mtextViewHolder.pageIndexTv = (TextView) convertView.findViewById(R.id.bookmark_page_index_tv);
            mtextViewHolder.multContentTv = (TextView) convertView.findViewById(R.id.bookmark_mult_content_tv);
            mtextViewHolder.createTimeTv = (TextView) convertView.findViewById(R.id.bookmark_create_time_tv);
            mtextViewHolder.dividerView = convertView.findViewById(R.id.view_bookmark_divider_line);

            //设置字体
            mtextViewHolder.pinyinTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mtextViewHolder.pageIndexTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mtextViewHolder.multContentTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mtextViewHolder.createTimeTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            convertView.setTag(mtextViewHolder);
            if (entity != null) {
                //拼音设置
                if (TextUtils.isEmpty(pinyin)) {
                    mtextViewHolder.pinyinTv.setVisibility(View.GONE);
                } else {
                    mtextViewHolder.pinyinTv.setVisibility(View.VISIBLE);
                    mtextViewHolder.pinyinTv.setText(pinyin);
                }
                //多字内容设置
                if (TextUtils.isEmpty(multContent)) {
                    mtextViewHolder.multContentTv.setVisibility(View.GONE);
                } else {
                    mtextViewHolder.multContentTv.setVisibility(View.VISIBLE);
                    String temp = "";
                    // Puts a space after every character, so "abc" is shown as "a b c " with a
                    // trailing space.
                    for (int index = 0; index < multContent.length(); index++) {
                        temp  = temp + multContent.substring(index,index + 1)+ " ";
                    }
                    mtextViewHolder.multContentTv.setText(temp);
                }
                //页码添加
                boolean isHidePageIndex = false;
                String type = entity.getType();
                // The page number is shown only for an entry with a non-empty type and a positive
                // page_no; e.g. type set and page 12 formats the string resource with "12", while
                // page 0 or an empty type hides it.
                if (TextUtils.isEmpty(type)) {
                    isHidePageIndex = true;
                }
                int pageIndex = entity.getPage_no();
                if (pageIndex > 0 && !isHidePageIndex) {
                    String pageNum = String.format(AppContextUtils.getContext().getString(R.string
                            .dict_bookmark_current_pages), pageIndex + "");
                    mtextViewHolder.pageIndexTv.setVisibility(View.VISIBLE);
                    mtextViewHolder.pageIndexTv.setText(pageNum);
                } else {
                    mtextViewHolder.pageIndexTv.setVisibility(View.GONE);
                }
                //创建时间添加
                String createTime = TimeUtil.formatDate(entity.getCreate_time(), "yyyy/MM/dd");
                mtextViewHolder.createTimeTv.setText(createTime);
            }
        } else if (mCurrentType == TYPE_SINGLE) {
            //不复用旧视图，每次都重新创建
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dict_bookmark, null);
            holder.contentTv = (TextView) convertView.findViewById(R.id.bookmark_content_tv);
            holder.pageIndexTv = (TextView) convertView.findViewById(R.id.bookmark_page_index_tv);
            holder.createTimeTv = (TextView) convertView.findViewById(R.id.bookmark_create_time_tv);
            holder.dividerView = convertView.findViewById(R.id.view_bookmark_divider_line);

            //设置字体
            holder.contentTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            holder.pageIndexTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            holder.createTimeTv.setTypeface(DictionaryComponent.typeFaceFzXssk);
            convertView.setTag(holder);
            if (entity != null) {
                //内容添加
                String content = entity.getName();
                holder.contentTv.setText(content);
                //页码添加
                boolean isHidePageIndex = false;
                String type = entity.getType();
                if (TextUtils.isEmpty(type)) {
                    isHidePageIndex = true;
                }
                int pageIndex = entity.getPage_no();
                if (pageIndex > 0 && !isHidePageIndex) {
                    String pageNum = String.format(AppContextUtils.getContext()
                                                       .getString(R.string.dict_bookmark_current_pages),
                                                   pageIndex + "");
                    holder.pageIndexTv.setVisibility(View.VISIBLE);
                    holder.pageIndexTv.setText(pageNum);
                } else {
                    holder.pageIndexTv.setVisibility(View.GONE);
                }
                //创建时间添加
                String createTime = TimeUtil.formatDate(entity.getCreate_time(), "yyyy/MM/dd");
                holder.createTimeTv.setText(createTime);
            }
        }
        return convertView;
    }

    /**
     * Views of a plain bookmark row, stored as that row's tag.
     */
    public class ViewHolder {
        public TextView contentTv;
        public TextView pageIndexTv;
        public TextView createTimeTv;
        public View dividerView;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Views of a pinyin bookmark row, with a separate field for the spaced-out word text.
     */
    public class MtextViewHolder {
        public TextView pinyinTv;
        public TextView pageIndexTv;
        public TextView createTimeTv;
        public TextView multContentTv;
        public View dividerView;

        public MtextViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
