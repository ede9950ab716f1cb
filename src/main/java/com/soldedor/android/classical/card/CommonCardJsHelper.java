/*
 * Opens a dictionary word-detail page as an HTML page inside WebViewActivity and bridges it to
 * native features. Construction builds a presenter and a CommonCardJs bridge, then runs an
 * AsyncTask that may read the word offline; when it finishes, the bridge is injected, a webview
 * observer is registered and the activity is started. The observer's onCreate binds
 * mWebViewActivity, onResume refreshes the font and the collect state, and onDestory unbinds and
 * releases. Toolbar listeners from initView drive collect, search, the book reader and a popup
 * menu, and the presenter reports back through the View callbacks. mMultiClick and
 * isBookMultiClick block repeat taps until a result or hideLoading arrives.
 */
package com.soldedor.android.classical.card;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.presenter.CommonCardJsPresenter;
import com.soldedor.android.classical.card.presenter.CommonCardJsPresenterImpl;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.exterstroge.OfflinePackageDatabase;
import com.soldedor.android.classical.dao.exterstroge.StorageException;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.dao.model.offlinepackage.WordPdfIndex;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.reader.ReaderActivity;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.GuideUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.view.BasePopWinShare;
import com.soldedor.android.classical.view.DetailPopWinShare;
import com.soldedor.android.classical.view.DictWordDetailDialog;
import com.soldedor.android.classical.view.PayReLoginDialog;
import com.soldedor.android.classical.view.TextSizeSettingDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.IWebviewBackObserver;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.soldedor.android.classical.utils.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

/**
 * Serves as both the presenter's View and the lifecycle target. Most callbacks first check
 * getActivity(), which stays null until the observer's onCreate and again after onDestory, so
 * results that arrive outside that window are dropped.
 */
public class CommonCardJsHelper implements CommonCardJsPresenter.View,IActivityLifiCycle {

    private static final String TAG = CommonCardJsHelper.class.getName();

    public static final int COME_FORM_PDF = 1;
    /**
     * Bundle keys written by onSaveInstanceState; the two spell entries there use literal keys
     * instead.
     */
    public static final String KEY_WORD_ID = "word_id";
    public static final String KEY_WORD_TITLE = "word_title";

    /**
     * Decides in intentWebView whether WebViewActivity is started from an Activity or from the
     * application context with a new-task flag.
     */
    private Context mStartContext;
    /**
     * mWordId, mWordPinyin and mWordContent are the fallback input to CommonCardJs.setWordInfo
     * when the offline lookup returns nothing. mWordPinyin is never null after construction,
     * because an empty or null spell becomes "".
     */
    private String mWordId;
    private String mWordPinyin;
    private String mWordContent;
    private CommonCardJsPresenter mPresenter;
    private CommonCardJs mCommonCardJs;
    private ImageView mCollectIv;
    /**
     * Favorite id that delCollectToCmp needs for deletion; set by setCollectState and by a
     * successful addCollect, and reset to 0 by clearFavStatus.
     */
    private long mFavId;
    /**
     * Chooses the collect action: true makes the next tap delete, false makes it add.
     */
    private boolean mFaveStatus = false;
    private boolean mMultiClick = false;
    /**
     * Set by the book button and cleared only in hideLoading, so a reader lookup that never
     * reaches hideLoading leaves the button inert.
     */
    private boolean isBookMultiClick = false;
    private DictWordDetailDialog mDictWordDetailDialog;
    private PayReLoginDialog mPayReLoginDialog;
    private SharedPreferencesUtil mSharedPreferencesUtil;

    private BasePopWinShare mPopWinShare;
    private View mToolBarBack;
    private View mToolBarCollect;
    private View mToolBarSearch;
    private View mToolBarMore;
    private View mToolBarBook;
    private View mViewMask;

    /**
     * Bound in the observer's onCreate and set to null in onDestory; every forwarding method below
     * checks it for null.
     */
    private WebViewActivity mWebViewActivity;
    private TextSizeSettingDialog mTextSizeSettingDialog;


    /**
     * Font last applied to the page; onResume compares it with the stored preference to decide
     * whether to reload.
     */
    private String mWordFont;

    /**
     * Every constructor ends in initData, so creating a helper also starts the lookup that opens
     * the detail activity.
     */
    public CommonCardJsHelper(Context context, String wordId) {
        mStartContext = context;
        mWordId = wordId;
        mWordPinyin = "";
        initData();
    }

    public CommonCardJsHelper(Context context, String wordId, String spell) {
        mStartContext = context;
        mWordId = wordId;
        if (TextUtils.isEmpty(spell)) {
            mWordPinyin = "";
        } else {
            mWordPinyin = spell;
        }
        initData();
    }

    /**
     * This form stores word text but no id, so mWordId stays null and setWordInfo depends on
     * mWordContent when nothing is found offline; the type argument is not kept.
     */
    public CommonCardJsHelper(Context context, String word, String spell, int type) {
        mStartContext = context;
        mWordContent = word;
        if (TextUtils.isEmpty(spell)) {
            mWordPinyin = "";
        } else {
            mWordPinyin = spell;
        }
        initData();
    }

    public CommonCardJsHelper(Context context, String wordId, String word, String spell, int type) {
        mStartContext = context;
        mWordId = wordId;
        mWordContent = word;
        if (TextUtils.isEmpty(spell)) {
            mWordPinyin = "";
        } else {
            mWordPinyin = spell;
        }
        initData();
    }

    /**
     * The presenter and the bridge must exist before getWordInfo, because the task's onPostExecute
     * writes into mCommonCardJs and later callbacks use mPresenter. The font preference defaults
     * to "standard".
     */
    public void initData() {
        mPresenter = new CommonCardJsPresenterImpl(this);
        mCommonCardJs = new CommonCardJs(this);
        mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        mWordFont = mSharedPreferencesUtil.getString("sp_detail_word_font", "standard");
        getWordInfo();
    }

    private void getWordInfo() {
        // The page opens only after this task's onPostExecute, so a slow offline read delays the
        // activity.
        new getOffLineWordInfoTask(mWordId).execute();
    }


    /**
     * 注册js交换对象
     */
    private void initWebview() {
        // The bridge is injected and the observer registered before the activity starts, so the
        // page's scripts and the lifecycle callbacks find them in place from the first load.
        AppFactory.instance().getIApfJs().injectJsModule(mCommonCardJs);
        // The page is a bundled asset whose env query comes from ConfigProperty; onResume rebuilds
        // this same string for a reload.
        String url = "file:///android_asset/webapp/index.html#/?env="+ConfigProperty.getH5Url();
        AppFactory.instance().getIApfH5().regiesterWebviewObserver(url, mWebviewObserver);
        intentWebView(url);
    }

    /**
     * 跳转详情页
     * @param url
     */
    private void intentWebView(String url) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
        // that branch uses the application context and adds the flag; the extras are identical in
        // both branches.
        if((mStartContext!=null)&&(mStartContext instanceof Activity)){
            Intent intent = new Intent(mStartContext,WebViewActivity.class);
            intent.putExtra("wantLoadURL", url);
            intent.putExtra("_maf_show_progress_bar", false);
            intent.putExtra("left_button", "none");
            mStartContext.startActivity(intent);
        }else{
            Intent intent = new Intent(AppContextUtils.getContext(), WebViewActivity.class);
            intent.putExtra("wantLoadURL", url);
            intent.putExtra("_maf_show_progress_bar", false);
            intent.putExtra("left_button", "none");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextUtils.getContext().startActivity(intent);
        }
    }


    @Override
    public void doCollect(boolean isCollected) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Deleting shows the page's loading overlay and passes the stored mFavId. Adding takes its
        // values from the bridge's current reading.
        if (isCollected) { // 已收藏
            showJsLoading();
            mPresenter.delCollectToCmp(getActivity(), mFavId);
        } else {
            // Dictionaries with pinyin store the current spell, explanation and mp3 path, and a
            // link built from id plus spell. The others pass null for these, so the favorite and
            // its link depend on the word id alone.
            if(DictionarySource.getDictIsExistPinyin(ConfigProperty.getDictId())){
                mPresenter.addCollectToCmp(
                        getActivity(),
                        mCommonCardJs.getWordId(),
                        mCommonCardJs.getWordTitle(),
                        mCommonCardJs.getWordCurrentSpell(),
                        CollectionUtil.getLink(mCommonCardJs.getWordId(), mCommonCardJs.getWordCurrentSpell()),
                        mCommonCardJs.getWordCurrentExplain(),
                        mCommonCardJs.getWordCurrentMp3Path(),
                        mCommonCardJs.getWordCurrentType());
            }else{
                mPresenter.addCollectToCmp(
                        getActivity(),
                        mCommonCardJs.getWordId(),
                        mCommonCardJs.getWordTitle(),
                        null,
                        CollectionUtil.getLink(mCommonCardJs.getWordId(), null),
                        null,
                        null,
                        mCommonCardJs.getWordCurrentType());
            }
            // The flag stays set while the collect dialog is open; addCollect or the return to
            // this page in onResume clears it.
        }
    }

    /**
     * Presenter result for a status query. It uses the static icons, while sendCollectStatus uses
     * the animated ones. mCollectIv comes from initView, so initView must already have run.
     */
    @Override
    public void setCollectState(boolean isCollected, long favId, boolean isRefresh) {
        mFavId = favId;
        mFaveStatus = isCollected;
        mMultiClick=false;
        if (mFaveStatus) {
            mCollectIv.setImageResource(R.drawable.dict_icon_btn_collect);
        } else {
            mCollectIv.setImageResource(R.drawable.dict_icon_btn_not_collect);
        }
    }

    /**
     * On failure mFavId and mFaveStatus stay as they were, but sendCollectStatus still replays the
     * current icon and clears mMultiClick.
     */
    @Override
    public void addCollect(boolean isSuccess, long favId) {
        if (isSuccess) {
            CloudAtlas.onEvent(CloudAtlasConstant.DICT_ADD_COLLECT_ID);
            mFavId = favId;
            mFaveStatus = true;
        }
        sendCollectStatus();
    }

    @Override
    public void delCollect(boolean isSuccess) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A successful delete also tells the collection list to refresh, so that list no longer
        // shows the word.
        if (isSuccess) {
            mFaveStatus = false;
            sendCollectStatus();
            CollectionUtil.refreshCollectionListEvent(getActivity());
            toast(R.string.worddetail_collectcancel);
        } else {
            toast(R.string.worddetail_collectcancelfail);
        }
    }

    @Override
    public void loadReaderDetail(int pageCode, String word, String spell) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_DETAIL_ENTER_READER_ID);
        // Opening the reader counts as visiting the ebook, so the home ebook red dot is cleared
        // first when it is still showing.
        if (GuideUtils.showHomeEbook()) {
            GuideUtils.notifyHideHomeEbookRedDot();
        }
        ReaderActivity.start(getActivity(), pageCode, word, spell);
    }

    /**
     * Set by setSearchWordDialog and read in gotSearchMatchOneWord only for the timing log; for
     * example, a start at 1000 ms and a result at 1350 ms logs 350 ms.
     */
    long startTime;

    @Override
    public void gotSearchMatchOneWord(CrossSearchEntity crossSearchEntity, final String keyword) {
        long endTime = System.currentTimeMillis() - startTime;
        Log.e("detail_time", "释义内容任意文字点击查询接口请求结束 endTime=" + endTime + "ms");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        long uiStartTime = System.currentTimeMillis();
        Log.e("detail_time", "UI展示注入数据开始");
        // The dialog and its dismiss listener are created once and reused for later lookups and
        // for showErrorView.
        if (mDictWordDetailDialog == null) {
            mDictWordDetailDialog = new DictWordDetailDialog(getActivity());
            mDictWordDetailDialog.setOnDialoDismissListerner(new DictWordDetailDialog.OnDialoDismissListerner() {
                @Override
                public void onDismiss() {
                    AppFactory.instance().triggerEvent(getActivity(), "dict_detail_dismiss_preview_action", null);
                    // Collecting can happen inside the preview dialog, so when the previewed
                    // keyword equals the page's own word, the collect state is fetched again on
                    // dismiss.
                    if (keyword.equals(mCommonCardJs.getWordTitle())) {
                        getCollectStatus();
                    }
                }
            });
        }
        mDictWordDetailDialog.setWordInfo(crossSearchEntity, keyword);
        mDictWordDetailDialog.show();
        long uiEndTime = System.currentTimeMillis() - uiStartTime;
        Log.e("detail_time", "UI展示结果 endTime=" + uiEndTime + "ms");
    }

    /**
     * Reuses the same lazily built dialog; if it was first created here, its dismiss listener only
     * fires the event and does not refresh the collect state.
     */
    @Override
    public void showErrorView(String errorMsg, final String keyword) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mDictWordDetailDialog == null) {
            mDictWordDetailDialog = new DictWordDetailDialog(getActivity());
            mDictWordDetailDialog.setOnDialoDismissListerner(new DictWordDetailDialog.OnDialoDismissListerner() {
                @Override
                public void onDismiss() {
                    AppFactory.instance().triggerEvent(getActivity(), "dict_detail_dismiss_preview_action", null);
                }
            });
        }
        mDictWordDetailDialog.showErrorView("", keyword);
        mDictWordDetailDialog.show();
    }

    /**
     * Clears mMultiClick and plays a one-shot animation toward the new state. The cast holds only
     * while both anim drawables are animation-list resources.
     */
    private void sendCollectStatus() {
        mMultiClick=false;
        if (mFaveStatus) {
            mCollectIv.setImageResource(R.drawable.dict_icon_btn_collect_anim);
        } else {
            mCollectIv.setImageResource(R.drawable.dict_icon_btn_not_collect_anim);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) mCollectIv.getDrawable();
        animationDrawable.start();
    }

    /**
     * showJsLoading and dismissJsLoading only fire events with empty parameters for the H5 page to
     * show or hide its loading state.
     */
    public void showJsLoading(){
        MapScriptable param = new MapScriptable();
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "dict_collect_show_loading", param);
    }

    public void dismissJsLoading(){
        MapScriptable param = new MapScriptable();
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "dict_collect_dismiss_loading", param);
    }

    public void playAudio(String path){
        if(!TextUtils.isEmpty(path)){
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Offline audio is preferred; when its ref path is empty or the folder does not exist,
            // the network service's path is used instead.
            String soundFolderPath =new DictOfflineServiceImpl(getCommandTransfer()).getRefPath("audio");
            if(TextUtils.isEmpty(soundFolderPath)||!new File(soundFolderPath).exists()){
                soundFolderPath = DictServiceFactory.getFactory().getDataServiceByNet(getCommandTransfer()).getRefPath("audio");
            }
            // The path carries a ${ref_path} placeholder; for example, "${ref_path}/a.mp3" with
            // folder "/data/audio" becomes "/data/audio/a.mp3".
            final String mp3 = path.replace("${ref_path}", soundFolderPath);
            // Both storage permissions must be granted before the presenter plays the file; a
            // denial only shows a toast.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isPermit) {
                            if (isPermit) {
                                mPresenter.playAudio(mp3);
                            } else {
                                toast(R.string.dict_no_permission);
                            }
                        }
                    });

        }
    }

    public void destoryAudioPlayer(){
        if(mPresenter!=null){
            mPresenter.destoryAudioPlayer();
        }
    }

    /**
     * Called from the collect button with mMultiClick already true. The two early exits reset it,
     * and doCollect's outcome callbacks reset it otherwise.
     */
    public void collectDict(String workid){

        if(TextUtils.isEmpty(workid)){
            mMultiClick=false;
            return ;
        }
        // With no logged-in user, the login page opens, from the detail activity when it is alive
        // and from the application context otherwise.
        if(UCManager.getInstance().getCurrentUser()==null){
            mMultiClick=false;
            if(getActivity()!=null&&!getActivity().isFinishing()){
                AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            }else{
                AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            }
            return ;
        }
        doCollect(mFaveStatus);

    }

    /**
     * With a logged-in user, this sets mMultiClick so collect taps are ignored until
     * setCollectState or hideLoading. Without a user, nothing is queried and the flag is left as
     * it is.
     */
    public void getCollectStatus(){
        if(UCManager.getInstance().getCurrentUser()!=null){
            mMultiClick=true;
            if(DictionarySource.getDictIsExistPinyin(ConfigProperty.getDictId())){
                mPresenter.getDetailCollectState(AppContextUtils.getContext(),mCommonCardJs.getWordId(),mCommonCardJs.getWordCurrentSpell(),false,false);
            }else{
                mPresenter.getDetailCollectState(AppContextUtils.getContext(),mCommonCardJs.getWordId(),null,false,false);
            }

        }
    }

    /**
     * Shared end point for presenter requests: it releases both tap guards and hides the page's
     * loading overlay.
     */
    @Override
    public void hideLoading() {
        mMultiClick = false;
        isBookMultiClick = false;
        dismissJsLoading();
    }

    @Override
    public void toast(@StringRes int pStringRes) {
        Toast.makeText(AppContextUtils.getContext(), AppContextUtils.getContext().getString(pStringRes),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        return getActivity();
    }

    @Override
    public WebViewActivity getActivity() {
        return mWebViewActivity;
    }
    /**
     * Must run before any collect callback, because it assigns mCollectIv. The book button shows
     * only for the two dictionaries checked here, and setToolBarIconVisibility repeats the same
     * rule.
     */
    public void initView(final Context context,View rootView){
        mToolBarBack = rootView.findViewById(R.id.rl_back);
        mToolBarCollect = rootView.findViewById(R.id.ll_collect);
        mCollectIv = (ImageView) rootView.findViewById(R.id.iv_collect);
        mToolBarSearch = rootView.findViewById(R.id.ll_search);
        mToolBarMore = rootView.findViewById(R.id.ll_more);
        mToolBarBook = rootView.findViewById(R.id.ll_book);
        mViewMask = rootView.findViewById(R.id.view_mask);

        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            mToolBarBook.setVisibility(View.VISIBLE);
        } else {
            mToolBarBook.setVisibility(View.GONE);
        }

        mToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the context given to initView, so that context must be an
                // AppCompatActivity.
                AppCompatActivity appCompatActivity = (AppCompatActivity)context;
                appCompatActivity.finish();
            }
        });


        mToolBarCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mMultiClick guards against repeat taps while a collect request is in flight;
                // every path that ends the request (setCollectState, sendCollectStatus,
                // hideLoading, the early returns in collectDict, the return from the collect
                // dialog in onResume) must set it back to false or the button stays dead.
                if(!mMultiClick){
                    mMultiClick=true;
                    collectDict(mCommonCardJs.getWordId());
                }
            }

        });


        mToolBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CloudAtlas.onEvent(CloudAtlasConstant.DICT_DETAIL_SEARCH_ID);
                SearchWordActivity.start(getActivity(), "");
            }
        });

        mToolBarBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The guard is set before the lookup starts; only hideLoading clears it, either
                // directly when an offline index is found or through the presenter after
                // getPdfDetail.
                if (!isBookMultiClick) {
                    if (GuideUtils.showHomeEbook()) {
                        GuideUtils.notifyHideHomeEbookRedDot();
                    }
                    isBookMultiClick = true;
                    showJsLoading();
                    // Tries the offline PDF index first and asks the presenter only when no index
                    // is found; see getOffLineWordPdfIndexTask.
                    new getOffLineWordPdfIndexTask(mCommonCardJs.getWordTitle(), mCommonCardJs.getWordCurrentSpell()).execute();
                }
            }
        });

        mToolBarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop(context,v);
            }
        });
    }

    /**
     * The observer is keyed to the page URL from initWebview and links the activity's lifecycle to
     * this helper. isUserDefaultBack returns true for every URL.
     */
    private WebviewObserver mWebviewObserver = new IWebviewBackObserver() {

        @Override
        public boolean isUserDefaultBack(String loadUrl) {
            return true;
        }

        @Override
        public void onUrlChange(Context context, String oldLoadUrl, String loadUrl) {
            Log.e(TAG, "onUrlChange loadUrl := " + loadUrl
                            + " oldUrl := " + oldLoadUrl
            );
        }

        @Override
        public void onCreate(Context context, Toolbar toolbar, String loadUrl) {
            // The receiver is registered before the activity is bound; onDestory unregisters it,
            // so one helper receives collection updates for as long as its page lives.
            registerEvents();
            Log.e(TAG, "onCreate loadUrl := " + loadUrl);
            if(context!=null&&context instanceof WebViewActivity){
                mWebViewActivity = (WebViewActivity)context;
                mWebViewActivity.setCommonCardJs(mCommonCardJs);
                mWebViewActivity.setHelper(CommonCardJsHelper.this);
            }
        }

        @Override
        public void onResume(Context context, Toolbar toolbar, String loadUrl) {
            Log.e(TAG, "onResume loadUrl := " + loadUrl);
            // Only these three dictionaries reload on resume. The reload happens when the stored
            // font differs from mWordFont, for example after the preference changed on another
            // screen. The text-size dialog on this page updates mWordFont itself, so it causes no
            // reload.
            if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()||
                    ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()||
                    ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                if(!mWordFont.equals(mSharedPreferencesUtil.getString("sp_detail_word_font", "standard"))){
                    Log.d(TAG,"mWordFont := "+mWordFont);
                    Log.d(TAG,mSharedPreferencesUtil.getString("sp_detail_word_font", "standard"));
                    mWordFont = mSharedPreferencesUtil.getString("sp_detail_word_font", "standard");
                    String url = "file:///android_asset/webapp/index.html#/?env="+ConfigProperty.getH5Url();
                    mWebViewActivity.reload(url);
                }
            }
            // The flag skips exactly one collect-status refresh after the collect dialog closes,
            // then resets, so the next resume refreshes again; the closed dialog ends the add
            // request, so the collect button takes taps again.
            if(isFromDissmissCollectDialog) {
                isFromDissmissCollectDialog=false;
                mMultiClick=false;
            } else {
                getCollectStatus();
            }
        }

        @Override
        public void onPause(Context context, Toolbar toolbar, String loadUrl) {
            Log.e(TAG, "onPause loadUrl := " + loadUrl);
        }

        @Override
        public void onDestory(Context context, Toolbar toolbar, String loadUrl) {
            // Unbinding first makes results that arrive late see a null getActivity() and return
            // early.
            mWebViewActivity = null;
            unregisterEvents();
            if(mPresenter!=null){
                mPresenter.onDestory();
            }
            if(!TextUtils.isEmpty(loadUrl)){
                Log.e(TAG, "onDestory loadUrl := " + loadUrl);
            }
            if(mPresenter!=null){
                destoryAudioPlayer();
            }
            if(mPresenter!=null){
                mPresenter.onDestory();
            }
        }

    };

    private void initPop(Context context,View anchorView) {
        // The popup is built once and reused; losing focus dismisses it.
        if (mPopWinShare == null) {
            OnPopClickListener onPopClickListener = new OnPopClickListener();
            mPopWinShare = new DetailPopWinShare((AppCompatActivity)context, onPopClickListener, -2, -2);
            mPopWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mPopWinShare.dismiss();
                    }
                }
            });
        }
        mPopWinShare.setFocusable(true);
        mPopWinShare.setOutsideTouchable(false);
        // Anchored to the iv_more icon inside the tapped toolbar item, offset by 10 pixels in each
        // direction.
        mPopWinShare.showAsDropDown(anchorView.findViewById(R.id.iv_more), 10, 10);
        mPopWinShare.update();
    }

    /**
     * Each menu branch dismisses the popup after it acts. Feedback and text size first need a live
     * activity, and back-to-home opens the main page from the application context.
     */
    class OnPopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ll_feedback) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                AppFactory.instance().goPage(getActivity(),"cmp://com.nd.oa.user_feedback/user_feedback");
                if (mPopWinShare != null) {
                    mPopWinShare.dismiss();
                }
            } else if (viewId == R.id.ll_textsize) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (mTextSizeSettingDialog == null) {
                    mTextSizeSettingDialog = new TextSizeSettingDialog();
                    mTextSizeSettingDialog.setOnConfirmClickListener(new TextSizeSettingDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirm(String wordFont) {
                            // Storing the font here keeps onResume from reloading. The page
                            // instead gets the new font through the refresh event.
                            mWordFont = wordFont;
                            MapScriptable param = new MapScriptable();
                            param.put("word_font",wordFont);
                            AppFactory.instance().triggerEvent(getActivity(), "dict_detail_JS_refresh_FontSize", param);
                        }
                    });
                }
                // The DialogFragment is shown only when it is not already added, visible or being
                // removed, because adding the same fragment twice throws.
                if (!mTextSizeSettingDialog.isAdded() && !mTextSizeSettingDialog.isVisible()
                        && !mTextSizeSettingDialog.isRemoving()) {
                    mTextSizeSettingDialog.show(getActivity().getSupportFragmentManager(), "");
                }
                if (mPopWinShare != null) {
                    mPopWinShare.dismiss();
                }
            } else if (viewId == R.id.ll_back_to_home) {
                AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/main");
                if (mPopWinShare != null) {
                    mPopWinShare.dismiss();
                }
            }
        }
    }

    /**
     * Runs on the "action_update_collection_state" topic; it shows the JS loading overlay and asks
     * for the collect state with the final flag set to true, unlike getCollectState.
     */
    private EventReceiver mRefreshReceiver = new EventReceiver() {
        @Override
        public void onEvent(String topic, Object data) {
            Log.e(TAG, "EventReceiver Delete Collect");
            showJsLoading();
            if(DictionarySource.getDictIsExistPinyin(ConfigProperty.getDictId())){
                mPresenter.getDetailCollectState(AppContextUtils.getContext(), mCommonCardJs.getWordId(), mCommonCardJs.getWordCurrentSpell(), false, true);
            }else{
                mPresenter.getDetailCollectState(AppContextUtils.getContext(), mCommonCardJs.getWordId(), null, false, true);
            }
        }
    };

    /**
     * The lookup goes through the network data service, and the result arrives in
     * gotSearchMatchOneWord or showErrorView. startTime is set here so that the elapsed time can
     * be logged there.
     */
    public void setSearchWordDialog(String wordTitle) {
        showJsLoading();
        // 记录任意点击释义文字后查询接口与UI显示经过时间
        Log.e("detail_time", "释义内容任意文字点击查询接口请求开始");
        startTime = System.currentTimeMillis();
        mPresenter.getSearchMatchOneWord(DictServiceFactory.getFactory().getDataServiceByNet(getCommandTransfer()), wordTitle, true);
    }

    public void setWordDetailDialogCollectInfo(String sourceId, long favId) {
        // Forwards collect info only while the preview dialog is on screen; otherwise the update
        // is dropped.
        if (mDictWordDetailDialog != null && mDictWordDetailDialog.isShowing()) {
            mDictWordDetailDialog.setCollectInfo(sourceId, favId);
        }
    }

    /**
     * Public so it can be set from outside this class; only onResume reads and clears it, and each
     * set skips exactly one status refresh.
     */
    public boolean isFromDissmissCollectDialog = false;

    public void registerEvents() {
        EventBus.registerReceiver(mRefreshReceiver, "action_update_collection_state");
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Builds a detail-page link from the current dictionary and the bridge's word id, for example
     * ending in "?dict_id=3&word_id=abc".
     */
    public String getLink() {
        String link =  "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?";
        return link +  "dict_id" + "=" + ConfigProperty.getDictId()+ "&"
                + "word_id" + "=" + mCommonCardJs.getWordId();
    }


    /**
     * setNetWorkError, setLoadComplete, setShowGuide and showMaskView only forward to the bound
     * activity and do nothing while none is bound.
     */
    public void setNetWorkError(){
        if(mWebViewActivity!=null){
            mWebViewActivity.loadFail();
        }
    }

    public  void setLoadComplete(){
        if(mWebViewActivity!=null){
            mWebViewActivity.hideLoading();
        }
    }

    public  void setShowGuide(){
        if(mWebViewActivity!=null){
            mWebViewActivity.initOverlayImgResource();
        }
    }

    /**
     * Resets only the stored state to "not collected" with id 0; the icon keeps its image until
     * the next setCollectState or sendCollectStatus.
     */
    public void clearFavStatus(){
        mFaveStatus = false;
        mFavId = 0;
    }

    public void showMaskView(boolean isShow){
        if(mWebViewActivity!=null){
            mWebViewActivity.showMaskView(isShow);
        }
    }

    /**
     * 展示重新登陆对话框
     */
    public void showReloginDailog(){
        if(getActivity()==null||getActivity().isFinishing()){
            return;
        }
        // The dialog is built once. Re-login opens the login page only while still no user is
        // logged in, and cancel asks the activity to refresh its pay layout.
        if(mPayReLoginDialog==null){
            mPayReLoginDialog = new PayReLoginDialog();
            mPayReLoginDialog.setOnReLoginClickListener(new PayReLoginDialog.OnReLoginClickListener() {
                @Override
                public void onReLogin() {
                    if(getActivity()!=null&&!getActivity().isFinishing()&&UCManager.getInstance().getCurrentUser()==null){
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
                    }
                }

                @Override
                public void onDialogCancel() {
                    if(mWebViewActivity!=null){
                        mWebViewActivity.refreshPayLayout();
                    }

                }
            });
        }
        if (!mPayReLoginDialog.isAdded() && !mPayReLoginDialog.isVisible()
                && !mPayReLoginDialog.isRemoving()) {
            mPayReLoginDialog.show(getActivity().getSupportFragmentManager(), "");
        }
        //重置h5状态
        MapScriptable param = new MapScriptable();
        param.put("user_uid", "");
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "dctc_event_refresh_h5_data", param);
    }

    /**
     * 切换toolbarIcon的状态
     * @param isVisible
     */
    public void setToolBarIconVisibility(boolean isVisible){
        if(isVisible){
            if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                mToolBarBook.setVisibility(View.VISIBLE);
            } else {
                mToolBarBook.setVisibility(View.GONE);
            }
            mToolBarCollect.setVisibility(View.VISIBLE);
            mToolBarSearch.setVisibility(View.VISIBLE);
            mToolBarMore.setVisibility(View.VISIBLE);
        }else{
            mToolBarBook.setVisibility(View.GONE);
            mToolBarCollect.setVisibility(View.GONE);
            mToolBarSearch.setVisibility(View.GONE);
            mToolBarMore.setVisibility(View.GONE);
        }
    }

    /**
     * 展示付费界面
     * @param isVisible
     */
    public void setPayLayoutVisibility(boolean isVisible){
        // The pay layout and the toolbar actions are shown in opposite states, and the toolbar is
        // switched even when no activity is bound.
        if(isVisible){
            setToolBarIconVisibility(false);
        }else{
            setToolBarIconVisibility(true);
        }
        if(mWebViewActivity!=null){
            mWebViewActivity.showPayLayout(isVisible);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the bridge's current word values rather than the constructor arguments;
        // onRestoreInstanceState reads none of them back.
        outState.putString(KEY_WORD_ID, mCommonCardJs.getWordId());
        outState.putString(KEY_WORD_TITLE, mCommonCardJs.getWordTitle());
        outState.putString("word_spell", mCommonCardJs.getWordSpell());
        outState.putString("current_word_spell", mCommonCardJs.getWordCurrentSpell());

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    private class getOffLineWordInfoTask extends AsyncTask<Void, Void, String> {

        private String wordId;

        public getOffLineWordInfoTask(String id) {
            wordId = id;
        }

        @Override
        protected String doInBackground(Void... params) {
            String word = null;
            if (UCManager.getInstance().getCurrentUser() != null && PayHelper.getInstance().getPayActivateState() != null && PayHelper.getInstance().getPayActivateState().getActivateState()) {
                try {
                    word = OfflinePackageDatabase.getInstance().getWordStr(wordId);
                } catch (StorageException e) {
                    e.printStackTrace();
                }
            }
            return word;
        }

        @Override
        protected void onPostExecute(String result) {
            // The page is launched before the bridge receives its data, and it launches whatever
            // the lookup returned.
            initWebview();
            // An empty result falls back to the constructor's id, pinyin and text. A found string
            // is passed with the given pinyin when there is one, so that reading is selected.
            if (TextUtils.isEmpty(result)) {
                mCommonCardJs.setWordInfo(mWordId, mWordPinyin,mWordContent);
            } else {
                if(TextUtils.isEmpty(mWordPinyin)){
                    mCommonCardJs.setWordStr(result);
                }else{
                    mCommonCardJs.setWordStr(result,mWordPinyin);
                }
            }
            // With a logged-in user the bind state is checked as well; only status 1001 shows the
            // re-login dialog, and the other statuses and failures do nothing.
            if(UCManager.getInstance().getCurrentUser()!=null){
                PayHelper.getInstance().checkBindInfo(new PayHelper.OnCheckBindInfoListener() {
                    @Override
                    public void onCheckBindSuccess(CheckBindInfo checkBindInfo) {
                        if(checkBindInfo.getStatus()==1001){//弹出重新登陆对话框
                            showReloginDailog();
                        }else if(checkBindInfo.getStatus()==1000){
                        }else if(checkBindInfo.getStatus()==1002){
                        }
                    }

                    @Override
                    public void onCheckBindFail() {

                    }
                });
            }
        }
    }

    private class getOffLineWordPdfIndexTask extends AsyncTask<Void, Void, WordPdfIndex>{
        private String word;
        private String spell;
        public getOffLineWordPdfIndexTask(String word,String spell){
            this.word = word;
            this.spell = spell;
        }

        /**
         * A null index, whether the word is missing or storage failed, is handled the same way in
         * onPostExecute.
         */
        @Override
        protected WordPdfIndex doInBackground(Void... params) {
            WordPdfIndex wordPdfIndex = null;
            try {
                wordPdfIndex = OfflinePackageDatabase.getInstance().getWordIndex(word,spell);
            } catch (StorageException e) {
                e.printStackTrace();
            }

            return wordPdfIndex;
        }

        @Override
        protected void onPostExecute(WordPdfIndex result) {
            // Without an offline index the presenter fetches the PDF detail and the loading state
            // stays until it reports back. With an index, hideLoading releases the guard and the
            // reader opens directly at the found page code.
            if(result==null){
                 mPresenter.getPdfDetail(AppContextUtils.getContext(),mCommonCardJs.getWordTitle(),mCommonCardJs.getWordCurrentSpell());
            }else {
                hideLoading();
                loadReaderDetail(result.getPage_code(),result.getWord(),result.getSpell());
            }
        }
    }

    /**
     * These four methods each record one analytics event for the writing practice and detail-page
     * counters.
     */
    public void setStatisticsWriteClickEvent() {
        // 书写写字点击数
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_DETAIL_WRITE_ID);
    }

    public void setStatisticsWritingEvent() {
        // 写字动作数
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_DETAIL_WRITE_ANY_ACTION_ID);
    }

    public void setStatisticsWriteCountEvent() {
        // 本次书写写字总数
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_DETAIL_WRITE_COUNT_ID);
    }

    public void setEnterDetailCountEvent() {
        // 进入详情页操作数
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_ENTER_DETAIL_ID);
    }
}
