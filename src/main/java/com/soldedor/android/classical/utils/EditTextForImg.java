/*
 * An EditText that shows HTML content with inline images loaded by Glide, drawn centred on the
 * text line and sized to the text size. setContentText keeps the raw text for getRealText and
 * displays either parsed HTML or the plain text. MyImageGetter returns an empty drawable at once
 * and fills it when the bitmap arrives, then re-sets the text so the line is measured again with
 * the image.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.view.CenterAlignImageSpan;

/**
 * @描述：用于实现自定义EditText同时实现首次查询图片发生变化问题
 */
public class EditTextForImg extends EditText {

    private Context mContext;
    private CharSequence mText;
    /**
     * Replaces the "${ref_path}" placeholder in image sources and is read each time an image is
     * requested.
     */
    private String sFefPath = PackageUtils.CS_DOMAIN;

    public EditTextForImg(Context context) {
        super(context);
        init(context);
    }


    public EditTextForImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextForImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setContentText(CharSequence text) {
        // Null or empty input is stored as "", so mText is non-null from here on.
        if (TextUtils.isEmpty(text)) {
            mText = "";
        } else {
            mText = text;
        }

        // Only text that CommonUtils.checkHtml accepts goes through Html.fromHtml, where each
        // image tag calls MyImageGetter during parsing.
        if (CommonUtils.checkHtml(mText.toString())) {
            Spanned spanned = Html.fromHtml(mText.toString(), new MyImageGetter(), null);
            adjustImageSpan(spanned);
            super.setText(spanned);
        } else {
            super.setText(mText);
        }
    }

    /**
     * 调整ImageSpan
     *
     * @param spanned
     */
    public void adjustImageSpan(Spanned spanned) {
        // Only a SpannableStringBuilder can take new spans here; any other Spanned is left as it
        // is.
        if (spanned instanceof SpannableStringBuilder) {
            // 获取图片及所在位置 Start
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan imageSpan : imageSpans)
            {
                int start = spanned.getSpanStart(imageSpan);
                int end = spanned.getSpanEnd(imageSpan);
                Drawable drawable = imageSpan.getDrawable();
                // A CenterAlignImageSpan with the same drawable is added over the same range, so a
                // later image load still shows through it; the original ImageSpan is not removed.
                CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable, CenterAlignImageSpan.ALIGN_FONTCENTER);
                ((SpannableStringBuilder) spanned).setSpan(centerAlignImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }


    /**
     * 获取显示时的Html
     */
    public CharSequence getRealText() {
        // Returns the stored raw input rather than the displayed spans, so HTML markup comes back
        // unchanged.
        if (TextUtils.isEmpty(mText)) {
            mText = "";
        }
        return mText;
    }

    /**
     * 处理图片问题  如果显示图片问题，可自行修改sFefPath值
     */
    class MyImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            // Returned empty and filled in later; the span draws whatever this drawable holds, so
            // the asynchronous load can update it in place.
            final LevelListDrawable drawable = new LevelListDrawable();
            String content = source.replace("${ref_path}", sFefPath);
            Glide.with(mContext)
                    .load(content)
                    .asBitmap()//设置GIF没有动画
                    .into(new SimpleTarget<Bitmap>((int) getTextSize(), (int) getTextSize()) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                //创建BitmapDrawable对象（位图图形）
                                Drawable src = new BitmapDrawable(mContext.getResources(), resource);
                                // Level 1 holds the loaded bitmap. setLevel(1) below selects it,
                                // and bounds set to the text size give the image its space.
                                drawable.addLevel(1, 1, src);
                                //设置显示宽高
                                int size = (int) getTextSize();
                                drawable.setBounds(0, 0, size, size);
                                drawable.setLevel(1);
                                //重新setText，如果不刷新UI或者切换到别的页面图片若改变大小则不起作用
                                setText(getText());
                            }
                        }
                    });
            return drawable;
        }
    }
}
