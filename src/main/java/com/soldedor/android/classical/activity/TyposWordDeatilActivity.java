/*
 * Displays one entry of a usage-discrimination dictionary: it loads a Word through a presenter,
 * renders its example, wrong-example and discrimination text as HTML with inline images, and for
 * the idioms discrimination dictionary also shows pinyin and plays a pronunciation clip. The word
 * id and title arrive as intent extras, initData asks the presenter to load, and the presenter
 * reports back through setTyposWordDeatil, showLoading, hideLoading, showRetry, hideRetry and the
 * favourite callbacks. Shared state includes mFavId, which the favourite callbacks record and
 * doCollect reads, and the ref-path strings that replace the "${ref_path}" placeholder in HTML
 * before images load. Many branches depend on whether ConfigProperty.getDictId() equals the idioms
 * discrimination dictionary id.
 */
package com.soldedor.android.classical.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.TyposWordAdapter;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.word.Spells;
import com.soldedor.android.classical.dao.model.word.Word;
import com.soldedor.android.classical.presenter.TyposWordDeatilPresenter;
import com.soldedor.android.classical.presenter.impl.TyposWordDeatilPresenterImpl;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.FileUtils;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.utils.observer.DataChange;
import com.soldedor.android.classical.view.LoadingDialog;
import com.soldedor.android.classical.view.StickerSpan;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the adapter's text renderer, so the presenter and
 * TyposWordAdapter call back into this activity.
 */
public class TyposWordDeatilActivity extends DictWrapActivity implements TyposWordDeatilPresenter.View, TyposWordAdapter.WrapTextView {
    private final static String TAG = TyposWordDeatilActivity.class.getName();
    /**
     * Intent extra keys written by start and read back in initData.
     */
    public static final String KEY_WORD_ID = "word_id";
    public static final String KEY_WORD_TITLE = "word_title";

    // 单词ID
    private String mWordId;

    // 单词
    private String mWord;

    // 返回
    private View mBackView;

    // 收藏
    private ImageView mFavoriteView;

    // 反馈
    private View mFeedView;

    // 内容区
    private View mContentView;

    //加载中
    private View mLoadingView;

    //重试
    private View mRetryView;

    //下拉刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // GridView
    private GridView mGridView;

    //的，地，得的错用对比
    private TextView mErrorCasesTv;

    //的，地，得的判别方法
    private TextView mDiscriminationTv;

    //收藏id
    private long mFavId;

    private TextView mTvCorrectCase; // 正确用法(例句)文本
    private TextView mTvPinyin; // 拼音文本

    /**
     * Null until the first successful load; doCollect needs it to compute the pinyin sort key.
     */
    private Word mWordReal; // 单词

    /**
     * Filled by setTyposWordTitle and pushed into the grid adapter; getLocalShareImageFileName
     * reads entry 0, so it needs at least one entry.
     */
    private List<String> mTitleList;

    /**
     * 成语自定义朗读
     */
    private MediaPlayer player;
    /**
     * Starts as the data API's "audio" base path; the sound click may replace it with a local
     * offline path, and that replacement persists for later clicks.
     */
    private String relAudioPath;

    /**
     * 词语自定义 释义中的图片使用 path
     */
    private String relPath;
    /**
     * Base used by ImageGetter for any "${ref_path}" still left in an image source after the
     * callers' own substitution with relPath.
     */
    private transient String sFefPath = PackageUtils.CS_DOMAIN;
    private TyposWordAdapter mTyposWordAdapter;

    // 收藏成功后用于收藏图片分享时点击趣味图片判断保存在本地的图片路径
    private String mShareImageFilePath;

    /**
     * Created in initData; the refresh and favourite listeners use it, and they can only fire
     * after initData has run.
     */
    private TyposWordDeatilPresenter mPresenter;

    /**
     * Convenience launcher; both extras must be supplied because initData reads them without
     * defaults.
     */
    public static void start(Context context, String wordId, String word) {
        Intent intent = new Intent(context, TyposWordDeatilActivity.class);
        intent.putExtra(TyposWordDeatilActivity.KEY_WORD_ID, wordId);
        intent.putExtra(TyposWordDeatilActivity.KEY_WORD_TITLE, word);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_typos_word_detail;
    }

    @Override
    protected void onCreateInit(Bundle bundle) {
        // initView must run before initData, because initData calls showLoading, which touches
        // views that initView looks up.
        super.onCreateInit(bundle);
        initView();
        initData();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mErrorCasesTv = (TextView) findViewById(R.id.error_cases_tv);
        mDiscriminationTv = (TextView) findViewById(R.id.discrimination_tv);
        mContentView = findViewById(R.id.content_ll);
        mLoadingView = findViewById(R.id.rl_loading);
        mRetryView = findViewById(R.id.rl_retry);


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        // Pull-to-refresh stays disabled until showRetry turns it on, so the user can only pull to
        // reload after a failed load.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retries with the same service and id that initData set up.
                mPresenter.getTyposWordDeatil(mDataService, mWordId);
            }
        });

        mBackView = findViewById(R.id.rl_back);
        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFeedView = findViewById(R.id.img_feedback);
        mFeedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(TyposWordDeatilActivity.this, "cmp://com.nd.oa.user_feedback/user_feedback");
            }
        });

        mFavoriteView = (ImageView) findViewById(R.id.img_favorite);
        mFavoriteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Guests are sent to login; logged-in users get a blocking loading dialog, and the
                // presenter is asked with the flag true, so the result can lead to adding or
                // removing the favourite. addCollectState, delCollectState and onDestroy dismiss
                // the dialog.
                if (UCManager.getInstance().getCurrentUser() == null) {
                    AppFactory.instance().goPage(TyposWordDeatilActivity.this, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
                } else {
                    LoadingDialog.getInstance().showLoading(TyposWordDeatilActivity.this);
                    mPresenter.isCollected(view.getContext(), mWordId, true);
                }
            }
        });
        // The adapter starts with no data; setTyposWordTitle fills it with replaceAll once the
        // word arrives.
        mTyposWordAdapter = new TyposWordAdapter(this, null, R.layout.item_typos_word_item);
        // Lets the adapter delegate item text rendering to wrapTextView so grid cells get the same
        // placeholder substitution and image loading.
        mTyposWordAdapter.setWrapTextView(this);
        mGridView.setAdapter(mTyposWordAdapter);

        mTvCorrectCase = (TextView) findViewById(R.id.tv_correct_case);
        mTvPinyin = (TextView) findViewById(R.id.tv_pinyin);

        // The pinyin and correct-usage sections are only shown for the idioms discrimination
        // dictionary; for other dictionaries they keep their layout visibility.
        if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
            findViewById(R.id.ll_corrent_case).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_pinyin).setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        showLoading();

        mWordId = getIntent().getStringExtra(KEY_WORD_ID);
        mWord = getIntent().getStringExtra(KEY_WORD_TITLE);

        // Image and audio base paths come from the data API and replace "${ref_path}" in HTML
        // fields and mp3 paths.
        relPath = DictServiceFactory.getFactory().getDataApi(this).getRefPath("image");
        relAudioPath = DictServiceFactory.getFactory().getDataApi(this).getRefPath("audio");
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet(this);
        mPresenter = new TyposWordDeatilPresenterImpl(this);

        mPresenter.getTyposWordDeatil(mDataService, mWordId);

        // The favourite state is queried only for a logged-in user, with the flag false so the
        // icon is just synced and nothing is toggled.
        if (UCManager.getInstance().getCurrentUser() != null) {
            mPresenter.isCollected(this, mWordId, false);
        }
    }

    @Override
    public void setTyposWordDeatil(Word word) {
        mWordReal = word;
        // A successful load turns pull-to-refresh back off.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);

        setTyposWordTitle(word.getTitle());

        if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
            final List<Spells> spells = word.getSpells();

            if (null != spells && !spells.isEmpty()) {
                // Only the first spelling is shown and played, even when the word has several.
                final Spells firstSpell = spells.get(0);
                mTvPinyin.setText("【" + firstSpell.getSpell() + "】");
                // The listener is set again on every load, so it always plays the latest word's
                // first spelling.
                findViewById(R.id.rl_sound).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mp3 = firstSpell.getMp3();
                        if (!TextUtils.isEmpty(mp3)) {
                            // A local offline audio directory takes priority over the network base
                            // path whenever it exists on disk.
                            String audio = new DictOfflineServiceImpl(TyposWordDeatilActivity.this).getRefPath("audio");
                            if (!TextUtils.isEmpty(audio) && new File(audio).exists()) {
                                relAudioPath = audio;
                            }
                            mp3 = mp3.replace("${ref_path}", relAudioPath);
                            // The previous player is released before a new one takes its place in
                            // the field.
                            if (null != player) {
                                player.release();
                            }
                            // doPlayAudio reads the player field when called, so it must be
                            // assigned before this call.
                            player = new MediaPlayer();
                            // doPlayAudio reads the player field when called, so it must be
                            // assigned before this call.
                            doPlayAudio(mp3);
                        }

                    }
                });
            }
            // Any text containing "img" goes through the HTML path with image loading; for example
            // "<img src=\"${ref_path}/a.png\"/>" has its placeholder replaced by relPath first,
            // while text without "img" is set as plain text.
            if (word.getExample().contains("img")) {
                String e = word.getExample().replace("${ref_path}", relPath);
                // adjustImageSpan parses the same string again and replaces the text set here with
                // a version using StickerSpan images.
                mTvCorrectCase.setText(Html.fromHtml(e, new ImageGetter(mTvCorrectCase), null));
                adjustImageSpan(mTvCorrectCase, e);
            } else {
                mTvCorrectCase.setText(word.getExample());
            }


            if (word.getWrong_example().contains("img")) {
                String wrong_example = word.getWrong_example().replace("${ref_path}", relPath);
                mErrorCasesTv.setText(Html.fromHtml(wrong_example, new ImageGetter(mErrorCasesTv), null));
                adjustImageSpan(mErrorCasesTv, wrong_example);
            } else {
                mErrorCasesTv.setText(word.getWrong_example());
            }
            // The discrimination text here is parsed as HTML without an image getter, unlike the
            // other dictionaries' branch.
            mDiscriminationTv.setText(Html.fromHtml(word.getBx()));
        } else {
            // Other dictionaries have no correct-usage field shown, so their example goes into the
            // error-cases view and bx into the discrimination view.
            if (word.getExample().contains("img")) {
                String wrong_example = word.getExample().replace("${ref_path}", relPath);
                mErrorCasesTv.setText(Html.fromHtml(wrong_example, new ImageGetter(mErrorCasesTv), null));
                adjustImageSpan(mErrorCasesTv, wrong_example);
            } else {
                mErrorCasesTv.setText(word.getExample());
            }

            if (word.getBx().contains("img")) {
                String wrong_example = word.getBx().replace("${ref_path}", relPath);
                mDiscriminationTv.setText(Html.fromHtml(wrong_example, new ImageGetter(mDiscriminationTv), null));
                adjustImageSpan(mDiscriminationTv, wrong_example);
            } else {
                mDiscriminationTv.setText(word.getBx());
            }
        }
        // Content is revealed only after every field is filled; loading and retry states are
        // hidden together.
        mContentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void doCollect(boolean isCollected) {
        // A collected entry is removed using mFavId, which setCollectState or addCollectState must
        // already have stored.
        if (isCollected) {
            mPresenter.delCollectToCmp(TyposWordDeatilActivity.this, mFavId);
        } else {
            // A pinyin sort key is sent only for the idioms discrimination dictionary with a
            // loaded word; it is null when the word has no spellings, and other dictionaries send
            // an empty string.
            if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId() && mWordReal != null) {
                List<Spells> spellList = mWordReal.getSpells();
                String pinyinSort = null;
                if (spellList == null || spellList.isEmpty()) {
                    pinyinSort = null;
                } else {
                    pinyinSort = CommonUtils.getPinyinSort(spellList);
                }
                mPresenter.addCollectToCmp(TyposWordDeatilActivity.this, mWordId, mWord, pinyinSort, getLink());
            } else {
                mPresenter.addCollectToCmp(TyposWordDeatilActivity.this, mWordId, mWord, "", getLink());
            }
        }
    }

    @Override
    public void setCollectState(boolean isCollected, long favId) {
        // mFavId is only updated on the collected branch; on the other branch it keeps its earlier
        // value.
        if (isCollected) {
            mFavId = favId;
            mFavoriteView.setImageResource(R.drawable.typo_detail_icon_has_favorite);
        } else {
            mFavoriteView.setImageResource(R.drawable.typo_detail_icon_favorite);
        }
    }

    @Override
    public void addCollectState(boolean isSuccess, long favId) {
        // On success, observers such as the favourites list are told to refresh, the new favourite
        // id is kept for later removal, and any cached share image is deleted and its path
        // cleared.
        if (isSuccess) {
            // 收藏成功，通知收藏页面刷新数据
            DataChange.getInstance().notifyDataChange(true);
            mFavId = favId;
            mFavoriteView.setImageResource(R.drawable.typo_detail_icon_has_favorite);
            Toast.makeText(mContext, AppContextUtils.getContext().getString(R.string.worddetail_collectok), Toast.LENGTH_SHORT).show();
            // 收藏成功后删除本地缓存的分享图片
            FileUtils.deleteFile(mShareImageFilePath);
            mShareImageFilePath = "";
        } else {
            mFavoriteView.setImageResource(R.drawable.typo_detail_icon_favorite);
            Toast.makeText(mContext, AppContextUtils.getContext().getString(R.string.worddetail_collectfail), Toast.LENGTH_SHORT).show();
        }

        // The dialog shown by the favourite click is dismissed on both outcomes.
        LoadingDialog.getInstance().disLoading();
    }

    @Override
    public void delCollectState(boolean isSuccess) {
        if (isSuccess) {
            // 取消收藏，通知收藏页面刷新数据
            DataChange.getInstance().notifyDataChange(true);

            mFavoriteView.setImageResource(R.drawable.typo_detail_icon_favorite);
            Toast.makeText(mContext, AppContextUtils.getContext().getString(R.string.worddetail_collectcancel), Toast.LENGTH_SHORT).show();
        } else {
            // On a failed removal, the filled icon is restored because the entry is still
            // collected.
            mFavoriteView.setImageResource(R.drawable.typo_detail_icon_has_favorite);
            Toast.makeText(mContext, AppContextUtils.getContext().getString(R.string.worddetail_collectcancelfail), Toast.LENGTH_SHORT).show();
        }

        LoadingDialog.getInstance().disLoading();
    }

    /**
     * @desc 设置成语标题
     */
    private void setTyposWordTitle(String title) {
        // The loaded title replaces the title from the intent, so later favourite requests send
        // the server's title.
        mWord = title;
        // 的地得，解析存储到列表
        mTitleList = new ArrayList<>();
        if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
            // Idioms discrimination titles are split into single characters, for example "的地得"
            // becomes ["的", "地", "得"].
            if (!TextUtils.isEmpty(title)) {
                for (int i = 0; i < title.length(); i++) {
                    mTitleList.add(String.valueOf(title.charAt(i)));
                }
            }
        } else {
            // Other titles are split on "]" and the first character of each piece is dropped, for
            // example "[的][地]" gives pieces "[的" and "[地", then "的" and "地"; Java drops the
            // trailing empty piece.
            String[] split = title.split("]");
            for (int i = 0; i < split.length; i++) {
                String word = split[i];
                String tempWord = word.substring(1, word.length());
                mTitleList.add(tempWord);
            }
        }
        // Replaces the grid's data so each title part gets its own cell.
        mTyposWordAdapter.replaceAll(mTitleList);
    }

    @Override
    public void showLoading() {
        // Hides content and retry and starts the inherited loading animation on the spinner image.
        mContentView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        View imageView = mLoadingView.findViewById(R.id.iv_loading);
        imageView.startAnimation(getLoadingAnimation());
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        // The animation is cleared so the spinner stops animating while hidden.
        View imageView = mLoadingView.findViewById(R.id.iv_loading);
        imageView.clearAnimation();
    }

    @Override
    public void showRetry() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void hideRetry() {
        // Hides the retry view and disables pull-to-refresh again.
        mRetryView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void toast(@StringRes int pStringRes) {
        showToast(getString(pStringRes));
    }

    @Override
    public void wrapTextView(TextView textView, String word) {
        String rs = word.replace("${ref_path}", relPath);
        textView.setText(Html.fromHtml(rs, new ImageGetter(textView), null));
    }

    /**
     * Windows line breaks become "<br />" before parsing, because HTML parsing would otherwise
     * treat them as plain whitespace. Parsing again creates a fresh ImageGetter and so new Glide
     * loads.
     */
    public void adjustImageSpan(TextView textView, String rs) {
        rs = rs.replace("\r\n", "<br />");
        Spanned spanned = Html.fromHtml(rs, new ImageGetter(textView), null);
        // Spans can only be replaced on a mutable SpannableStringBuilder; any other Spanned is set
        // unchanged.
        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] spans = spanned.getSpans(0, spanned.length(),
                    ImageSpan.class);
            // Each ImageSpan is swapped for a StickerSpan that keeps the same drawable object, so
            // a Glide result arriving later still appears; the last argument is half the text
            // size, for example 16f for 32px text.
            for (ImageSpan span : spans) {
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                Drawable d = span.getDrawable();
                StickerSpan newImageSpan = new StickerSpan(d,
                        ImageSpan.ALIGN_BASELINE, textView.getTextSize() / 2);
                ((SpannableStringBuilder) spanned).setSpan(newImageSpan, start,
                        end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) spanned).removeSpan(span);
            }
        }
        textView.setText(spanned);
    }

    /**
     * Returns an empty placeholder drawable at once and fills it when Glide finishes, so HTML
     * parsing never waits on the network.
     */
    private final class ImageGetter implements Html.ImageGetter {

        TextView mTv;
        int mImgSize;

        public ImageGetter(TextView tv) {
            this.mTv = tv;
            // The 14dp value is only the size requested from Glide; the displayed size comes from
            // the text size when the bitmap arrives.
            mImgSize = ScreenUitls.dp2px(TyposWordDeatilActivity.this,14);
        }

        @Override
        public Drawable getDrawable(String source) {
            // The drawable starts at level 0 with no child and zero bounds, so nothing is drawn
            // until the bitmap is added at level 1.
            final LevelListDrawable drawable = new LevelListDrawable();
            String uri = source.replace("${ref_path}", sFefPath);
            Glide.with(TyposWordDeatilActivity.this)
                    .load(uri)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(mImgSize, mImgSize) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                                drawable.addLevel(1, 1, bitmapDrawable);
                                int width = (int) mTv.getTextSize();// 获取textview文字大小
                                int height = width;
                                // The image is drawn as a square the size of the text, for example
                                // 42x42 for 42px text.
                                drawable.setBounds(0, 0, width, height);
                                drawable.setLevel(1);

                                // Setting the same text again makes the TextView lay out and
                                // measure the new bounds; otherwise the image could stay at zero
                                // size.
                                mTv.setText(mTv.getText());//刷新
                                mTv.refreshDrawableState();
                            }
                        }
                    });

            return drawable;
        }
    }

    private String getLocalShareImageFileName() {
        // Uses the first title part to look up the dictionary background through CommonUtils.
        String dictBg = CommonUtils.getDictBg(this, mTitleList.get(0));
        return dictBg;
    }

    /**
     * Builds the detail-page link stored with a favourite; for example dict id 5 and word id "abc"
     * give "...dictionary_detail_page?dict_id=5&word_id=abc".
     */
    public String getLink() {
        String link = "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?";
        link += "dict_id=" + ConfigProperty.getDictId() + "&word_id=" + mWordId;
        return link;
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down, and the loading dialog is
        // dismissed in case a favourite request was still pending.
        if (null!=player) {
            player.release();
            player = null;
        }
        super.onDestroy();
        LoadingDialog.getInstance().disLoading();
    }


    /**
     * The field is copied into a local so the thread keeps using this player even if a later click
     * replaces the field.
     */
    private void doPlayAudio(final String url) {
        final MediaPlayer player = this.player;
        new Thread() {
            @Override
            public void run() {
                // Only the last path segment is encoded, keeping the slashes; for example ".../a
                // b.mp3" becomes ".../a%20b.mp3".
                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                String encodeFileName = Uri.encode(fileName);
                String encodeUrl = url.substring(0, url.lastIndexOf("/") + 1) + encodeFileName;
                // The player releases itself when playback ends.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                Uri uri = null;
                try {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    uri = Uri.parse(encodeUrl);
                    // On API 24 and later, paths under "/storage/emulated" are passed as plain
                    // file paths; getPath decodes the earlier encoding, giving the real file name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (encodeUrl != null && encodeUrl.indexOf("/storage/emulated") != -1) {
                            player.setDataSource(uri.getPath());
                        } else {
                            player.setDataSource(mContext, Uri.parse(encodeUrl));
                        }
                    } else {
                        player.setDataSource(mContext, Uri.parse(encodeUrl));
                    }
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            player.start();
                        }
                    });
                    // Preparation runs asynchronously, and onPrepared starts playback.
                    player.prepareAsync();
                } catch (Exception e) {
                    // If the failure came before the Uri was built, it is only logged.
                    if (uri == null) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    } else {
                        String scheme = uri.getScheme();
                        // A Uri with no scheme, such as "/sdcard/x.mp3", or a file Uri is tried
                        // again as a plain path; on a second failure the player is released.
                        if (scheme == null || scheme.equals("file")) {
                            try {
                                player.setDataSource(uri.getPath());
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        player.start();
                                    }
                                });
                                player.prepareAsync();
                            } catch (Exception e1) {
                                Log.e(TAG, String.valueOf(e1.getMessage()));
                                player.release();
                            }
                        } else {
                            // Other schemes are not retried; the error is logged and the player
                            // released.
                            Log.e(TAG, String.valueOf(e.getMessage()));
                            player.release();
                        }
                    }
                }
            }

        }.start();
    }

}
