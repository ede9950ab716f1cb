/*
 * Renders the last level of a hierarchical index as an expandable list. Group labels come from the
 * bean's top-level key list, and children come from each group entry's key list; the child count
 * is taken from the key list or the item list depending on the bean's depth. Child keys that hold
 * image markup go through Html.fromHtml, and Glide fetches their pictures, which are drawn inline
 * at text height. Callers keep the selection through the setters, and getChildView highlights the
 * child whose group and child positions both match it. setData must supply a bean before rows are
 * drawn.
 */
package com.soldedor.android.classical.index.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.index.IndexUtils;
import com.soldedor.android.classical.index.view.BaseExpandListAdapter;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.StickerSpan;

import java.util.List;

/**
 * 层级索引 最后一级 显示
 */
public class IndexDepthFiveAdapter extends BaseExpandListAdapter {
    private IndexLevel3Bean data;
    private Context context;
    /**
     * A value of -1 in the selection fields means no child is highlighted, because list positions
     * are never negative.
     */
    private int selectedGroupPos = -1;//当前选中项父项下标
    private int selectedChildPos = -1;//当前选中项子项下标
    private int lastClickGroupPos = -1;//最后一次点击的父项下标
    /**
     * Replaces the ${ref_path} placeholder in image keys. String.replace throws
     * NullPointerException on a null replacement, so this must be set before such keys are bound.
     */
    private String realImagePath;


    public IndexDepthFiveAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(IndexLevel3Bean data) {
        // A null bean is ignored, which keeps the previous data and skips the refresh.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void setRealImagePath(String realImagePath ) {
        this.realImagePath = realImagePath;
    }

    @Override
    public int getParentCount() {
        return data != null && data.getList() != null ? data.getList().size() : 0;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Returns 0 when no bean is set or the group entry is null. Depths other than DEPTH_THREE
        // and DEPTH_TWO also give 0, so those groups show no children.
        if (data != null) {
            if (data.getList().get(groupPosition) == null) {
                return 0;
            }
        } else {
            return 0;
        }

        if (data.getDepth() == IndexLevel3Bean.DEPTH_THREE) {//展示的是所有的key值
            return data.getList().get(groupPosition).getKeyList().size();
        }
        if (data.getDepth() == IndexLevel3Bean.DEPTH_TWO) {//item list列表
            return data.getList().get(groupPosition).getItemList().size();
        }

        return 0;
    }

    @Override
    public boolean isCanExpand(int position) {
        return true;
    }


    @Override
    public View getParentView(int groupPosition, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_depththree_group, null);

            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.imgDown = (ImageView) convertView.findViewById(R.id.img_down);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Labels are read by position from the bean's own key list, so that list needs an entry
        // for every group counted from data.getList().
        List<String> list = data.getKeyList();
        holder.tvContent.setText(list.get(groupPosition));

        boolean isOpening = isItemOpening(groupPosition);

        if (isOpening) {
            holder.imgDown.setImageResource(R.drawable.index_icon_up_white);
        } else {
            holder.imgDown.setImageResource(R.drawable.index_icon_down_gray);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_depththree_child, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_child_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both stored positions must match, so a child at the same index in another group is not
        // highlighted. The colour is set in both branches because convertView may still carry the
        // previous row's colour.
        if (selectedGroupPos == groupPosition && selectedChildPos == childPosition) {
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.dict_index_depththree_child_text_selected));
        } else {
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.dict_text_666));
        }

        List<String> keyList = data.getList().get(groupPosition).getKeyList();
        if (keyList.get(childPosition).contains("\n")) {
            holder.tvContent.setLines(2);
        } else {
            holder.tvContent.setLines(1);
        }


        //处理图片
        String source = keyList.get(childPosition);
        if (!TextUtils.isEmpty(source) && CommonUtils.hasImageUrl(source)) {
            source = source.replace("${ref_path}", realImagePath);
            String tempPath = source;
            String tempPathTail = "";
            // Only the text before the first \r\n is parsed as HTML. The tail, with its line
            // break, is appended unparsed after setText, because Html.fromHtml treats line breaks
            // as ordinary whitespace.
            if (CommonUtils.hasNewLineFlag(source)) {
                tempPath = source.substring(0, source.indexOf(IndexUtils.NEW_LINE_FLAG));
                tempPathTail = source.substring(source.indexOf(IndexUtils.NEW_LINE_FLAG), source.length());
            }

            // Glide decodes each picture to a square whose side is the current text size in
            // pixels.
            final int imgSize = (int) holder.tvContent.getTextSize();
            final Holder finalHolder = holder;
            Html.ImageGetter imageGetter = new Html.ImageGetter() {// 用来处理图片
                public Drawable getDrawable(String source) {
                    // The LevelListDrawable is returned at once with no image, so the text is
                    // first laid out without the picture. The Glide callback later adds the bitmap
                    // at level 1, selects that level and sizes it to the text size.
                    final LevelListDrawable drawable = new LevelListDrawable();
                    Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>(imgSize, imgSize) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource == null) {
                                return;
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                            drawable.addLevel(1, 1, bitmapDrawable);
                            int size = (int) finalHolder.tvContent.getTextSize();
                            drawable.setBounds(0, 0, size, size);
                            drawable.setLevel(1);
                            // Setting the same text again makes the TextView measure and draw the
                            // span anew, now that the drawable has bounds and an image.
                            finalHolder.tvContent.setText(finalHolder.tvContent.getText());
                            finalHolder.tvContent.refreshDrawableState();
                        }
                    });

                    return drawable;
                }
            };
            Spanned html = Html.fromHtml(tempPath, imageGetter, null);

            // The cast below needs a SpannableStringBuilder; otherwise the ImageSpans produced by
            // Html.fromHtml are kept as they are.
            if (html instanceof SpannableStringBuilder) {
                ImageSpan[] spans = html.getSpans(0, html.length(), ImageSpan.class);
                for (ImageSpan span : spans) {
                    int start = html.getSpanStart(span);
                    int end = html.getSpanEnd(span);
                    Drawable d = span.getDrawable();

                    // Each ImageSpan is replaced by a StickerSpan that wraps the same drawable,
                    // aligned to the baseline and shifted by half the gap between line height and
                    // text size. For example, a 60 px line height with 48 px text gives an offset
                    // of -6.
                    StickerSpan stickerSpan = new StickerSpan(d, DynamicDrawableSpan.ALIGN_BASELINE, -(holder.tvContent.getLineHeight() - holder.tvContent.getTextSize()) / 2f);
                    ((SpannableStringBuilder) html).setSpan(stickerSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((SpannableStringBuilder) html).removeSpan(span);
                }
            }

            holder.tvContent.setText(html);
            if (CommonUtils.hasNewLineFlag(source)) {
                holder.tvContent.append(tempPathTail);
            }


        } else {
            holder.tvContent.setText(keyList.get(childPosition));
        }

        return convertView;
    }

    /**
     * One holder type serves both row kinds; child rows fill only tvContent.
     */
    class Holder {
        TextView tvContent;
        ImageView imgDown;
        RelativeLayout rlItem;
    }

    /**
     * 设置当前选中项父项下标
     */
    public void setSelectedGroupPos(int pos) {
        selectedGroupPos = pos;
    }

    /**
     * 设置当前选中项子项下标
     */
    public void setSelectedChildPos(int pos) {
        selectedChildPos = pos;
    }

    public int getSelectedGroupPos() {
        return selectedGroupPos;
    }

    /**
     * 设置最后一次点击项父项下标
     */
    public void setLastClickGroupPos(int pos) {
        // lastClickGroupPos is only stored and returned here; this adapter does not read it while
        // drawing.
        lastClickGroupPos = pos;
    }

    public int getLastClickGroupPos() {
        return lastClickGroupPos;
    }


    public int getSelectedChildPos() {
        return selectedChildPos;
    }
}
