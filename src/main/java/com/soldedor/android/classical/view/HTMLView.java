/*
 * Renders HTML-like content in a TextView, loads inline images asynchronously and routes taps on
 * links to a listener. setContentText normalizes line breaks and text through CommonUtils, then
 * parses the result with Html.fromHtml and an image getter that fills the ref_path placeholder. It
 * then adds centred image spans over the existing ones. Text is kept as Editable, which
 * onTouchEvent needs in order to find the span under a tap.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.PackageUtils;

public class HTMLView extends TextView {

    private CharSequence mText;
    private Context mContext;
    private OnStartActvityByUrlListener mListener;

    /**
     * Base that replaces the ${ref_path} placeholder in image sources.
     */
    private String sFefPath = PackageUtils.CS_DOMAIN;

    public HTMLView(Context context) {
        super(context);
        init(context);
    }

    public HTMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HTMLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                Log.d("touch","down");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("touch","move");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("touch","up");
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Maps the touch into layout coordinates: with top padding 16 and scrollY 40, a
                // tap at y=100 becomes 100 - 16 + 40 = 124. The line at that height and the
                // character offset at x are then looked up.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Without Editable text there are no spans to check, so the tap counts as a plain
                // click.
                if (null == getEditableText()){
                    performClick();
                    break;
                }
                ClickableSpan[] link = getEditableText().getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    // Html.fromHtml turns an <a href> into a URLSpan; only the first span at the
                    // offset is used, and its URL goes to the listener as an id.
                    URLSpan urlSpan = (URLSpan) link[0];
                    String wordId = urlSpan.getURL();
                    if (mListener != null){
                        mListener.startActvityByUrl(wordId);
                    }
                    break;
                }
                // A tap that misses every link clears the selection before it acts as a click.
                Selection.removeSelection(getEditableText());
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d("touch","cancel");
                break;
        }
        return true;
    }

    @Override
    protected boolean getDefaultEditable() {
        // Returning true makes TextView keep its text as an Editable, so getEditableText returns
        // the spans that onTouchEvent searches.
        return true;
    }

    public void setContentText(CharSequence text){
        // Null or empty input becomes an empty string, so the steps below never see null.
        if (TextUtils.isEmpty(text)) {
            mText = "";
        } else {
            mText = text;
        }
        String str = mText.toString();
        str = str.replace("\r\n","<br />");
        str = CommonUtils.replacePunctuation(str);
        str = CommonUtils.generarteColorContent(getContext(),str);
        Spanned spanned = Html.fromHtml(str, new MyImageGetter(),null);
        adjustImageSpan(spanned);
        super.setText(spanned);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return LinkMovementMethod.getInstance();
    }

    class MyImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            // The drawable is returned empty and filled in when Glide finishes loading the image,
            // which is requested as a square the size of the text.
            final LevelListDrawable drawable = new LevelListDrawable();
            String res = source.replace("${ref_path}",sFefPath);

            Glide.with(HTMLView.this.mContext)
                    .load(res)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>((int) HTMLView.this.getTextSize(), (int) HTMLView.this.getTextSize()) {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                BitmapDrawable drawableImg = new BitmapDrawable(mContext.getResources(), resource);
                                drawable.addLevel(1, 1, drawableImg);
                                int h = (int) HTMLView.this.getTextSize();
                                // With a 42px text size the image is drawn in a 42 by 42 box,
                                // whatever its own shape.
                                drawable.setBounds(0, 0, h, h);
                                drawable.setLevel(1);
                                // Setting the same text again makes the view lay out and draw the
                                // drawable, which now has its size.
                                HTMLView.this.setText(HTMLView.this.getText());
                            }
                        }
                    });
            return drawable;
        }
    }

    public void adjustImageSpan(Spanned spanned){
        // Only a SpannableStringBuilder is changed: each ImageSpan gets a CenterAlignImageSpan
        // over the same range with the same drawable, and the original span stays in place.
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

    public void setStartActvityByUrlListener(OnStartActvityByUrlListener listener){
        this.mListener = listener;
    }

    public interface OnStartActvityByUrlListener{
        void startActvityByUrl(String url);
    }

}
