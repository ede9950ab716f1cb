/*
 * Displays one saved rich-text favorite. The favorite arrives as a parcelable intent extra, and on
 * each resume XmlParse decodes its rich_text markup into HTML plus a list of image Content
 * entries, which Html.fromHtml turns into styled text. HtmlImageGetter resolves each img source
 * against that list and loads the bitmap, while HtmlTagHandler makes each inserted image clickable
 * and decodes emotion codes across the finished output. Long-pressing the text opens a copy dialog
 * that puts the text on the clipboard, with mention spans swapped for their URLs. The overflow
 * menu forwards or deletes the favorite through the presenter.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.ImageFavorite;
import com.nd.module_collections.ui.utils.CsUrlUtils;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.module_collections.ui.utils.XmlParse;
import com.nd.module_collections.ui.utils.img.ImageUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.microblog_click.MicroblogAtClickableSpan;
import com.nd.module_collections.ui.widget.num_click.ClickableLinkMovementMethod;
import com.nd.module_popup.widget.toast.NDToastManager;

import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CollectionsRichTextDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener {

    /**
     * Read from the "favorite" extra in initData; the top bar, forward and delete all use it.
     */
    private Favorite mFavorite;
    private TextView mTvContent;
    /**
     * A new Dialog replaces this on each showCopyDialog call, so onClick and onResume only dismiss
     * the most recent one.
     */
    private Dialog mCopydialog;
    /**
     * Image entries from the latest decode; the same list goes to the image getter and the tag
     * handler so image sources can be matched back to their metadata.
     */
    private List<Content> imageContentList;

    /**
     * The extra keys must match the ones read back: initData reads "favorite" as a Parcelable, so
     * the cast requires Favorite to implement Parcelable.
     */
    public static Intent getStartIntent(Context context, int position, Favorite pFavorite) {
        Intent intent = new Intent(context, CollectionsRichTextDetailActivity.class);
        intent.putExtra("favorite", (Parcelable) pFavorite);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void initData() {
        // Relies on mTvContent already being set by initView, since the listener below is attached
        // to it.
        mFavorite = getIntent().getParcelableExtra("favorite");
        mTvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the half-transparent highlight set by the long-click listener; returning
                // false leaves the touch to the view's own handling, such as span clicks and
                // selection.
                mTvContent.setBackgroundResource(R.color.collections_bg_color_transparent);
                return false;
            }
        });
        initTags(mFavorite, this);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.collections_activity_rich_text_detail;
    }

    @Override
    protected void initView() {
        mTvContent = (TextView) findView(R.id.tv_content);
        setToolBarTitle(getString(R.string.collections_detail));
    }

    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return false;
    }

    public void showCopyDialog() {
        View headView = LayoutInflater.from(this).inflate(R.layout.collections_text_copy_layout, null);
        View tvCopy = headView.findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(this);

        mCopydialog = new Dialog(this, R.style.CollectionsCustomDialog);
        mCopydialog.setCanceledOnTouchOutside(true);
        mCopydialog.show();
        // Window attributes are changed after show(), and the width is set to the full display
        // width so the dialog spans the screen.
        Window dialogWindow = mCopydialog.getWindow();
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mCopydialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        mCopydialog.getWindow().setAttributes(lp);
        mCopydialog.setContentView(headView);
        mCopydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Focus is cleared from the text view whenever the dialog closes, whether through
                // the copy button or a touch outside.
                mTvContent.clearFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's copy button registers this activity as its click listener.
        int id = v.getId();
        if (id == R.id.tv_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = mTvContent.getText();
            // Styled text is copied into a builder so mention spans can be rewritten for the
            // clipboard without changing what is displayed.
            if (text instanceof Spannable) {
                Spannable spanable = (Spannable) mTvContent.getText();
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                MicroblogAtClickableSpan[] spans = spanable.getSpans(0, spanable.length(), MicroblogAtClickableSpan.class);
                if (spans != null) {
                    for (MicroblogAtClickableSpan span : spans) {
                        // Offsets come from ssb, not the original, because each replace shifts
                        // later text: if a two-character mention such as "@A" becomes a
                        // ten-character URL, every later span moves right by eight.
                        int start = ssb.getSpanStart(span);
                        int end = ssb.getSpanEnd(span);
                        ssb.replace(start, end, new SpannableString(span.getUrl()));
                    }
                }
                cmb.setText(ssb);
            } else {
                // Plain text is copied with leading and trailing whitespace trimmed.
                cmb.setText(mTvContent.getText().toString().trim()); //将内容放入剪贴板
            }
            cmb.getText();//获取剪贴板的文本
            mCopydialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A copy dialog left open when the activity was paused is closed before the content is
        // rebuilt.
        if (mCopydialog != null && mCopydialog.isShowing())
            mCopydialog.dismiss();
        // Decoding runs on every resume, so the text view is refilled each time the activity
        // returns; without rich_text the view keeps whatever it already held.
        if (mFavorite != null && mFavorite.content != null && !TextUtils.isEmpty(mFavorite.content.rich_text)) {
            XmlParse xmlParse = new XmlParse(this);
            xmlParse.decode(mFavorite.content.rich_text, false, new XmlParse.ParseCallback() {

                @Override
                public void onSuccess(@NonNull final String text, @NonNull List<Content> contentList) {
                    //收藏详情数据加载
                    imageContentList = contentList;
                    Observable
                            .create(new Observable.OnSubscribe<CharSequence>() {
                                @Override
                                public void call(Subscriber<? super CharSequence> subscriber) {
                                    // Both helpers use the list just stored; the tag handler gets
                                    // the current text size in pixels, truncated to int, so
                                    // emoticons match the text height.
                                    Html.ImageGetter imgGetter = new HtmlImageGetter(CollectionsRichTextDetailActivity.this, imageContentList);
                                    HtmlTagHandler tagHandler = new HtmlTagHandler(CollectionsRichTextDetailActivity.this, imageContentList, (int) mTvContent.getTextSize());
                                    Spanned spanned = Html.fromHtml(text, imgGetter, tagHandler);
                                    subscriber.onNext(spanned);
                                    subscriber.onCompleted();
                                }
                            }).compose(RxUtil.<CharSequence>applySchedulers()).subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence charSequence) {
                            mTvContent.setText(charSequence);
                        }
                    });
                }

                @Override
                public void onError(@NonNull Throwable error) {
                }
            });
        }

        setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.update_time);

        // The image click spans added by HtmlTagHandler depend on the view's movement method to
        // receive clicks, while the text also stays selectable.
        ClickableLinkMovementMethod m = new ClickableLinkMovementMethod();
        mTvContent.setTextIsSelectable(true);
        mTvContent.setMovementMethod(m);
        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The half-transparent background marks the pressed text until the touch listener
                // from initData resets it. Empty or whitespace-only text gets the highlight but no
                // dialog, and returning true consumes the long press in both cases.
                mTvContent.setBackgroundResource(R.color.collections_transparent_half);
                if (mTvContent.getText().toString().trim().length() > 0) {
                    showCopyDialog();
                }
                return true;
            }

        });

    }

    @Override
    protected void optionMenuMore() {
        // Forward and delete dismiss the menu first, then show a toast instead of calling the
        // presenter when no favorite was loaded.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_TEXT);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {

            }

            @Override
            public void open() {

            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mFavorite == null) {
                    NDToastManager.showToast(CollectionsRichTextDetailActivity.this, getString(R.string.collections_tips_null));
                    return;
                }
                mPresenter.forward(CollectionsRichTextDetailActivity.this, mFavorite);
            }

            @Override
            public void copy() {

            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mFavorite == null) {
                    NDToastManager.showToast(CollectionsRichTextDetailActivity.this, getString(R.string.collections_tips_null));
                    return;
                }
                mPresenter.delete(mFavorite);
            }
        });
    }

    // 加载html图片
    public static class HtmlImageGetter implements Html.ImageGetter {
        /**
         * The list of image entries is matched by exact source string; context is used only for
         * loading bitmaps.
         */
        private Context mContext;
        private List<Content> mContentList;

        @WorkerThread
        public HtmlImageGetter(@NonNull Context context, @NonNull List<Content> mImageContentList) {
            this.mContentList = mImageContentList;
            mContext = context;
        }

        @Override
        public Drawable getDrawable(String source) {
            final Drawable[] drawable = {null};
            for (Content content : mContentList) {
                if (content.image.equals(source)) {
                    final String imageUrl = CsUrlUtils.getImageNormalUrl(source);
                    Bitmap bitmap = ImageUtils.load(mContext, imageUrl);
                    drawable[0] = generateDrawable(bitmap, content);
                    break;
                }
            }
            return drawable[0];
        }

        /**
         * The declared size wins over the bitmap's: width 0 with a 640-pixel-wide bitmap gives
         * 640, while width 200 and height 150 give 200 by 150 whatever the bitmap is. These bounds
         * decide how much room the image takes in the text.
         */
        private Drawable generateDrawable(Bitmap bitmap, Content content) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            int width = content.width == 0 ? bitmapDrawable.getIntrinsicWidth() : content.width;
            int height = content.height == 0 ? bitmapDrawable.getIntrinsicHeight() : content.height;
            bitmapDrawable.setBounds(0, 0, width, height);
            return bitmapDrawable;
        }
    }

    public static class HtmlTagHandler implements Html.TagHandler {
        private Context mContext;
        private List<Content> mImageContentList;
        private int mTextSize;

        public HtmlTagHandler(Context context, List<Content> imageContentList, int pTextSize) {
            mTextSize = pTextSize;
            mContext = context;
            mImageContentList = imageContentList;

        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Html.fromHtml handles img itself and forwards only the closing tag here. By then it
            // has appended one replacement character carrying an ImageSpan at the end of output,
            // so the click span covers that same last character.
            if (mContext != null && tag.toLowerCase(Locale.getDefault()).equals("img")) {
                int len = output.length();
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                final String imgURL = images[0].getSource();
                ClickableSpan click_span = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // On click, each Content whose image equals the span's source opens the
                        // image viewer with an ImageFavorite built from its metadata; the loop
                        // does not stop at the first match.
                        if (!TextUtils.isEmpty(imgURL) && mImageContentList != null) {
                            for (Content content : mImageContentList) {
                                if (content.image.equals(imgURL)) {
                                    Favorite favorite = new ImageFavorite(content.image, content.alt, content.mime, content.width, content.height, content.md5, content.size, null);
                                    CollectionShowImgActivity.start(mContext, imgURL, favorite);
                                }
                            }
                        }
                    }
                };
                output.setSpan(click_span, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Html.fromHtml does not handle html itself, so the tag arrives here both opening and
            // closing. The closing call sees the complete output, and emotion codes anywhere in it
            // become images sized mTextSize by mTextSize.
            if (tag.toLowerCase(Locale.getDefault()).equals("html")) {
                EmotionManager.getInstance().decode(output, mTextSize, mTextSize);
            }
        }
    }
}
