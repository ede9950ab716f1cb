/*
 * Displays text that may contain HTML with inline images, sizing each image by the mode set
 * through setImgWrapMode. Content that CommonUtils.checkHtml accepts has its line breaks
 * converted, is colored and is parsed with Html.fromHtml and an image getter; centred spans are
 * then added over its images. Other content is shown as is. The image getter prefers a local file
 * under offlineRefPath, falls back to the online domain, and can load a packaged resource named by
 * a glide_drawable source. getTextWithImage builds the same Spanned without setting it, though
 * image callbacks still refresh this view.
 */
package com.soldedor.android.classical.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.ScreenUitls;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class HTMLViewForImg extends TextView {

    private CharSequence mText;
    private Context mContext;

    private String sFefPath = PackageUtils.CS_DOMAIN;
    /**
     * Local base directory, tried before the online domain; when it is null or empty only the
     * online domain is used.
     */
    private String offlineRefPath;

    public static final int IMG_WRAP = 0;//图片高度与字体大小一致，宽度按比例
    public static final int IMG_SEARCH_TRADITIONAL = 1;//繁体图片小图标
    /**
     * Any mode other than the two above draws images as a square the size of the text.
     */
    public static final int IMG_OTHER = 2;

    private int mMode = IMG_WRAP;

    public HTMLViewForImg(Context context) {
        super(context);
        init(context);
    }

    public HTMLViewForImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HTMLViewForImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        mContext = context;
    }

    public void setContentText(CharSequence text){
        if (TextUtils.isEmpty(text)) {
            mText = "";
        } else {
            mText = text;
        }
        // Plain text skips parsing entirely, so its characters are never treated as markup.
        if (CommonUtils.checkHtml(mText.toString())) {
            String str = mText.toString();
            str = str.replace("\r\n", "<br />");
            str = CommonUtils.generarteColorContent(getContext(), str);
            Spanned spanned = Html.fromHtml(str, new MyImageGetter(), null);
            adjustImageSpan(spanned);
            adjustImageSpan(spanned);
            super.setText(spanned);
        }else {
            super.setText(mText);
        }
    }

    /**
     * Returns the Spanned for the caller to place. Images that finish loading later still call
     * setText on this view with its own current text, not on wherever the result was placed.
     */
    public Spanned getTextWithImage(CharSequence text){
        if (TextUtils.isEmpty(text)){
            text = "";
        }
        Spanned spanned;
        if (CommonUtils.checkHtml(text.toString())){
            String str = text.toString();
            str = str.replace("\r\n", "<br />");
            str = CommonUtils.generarteColorContent(getContext(), str);
            spanned = Html.fromHtml(str, new MyImageGetter(), null);
            adjustImageSpan(spanned);
            adjustImageSpan(spanned);
        }else {
            spanned = new SpannedString(text);
        }
        return spanned;
    }

    /**
     * The mode is read when each image finishes loading, so changing it after setContentText also
     * affects images that are still loading.
     */
    public void setImgWrapMode(int mode){
        mMode = mode;
    }

    public void setOfflineRefPath(String offlineRefPath){
        this.offlineRefPath = offlineRefPath;
    }

    class MyImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable drawable = new LevelListDrawable();
            // Example: with offlineRefPath /sdcard/x, ${ref_path}/a.png becomes /sdcard/x/a.png if
            // that file exists. Otherwise the placeholder stays and is filled with the online
            // domain below.
            if (!TextUtils.isEmpty(offlineRefPath)){
                String tempSource = source.replace("${ref_path}",offlineRefPath);
                File f = new File(tempSource);
                if (f.exists()){
                    source = tempSource;
                }
            }
            String res = source.replace("${ref_path}",sFefPath);
            BitmapTypeRequest bitmapTypeRequest = null;

            if(res.contains("glide_drawable://")){
                // A positive id taken from the glide_drawable source loads that resource;
                // otherwise the source string itself is handed to Glide.
                int drawableId = CommonUtils.getGlideDrawableId(res);
                if (drawableId > 0){
                    bitmapTypeRequest = Glide.with(HTMLViewForImg.this.mContext)
                            .load(drawableId)
                            .asBitmap();

                }else {
                    bitmapTypeRequest = Glide.with(HTMLViewForImg.this.mContext)
                            .load(res)
                            .asBitmap();
                }
            }else {
                bitmapTypeRequest = Glide.with(HTMLViewForImg.this.mContext)
                        .load(res)
                        .asBitmap();

            }

            // The bitmap is requested as a square the size of the text, and the bounds set below
            // decide the drawn size.
            bitmapTypeRequest.into(new SimpleTarget<Bitmap>((int) HTMLViewForImg.this.getTextSize(), (int) HTMLViewForImg.this.getTextSize()) {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                BitmapDrawable drawableImg = new BitmapDrawable(mContext.getResources(), resource);
                                drawable.addLevel(1, 1, drawableImg);

                                // h is the text size in pixels. The traditional-icon mode ignores
                                // it and uses a fixed 14dp box raised by 3px; with the top at -3
                                // and the bottom at 14dp minus 2, that box is one pixel taller
                                // than 14dp.
                                int h = (int) HTMLViewForImg.this.getTextSize();

                                if (mMode == IMG_WRAP){
                                    // Keeps the image's proportions at text height: a 200 by 100
                                    // bitmap with a 40px text size gives a ratio of 2.0 and bounds
                                    // of 0,0,80,40.
                                    float aspectRatio = (float) resource.getWidth()/resource.getHeight();
                                    float w =aspectRatio * h ;
                                    drawable.setBounds(0, 0, (int) w, h);
                                }else if (mMode == IMG_SEARCH_TRADITIONAL){
                                    //处理繁体图片
                                    drawable.setBounds(0, -3, ScreenUitls.dp2px(mContext,14), ScreenUitls.dp2px(mContext,14) - 2);
                                }else {
                                    drawable.setBounds(0, 0, h, h);
                                }

                                // Level 1 selects the loaded bitmap, and setting the same text
                                // again redraws the view with it.
                                drawable.setLevel(1);
                                HTMLViewForImg.this.setText(HTMLViewForImg.this.getText());
                            }
                        }
                    });
            return drawable;
        }
    }

    public void adjustImageSpan(Spanned spanned){
        // Only a SpannableStringBuilder gets centred spans, one per ImageSpan over the same range,
        // and the original spans remain.
        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan imageSpan : imageSpans){
                int start = spanned.getSpanStart(imageSpan);
                int end = spanned.getSpanEnd(imageSpan);
                Drawable drawable = imageSpan.getDrawable();

                CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable, CenterAlignImageSpan.ALIGN_FONTCENTER);
                ((SpannableStringBuilder) spanned).setSpan(centerAlignImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
