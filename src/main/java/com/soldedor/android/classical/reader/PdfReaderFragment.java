/*
 * Shows one dictionary page as a zoomable image and maps taps on it to the word regions listed in
 * the page data. afterCreate reads the page code and image id, and loadDetail reads the attached
 * ReaderActivity's pay state. getReaderCache then either parses a cached PageEntity from the
 * database or asks the presenter, which calls back into setPageDetail or gotPageDetailFailure.
 * Region coordinates are in the page's own units (totalWidth by totalHeight); each highlight turns
 * them into fractions and scales them into mCurRect, the on-screen image bounds reported by
 * MatrixChangeListener. A tap picks the smallest region under the finger, flashes it, and opens a
 * popup whose entries jump to pages or look the word up offline.
 */
package com.soldedor.android.classical.reader;

import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapFragment;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.exterstroge.IDictStorage;
import com.soldedor.android.classical.dao.exterstroge.OfflinePackageDatabase;
import com.soldedor.android.classical.dao.exterstroge.StorageException;
import com.soldedor.android.classical.dao.http.entity.PageDataItem;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.PageLink;
import com.soldedor.android.classical.dao.http.entity.ReaderPageCacheEntity;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.dao.model.offlinepackage.WordPdfIndex;
import com.soldedor.android.classical.pay.PayActivateState;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.reader.presenter.PdfDataPresenter;
import com.soldedor.android.classical.reader.presenter.PdfDataPresenterImpl;
import com.soldedor.android.classical.reader.view.ReaderView;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.InputMethodUtil;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.soldedor.android.classical.view.photoview.OnLongTouchListener;
import com.soldedor.android.classical.view.photoview.OnMatrixChangedListener;
import com.soldedor.android.classical.view.photoview.OnPhotoTapListener;
import com.nd.contentService.ContentService;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PdfReaderFragment extends DictWrapFragment implements PdfDataPresenter.View {

    /**
     * Page size in the same units as the region coordinates, copied from the PageEntity; it stays
     * zero until a page detail arrives, and the tap and matrix handlers return early while either
     * value is zero, which also keeps them from dividing by zero.
     */
    private float totalHeight = 0;
    private float totalWidth = 0;

    private int mPageCode;
    private String mImageId;

    private ReaderView mReaderView;
    private View mLoadingView;
    private PopupWindow mPopupWindow;
    /**
     * On-screen bounds of the displayed image, as last reported by MatrixChangeListener; null
     * until the first report, and drawDashShoadowRect draws nothing while it is null.
     */
    private RectF mCurRect;
    private int oriPhotoWidth;
    private int oriPhotoHeigth;
    private final boolean    ISDEBUGGER                = false;
    private       int[]      presetSizes               = {856, 800, 940, 880};
    private       PageEntity mPageDetail;
    private final String     TAG                       = "PdfReaderFragment";
    /**
     * Word regions of the current page, set in setupReaderView only when the page detail has a
     * non-empty data list.
     */
    private List<PageDataItem> mCoordinates;
    /**
     * Items chosen for the initial-word highlight; once it is non-empty, drawRedDashedFrame reuses
     * it on every matrix change instead of searching mCoordinates again.
     */
    private List<PageDataItem> mNeedDrawDashItemList     = new ArrayList<>();

    private PdfDataPresenter mPresenter;

    private final static String BUNDLE_KEY_POS = "key_pos";
    private final static String BUNDLE_KEY_IAMGE_ID = "key_image_id";

    /**
     * Holds only the most recently started delayed highlight or popup timer, so onDestroy can
     * cancel it.
     */
    private Subscription mSubscribeTimer;
    /**
     * The word popup currently on screen; it is dismissed before a new one is built and whenever
     * one of its entries is tapped.
     */
    PopupWindow popupTipsContent;
    /**
     * Offline reference path for "ebook_image", handed to the popup's HTML content view.
     */
    private String ebookoffline;
    /**
     * Error code of the last page entity; an empty code means the page loaded normally.
     */
    private String mPayCode = "";

    /**
     * Puts the page code and image id into the fragment arguments, which Android keeps across
     * fragment recreation; afterCreate reads them back.
     */
    public static PdfReaderFragment newInstance(int page_code, String imageId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_POS, page_code);
        bundle.putString(BUNDLE_KEY_IAMGE_ID, imageId);
        PdfReaderFragment ltf = new PdfReaderFragment();
        ltf.setArguments(bundle);
        return ltf;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dict_reader_pdf_fragment;
    }

    @Override
    protected void afterCreate(View view, Bundle savedInstanceState) {
        super.afterCreate(view, savedInstanceState);
        Bundle bundle = getArguments();
        mReaderView = findById(R.id.readerView);
        mLoadingView = findById(R.id.rl_loading);
        setUpViewHeight();
        if (bundle != null) {
            mPageCode = bundle.getInt(BUNDLE_KEY_POS);
            mImageId = bundle.getString(BUNDLE_KEY_IAMGE_ID);
            showLoadingView(true);
            loadDetail(mPageCode);
        }

        DictOfflineServiceImpl dictOfflineService = new DictOfflineServiceImpl(this);
        ebookoffline = dictOfflineService.getRefPath("ebook_image");
    }

    /**
     * Prefers the local file named by the image id in the offline page-info image directory;
     * otherwise it asks ContentService for a download URL. Nothing loads if the fragment is
     * detached or the URL is empty. Both paths cache the source on disk and attach
     * LoadDetailImageListener.
     */
    public void reLoadImage(){
        if (getActivity() != null && !TextUtils.isEmpty(mImageId) && new File(IDictStorage.OFFLINE_CHECK_PAGEINFO_IMAGES, mImageId).exists()) {
            Glide.with(getActivity()).load(new File(IDictStorage.OFFLINE_CHECK_PAGEINFO_IMAGES, mImageId))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new LoadDetailImageListener<>())
                    .into(mReaderView);
        }else {
            ContentService contentService = ContentService.instance;
            String downloadFileUrl = contentService.getDownloadFileUrl(mImageId);
            if (getActivity() != null && !TextUtils.isEmpty(downloadFileUrl)) {
                Glide.with(getActivity()).load(downloadFileUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new LoadDetailImageListener<>())
                        .into(mReaderView);
            }
        }
    }

    /**
     * Click handler for popup entries: it always dismisses the popup, and it navigates only when
     * the page number is positive, passing the type on to goPageByPageNo.
     */
    public class OnGoPageClick implements View.OnClickListener {

        private int pageNo;
        private String pageType;

        OnGoPageClick(int pageNo, String pageType) {
            this.pageNo = pageNo;
            this.pageType = pageType;
        }

        @Override
        public void onClick(View v) {
            if (popupTipsContent != null && popupTipsContent.isShowing()) {
                popupTipsContent.dismiss();
            }
            if (pageNo > 0) {
                goPageByPageNo(pageNo, pageType);
            }
        }
    }

    /**
     * Generic over the model so one listener class serves both File and URL loads.
     */
    private class LoadDetailImageListener<T> implements RequestListener<T, GlideDrawable> {

        @Override
        public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
            showLoadingView(false);
            if (getActivity() != null && !TextUtils.isEmpty(mImageId) && new File(IDictStorage.OFFLINE_CHECK_PAGEINFO_IMAGES, mImageId).exists()) {
                Glide.with(getActivity()).load(new File(IDictStorage.OFFLINE_CHECK_PAGEINFO_IMAGES, mImageId))
                        .into(mReaderView);
            }else{
                ContentService contentService = ContentService.instance;
                String downloadFileUrl = contentService.getDownloadFileUrl(mImageId);
                if (getActivity() != null && !TextUtils.isEmpty(downloadFileUrl)) {
                    Glide.with(getActivity()).load(downloadFileUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(mReaderView);
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            showLoadingView(false);
            ReaderActivity activity = getAttachActivity();
            if(activity != null){
                activity.showReaderGuide();
            }
            return false;
        }
    }

    private void setUpViewHeight() {
    }

    /**
     * Creates a new presenter on each call, including reloads. If the activity has no pay state
     * yet, nothing is requested and the loading overlay stays visible.
     */
    private void loadDetail(int page_code) {
        mPresenter = new PdfDataPresenterImpl(this);
        ReaderActivity activity = getAttachActivity();
        PayActivateState activateState = activity.getPayActivateState();
        if (activateState != null) {
            getReaderCache(page_code, mPresenter, activateState.getActivateState());
        }
    }

    /**
     * Only the first cached row is used. Its JSON is parsed and passed straight to setPageDetail
     * on this thread. Without a cache, an activated user first has the account binding checked and
     * then goes through getPageDetail, while other users go through getPageDetailByNet.
     */
    private void getReaderCache(int page_code, PdfDataPresenter mPresenter, boolean activateState) {
        List<ReaderPageCacheEntity> cacheEntityList = getAttachActivity().getReaderPageCacheDaoManager().getReaderPageCacheFromDB(page_code);
        if (cacheEntityList != null && !cacheEntityList.isEmpty()) {
            ReaderPageCacheEntity cacheEntity = cacheEntityList.get(0);
            if (cacheEntity != null) {
                PageEntity pageEntity = JsonUtil.fromJson(cacheEntity.getContent(), PageEntity.class);
                if (pageEntity != null) {
                    setPageDetail(pageEntity);
                }
            }
        } else {
            if (activateState) {
                checkBindInfo();
                mPresenter.getPageDetail(page_code, "", -1);
            } else {
                mPresenter.getPageDetailByNet(page_code, "", -1);
            }
        }
    }

    /**
     * Runs only for a signed-in user. Status 1001 opens the pay re-login dialog; statuses 1000 and
     * 1002 and a failed check change nothing.
     */
    private void checkBindInfo() {
        if (UCManager.getInstance().getCurrentUser() != null) {
            PayHelper.getInstance().checkBindInfo(new PayHelper.OnCheckBindInfoListener() {
                @Override
                public void onCheckBindSuccess(CheckBindInfo result) {
                    if (result.getStatus() == 1001) {
                        ReaderActivity activity = getAttachActivity();
                        if (activity != null) {
                            activity.showPayReLoginDialog();
                        }
                    } else if (result.getStatus() == 1000) {
                    } else if (result.getStatus() == 1002) {
                    }
                }

                @Override
                public void onCheckBindFail() {
                }
            });
        }
    }


    /**
     * The tap and long-press listeners are always installed. The region list, the size snapshot
     * and the matrix listener are set up only when the page has region data, so on a page without
     * data a tap returns early on the null mCoordinates.
     */
    private void setupReaderView() {
        mReaderView.setOnPhotoTapListener(new PhotoTapListener());
        mReaderView.setOnLongTouchListener(new OnLongTouchListener() {
            @Override
            public void longTouch(View view, float xPercent, float yPercent, float currentX, float currentY) {
                ReaderActivity activity = getAttachActivity();
                if (activity != null) {
                    activity.showChooseLetterView(false);
                }

            }
        });
        if (mPageDetail == null || mPageDetail.getDatas() == null || mPageDetail.getDatas().isEmpty()) {
            //暂无数据
        } else {
            mCoordinates = mPageDetail.getDatas();
            /// 刚开始进来界面大小
            mReaderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    oriPhotoWidth = mReaderView.getMeasuredWidth();
                    oriPhotoHeigth = mReaderView.getMeasuredHeight();
                }
            }, 100);
            mReaderView.setOnMatrixChangeListener(new MatrixChangeListener());
            // 初始化界面状态
            mReaderView.setScale(1.0f);
        }
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        return getAttachActivity();
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, so callers check
     * the result before using it.
     */
    public ReaderActivity getAttachActivity() {
        if (getActivity() != null && getActivity() instanceof ReaderActivity) {
            return (ReaderActivity) getActivity();
        }
        return null;
    }

    @Override
    public void setPageDetail(PageEntity result) {
        if(result != null){
            ReaderActivity activity = getAttachActivity();
            mPayCode = result.getCode();
            if (!TextUtils.isEmpty(mPayCode)) {
                showLoadingView(false);
                if ("DICTIONARY_SERVER/FORBIDDEN".equals(mPayCode)) {
                    if (activity != null) {
                        boolean loginState = UCManager.getInstance().getCurrentUser() != null;
                        // For a signed-in user whose pay state is missing or carries user id 0,
                        // the login record is updated before the pay layout is shown.
                        if (loginState && (activity.getPayActivateState() == null || activity.getPayActivateState().getUserId() == 0)) {
                            PayHelper.getInstance().updateLoginRecord();
                        }
                        showLoadingView(false);
                        activity.showPayLayout(true);
                    }
                } else if ("DICTIONARY_SERVER/VISITOR_HAS_AUTHORIZED_OTHER_DEVICE".equals(mPayCode)) {
                    //**未登录帳号在其他设备上激活，打开该帳号时，弹出框提示登录
                    if (activity != null) {
                        activity.showPayReLoginDialog();
                    }
                } else if ("DICTIONARY_SERVER/INVALID_ARGUMEN".equals(mPayCode)) {
                    gotPageDetailFailure();
                }
            } else {
                mReaderView.setVisibility(View.VISIBLE);
                PayActivateState activateState = activity.getPayActivateState();
                if (!activateState.getActivateState()) {
                    //缓存
                    saveCacheToDB(result);
                }
            }
            reLoadImage();
            // The size must be set before setupReaderView and drawRedDashedFrame, because both the
            // tap test and the rectangle conversion divide by it.
            totalHeight = result.getHeight();
            totalWidth = result.getWidth();
            mReaderView.setScale(1.0f);
            // Assigned before setupReaderView, which reads the region list from mPageDetail.
            mPageDetail = result;
            if (mPageDetail != null) {
                setupReaderView();
                drawRedDashedFrame(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 绘制虚线矩形
     */
    private void drawRedDashedFrame(boolean showShadow) {
        ReaderActivity mainActivity = getAttachActivity();
        mReaderView.clearClickShadow();
        mReaderView.clearDashedRect();
        if (mainActivity != null) {
            int initPageCode = mainActivity.getInitPageCode();
            String initWord = mainActivity.getInitWord();
            String initSpell = mainActivity.getInitSpell();
            // No highlight is drawn when no initial word or spell is set, when this is another
            // page, or when the page has no regions.
            if (TextUtils.isEmpty(initWord) || TextUtils.isEmpty(initSpell) || initPageCode != mPageCode || mCoordinates == null) {
                return;
            }
            if (mNeedDrawDashItemList != null && !mNeedDrawDashItemList.isEmpty()) {
                drawDashShoadowRect(showShadow, mNeedDrawDashItemList);
            }else {
                List<PageDataItem> _tempWordSame = new ArrayList<>();
                List<PageDataItem> _tempWordSpellSame = new ArrayList<>();
                for (int k = 0; k < mCoordinates.size(); k++) {
                    PageDataItem pageDataItem = mCoordinates.get(k);
                    if (pageDataItem != null && initWord.equals(pageDataItem.getWord()) && initSpell.endsWith(pageDataItem.getSpell())) {
                        _tempWordSpellSame.add(pageDataItem);
                    }
                    if (_tempWordSame.isEmpty() && pageDataItem != null && initWord.equals(pageDataItem.getWord())) {
                        _tempWordSame.add(pageDataItem);
                        if (k + 1 < mCoordinates.size()) {
                            PageDataItem pageDataItemNext = mCoordinates.get(k + 1);
                            if (pageDataItemNext != null && pageDataItemNext.getDetail() != null && pageDataItemNext.getDetail().isIs_copy()) {
                                _tempWordSame.add(pageDataItemNext);
                            }
                        }
                    }
                }

                if (!_tempWordSpellSame.isEmpty()) {
                    mNeedDrawDashItemList = _tempWordSpellSame;
                    drawDashShoadowRect(showShadow, mNeedDrawDashItemList);
                } else if (!_tempWordSame.isEmpty()) {
                    mNeedDrawDashItemList = _tempWordSame;
                    drawDashShoadowRect(showShadow, mNeedDrawDashItemList);
                }
            }
        }
    }
    /**
     * Converts page coordinates into screen coordinates. Example: totalWidth 1000, x1 200 and x2
     * 300 give 0.2 and 0.3; with mCurRect running from 50 to 650 (width 600), the rectangle spans
     * 170 to 230. Nothing is drawn before the first matrix report, because mCurRect is still null
     * then.
     */
    private void drawDashShoadowRect(boolean showShadow, List<PageDataItem> items) {
        if(items != null && !items.isEmpty()){
            if(mCurRect != null && mReaderView != null){
                final List<RectF> rectFList = new ArrayList<>();
                for(PageDataItem pageDataItem: items){

                    float xLeftPerTmp = pageDataItem.getX1() / totalWidth;
                    float xRightPerTmp = pageDataItem.getX2() / totalWidth;
                    float yTopPerTmp = pageDataItem.getY1() / totalHeight;
                    float yBottomPerTmp = pageDataItem.getY2() / totalHeight;

                    float newWidth = mCurRect.right - mCurRect.left;
                    float newHeight = mCurRect.bottom - mCurRect.top;

                    float newLeft = newWidth * xLeftPerTmp + mCurRect.left;
                    float newRight = newWidth * xRightPerTmp + mCurRect.left;
                    float newTop = newHeight * yTopPerTmp + mCurRect.top;
                    float newBottom = newHeight * yBottomPerTmp + mCurRect.top;
                    rectFList.add(new RectF(newLeft, newTop, newRight, newBottom));
                }
                // With showShadow set, the rectangles are first shown as a rect shadow and, 500 ms
                // later, replaced by the dash shadow, which gives a single flash. Without it, the
                // dash shadow is set directly.
                if (showShadow) {
                    mReaderView.setRectShadow(rectFList);
                    mReaderView.invalidate();
                    //闪烁
                    mSubscribeTimer = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mReaderView.clearClickShadow();
                            mReaderView.clearDashedRect();
                            mReaderView.setDashShadow(rectFList);
                            mReaderView.invalidate();
                        }
                    });
                } else {
                    mReaderView.setDashShadow(rectFList);
                    mReaderView.invalidate();
                }
            }
        }
    }

    @Override
    public void gotPageDetailFailure() {
        showLoadingView(false);
        Toast.makeText(AppContextUtils.getContext(), getString(R.string.dict_load_no_network_text),Toast.LENGTH_SHORT).show();
    }

    /**
     * The activity's own loading view is hidden in every case; only this fragment's overlay
     * follows isShow.
     */
    public void showLoadingView(boolean isShow){
        ReaderActivity activity = getAttachActivity();
        if(activity != null){
            activity.showLoadingView(false);
        }
        if(mLoadingView != null){
            if(isShow){
                mLoadingView.setVisibility(View.VISIBLE);
            }else{
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty type navigates by plain page number. Otherwise the activity turns the number and
     * type into a page code, and goPage is called with it and true.
     */
    private void goPageByPageNo(int pageNo, String pageType) {
        ReaderActivity activity = getAttachActivity();
        if (activity != null) {
            if (TextUtils.isEmpty(pageType)) {
                activity.goPageByPageNo(pageNo);
            } else {
                int pageCodeByType = activity.getPageCodeByType(pageNo, pageType);
                activity.goPage(pageCodeByType, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if(mSubscribeTimer != null && !mSubscribeTimer.isUnsubscribed()){
            mSubscribeTimer.unsubscribe();
        }
        ReaderActivity activity = getAttachActivity();
        if(activity != null){
            activity.clearInitPageData();
        }
    }

    /**
     * Looks up the word's offline index off the main thread. A StorageException is printed and
     * treated as no result.
     */
    private class getOffLineWordPdfIndexTask extends AsyncTask<Void, Void, WordPdfIndex> {

        private String word;
        private String spell;

        public getOffLineWordPdfIndexTask(String word, String spell) {
            this.word = word;
            this.spell = spell;
        }

        @Override
        protected WordPdfIndex doInBackground(Void... params) {
            WordPdfIndex wordPdfIndex = null;
            try {
                wordPdfIndex = OfflinePackageDatabase.getInstance().getWordIndex(word, spell);
            } catch (StorageException e) {
                e.printStackTrace();
            }
            return wordPdfIndex;
        }

        @Override
        protected void onPostExecute(WordPdfIndex result) {
            if (getActivity() != null) {
                if (result == null) {
                    CommonCardJsHelper commonCardJsHelper = new CommonCardJsHelper(getActivity(), word, spell, 1);
                } else {
                    CommonCardJsHelper commonCardJsHelper = new CommonCardJsHelper(getActivity(), result.getIdentifier(), result.getWord(), result.getSpell(), 1);
                }
            }
        }
    }

    /**
     * Builds the word popup. The first entry shows the word, then the page number when that number
     * is positive, then " >". The value -2 equals LayoutParams.WRAP_CONTENT, so each entry is
     * sized by its text.
     */
    private void showPopwindow(float left, float top, PageDataItem rectPoint) {
        if (getActivity() == null || rectPoint == null) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dict_reader_layout_word_pop, null);
        LinearLayout llTextViewWrap = (LinearLayout) v.findViewById(R.id.ll_tv_wrap);
        HTMLViewForImg tvContent = (HTMLViewForImg) v.findViewById(R.id.tv_content);
        RelativeLayout rlParent = (RelativeLayout) v.findViewById(R.id.rl_bg);
        tvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
        float NORMAL_Y_OFFSET = getResources().getDimension(R.dimen.dict_reader_pop_text_height);

        float tvWidthMax = -2;
        float tvWidthMid = -2;
        float tvWidthMin = -2;
        int tvWrapTotalWidth = 0;
        LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        tvLayoutParams.height = (int) NORMAL_Y_OFFSET;
        tvLayoutParams.width = (int) tvWidthMin;
        String tvContentStr = rectPoint.getWord();
        //没有page_no,则不进行跳转
        if(rectPoint.getPage_no() > 0){
            tvLayoutParams.width = (int) tvWidthMid;
            tvContentStr = tvContentStr + " " + rectPoint.getPage_no();
        }
        tvContentStr = tvContentStr + " >";
        tvWrapTotalWidth += tvLayoutParams.width;
        tvContent.setLayoutParams(tvLayoutParams);
        tvContent.setOfflineRefPath(ebookoffline);
        tvContent.setContentText(tvContentStr);
        // An entry with a positive page number jumps to that page using the item's type.
        // Otherwise, tapping the entry dismisses the popup and starts the offline word lookup.
        if(rectPoint.getPage_no() > 0){
            tvContent.setOnClickListener(new OnGoPageClick(rectPoint.getPage_no(), rectPoint.getType()));
        }else{
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupTipsContent != null && popupTipsContent.isShowing()) {
                        popupTipsContent.dismiss();
                    }
                    new getOffLineWordPdfIndexTask(rectPoint.getWord(), rectPoint.getSpell()).execute();
                }
            });
        }
        // Each link becomes a one-line entry with a 10 px left margin, and tapping it navigates by
        // the link's page number with an empty type.
        if (rectPoint != null && rectPoint.getLinks() != null && !rectPoint.getLinks().isEmpty()) {
            float fontSize = getResources().getDimension(R.dimen.dict_dp_13);
            for (int i = 0; i < rectPoint.getLinks().size(); i++) {
                PageLink pageLink = rectPoint.getLinks().get(i);
                if(pageLink == null){
                    return;
                }
                TextView textView = new TextView(getActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                textView.setText(rectPoint.getLinks().get(i).getLink() + " >");
                textView.setTextColor(getResources().getColor(R.color.dict_text_333));
                textView.setBackgroundResource(R.drawable.shape_white);
                textView.setTypeface(DictionaryComponent.typeFaceFzXssk);
                textView.setLines(1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) tvWidthMax, LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setGravity(Gravity.CENTER);
                params.leftMargin = 10;
                tvWrapTotalWidth += tvWidthMax;
                tvWrapTotalWidth += params.leftMargin;
                llTextViewWrap.addView(textView, params);
                textView.setOnClickListener(new OnGoPageClick(pageLink.getPage_no(), ""));
            }
        }
        if (popupTipsContent != null && popupTipsContent.isShowing()) {
            popupTipsContent.dismiss();
        }
        // The popup covers the whole window, and the entry row is positioned inside it. The row is
        // right-aligned when its estimated width plus left would pass the screen width; otherwise
        // it starts at left, clamped to 0.
        popupTipsContent = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTextViewWrap.getLayoutParams();
        if (tvWrapTotalWidth + left > ScreenUitls.getScreenWidth(getActivity())) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            if (left < 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = (int) left;
            }
        }
        // Places the row one text height above the tapped region, but no higher than the title bar
        // height minus the text height. Example: a title bar of 48 and a text height of 30 give a
        // minimum of 18, so top 200 gives 170 and top 40 gives 18. If that difference is not
        // positive, the margin is 0.
        float minTopNeedMargin = getResources().getDimension(R.dimen.dict_reader_title_bar_height) - NORMAL_Y_OFFSET;
        layoutParams.topMargin = minTopNeedMargin > 0 ? (int) ((minTopNeedMargin > (top - NORMAL_Y_OFFSET)) ? minTopNeedMargin : (top - NORMAL_Y_OFFSET)) : 0;
        llTextViewWrap.setLayoutParams(layoutParams);
        popupTipsContent.setFocusable(true);
        popupTipsContent.setOutsideTouchable(true);
        popupTipsContent.update();
        ColorDrawable dw = new ColorDrawable(0x00000);
        popupTipsContent.setBackgroundDrawable(dw);
        // Tapping the backdrop outside the entries closes the popup.
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTipsContent.dismiss();
            }
        });
        popupTipsContent.showAtLocation(mReaderView, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Stores the image id, page code, page number and the whole entity as JSON; getReaderCache
     * later parses that JSON back into a PageEntity.
     */
    public void saveCacheToDB(PageEntity pageEntity) {
        ReaderPageCacheEntity cacheEntity = new ReaderPageCacheEntity();
        cacheEntity.setImage_id(pageEntity.getImage_id());
        cacheEntity.setPage_code(pageEntity.getPage_code());
        cacheEntity.setPage_no(pageEntity.getPage_no());
        cacheEntity.setContent(JsonUtil.toJson(pageEntity));
        getAttachActivity().getReaderPageCacheDaoManager().savePageEntityToDB(cacheEntity);
    }

    /**
     * Hides the soft keyboard with both helpers, then shows the overlay and loads the same page
     * again.
     */
    public void reLoadDetail() {
        if (getActivity() != null) {
            CommonUtils.hideSoftInputMethod(getActivity(), mReaderView);
            InputMethodUtil.collapseSoftInputMethod(getActivity(), mReaderView.getWindowToken());
            showLoadingView(true);
            loadDetail(mPageCode);
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y, float cX, float cY) {
            ReaderActivity activity = getAttachActivity();
            if (activity != null) {
                activity.showChooseLetterView(false);
                if (activity.getPageFlipViewVisiable()) {
                    activity.showPageFlipView(false);
                    return;
                }
            }
            if (mCoordinates == null || totalWidth == 0 || totalHeight == 0) {
                return;
            }
            float xPercentage = x;
            float yPercentage = y;

            // 遍历坐标数据，找出面积最小的矩形框
            float minArea = 0;
            float xLeftPer = 0;
            float xRightPer = 0;
            float yTopPer = 0;
            float yBottomPer = 0;
            PageDataItem rectMinArea = null;
            for (int i = 0; i < mCoordinates.size(); i++) {
                PageDataItem rect = mCoordinates.get(i);
                if (rect == null || rect.getX1() <= 0 || rect.getY1() <= 0 || rect.getX2() <= 0 || rect.getY2() <= 0) {
                    continue;
                }
                float xLeftPerTmp = rect.getX1() / totalWidth;
                float xRightPerTmp = rect.getX2() / totalWidth;
                float yTopPerTmp = rect.getY1() / totalHeight;
                float yBottomPerTmp = rect.getY2() / totalHeight;

                if (xPercentage >= xLeftPerTmp && xPercentage <= xRightPerTmp && yPercentage >= yTopPerTmp && yPercentage <= yBottomPerTmp) {
                    float tempArea = (rect.getX2() - rect.getX1()) * (rect.getY2() - rect.getY1());
                    if (minArea <= 0 || tempArea <= minArea) {
                        minArea = tempArea;
                        rectMinArea = rect;
                        xLeftPer = xLeftPerTmp;
                        xRightPer = xRightPerTmp;
                        yTopPer = yTopPerTmp;
                        yBottomPer = yBottomPerTmp;
                    }
                }
            }

            List<RectF> rectFList = new ArrayList<>();
            if (rectMinArea != null) {

                float _newWidth = mCurRect.right - mCurRect.left;
                float _newHeight = mCurRect.bottom - mCurRect.top;

                final float _newLeft = _newWidth * xLeftPer + mCurRect.left;
                final float _newRight = _newWidth * xRightPer + mCurRect.left;
                final float _newTop = _newHeight * yTopPer + mCurRect.top;
                final float _newBottom = _newHeight * yBottomPer + mCurRect.top;
                // A region with a page number highlights only itself. Otherwise, every region with
                // the same word and spell is highlighted. If the chosen item's word or spell is
                // null, every item is skipped and the list stays empty.
                if(rectMinArea.getPage_no() > 0){
                    rectFList.add(new RectF(_newLeft, _newTop, _newRight, _newBottom));
                }else{
                    for (int i = 0; i < mCoordinates.size(); i++) {
                        PageDataItem tempPageItem = mCoordinates.get(i);
                        if(rectMinArea.getWord() == null || rectMinArea.getSpell() == null){
                            continue;
                        }
                        if(rectMinArea.getWord().equals(tempPageItem.getWord()) && rectMinArea.getSpell().equals(tempPageItem.getSpell())){
                            float _xLeftPerTmp = tempPageItem.getX1() / totalWidth;
                            float _xRightPerTmp = tempPageItem.getX2() / totalWidth;
                            float _yTopPerTmp = tempPageItem.getY1() / totalHeight;
                            float _yBottomPerTmp = tempPageItem.getY2() / totalHeight;

                            float newWidth = mCurRect.right - mCurRect.left;
                            float newHeight = mCurRect.bottom - mCurRect.top;

                            float newLeft = newWidth * _xLeftPerTmp + mCurRect.left;
                            float newRight = newWidth * _xRightPerTmp + mCurRect.left;
                            float newTop = newHeight * _yTopPerTmp + mCurRect.top;
                            float newBottom = newHeight * _yBottomPerTmp + mCurRect.top;

                            rectFList.add(new RectF(newLeft, newTop, newRight, newBottom));
                        }
                    }
                }
                mReaderView.setRectShadow(rectFList);
                mReaderView.invalidate();
                // The popup's top is the region top plus the title bar height, because the
                // rectangles are in reader-view coordinates while the popup is laid out over the
                // whole window.
                final float toTop = _newTop + getResources().getDimension(R.dimen.dict_reader_title_bar_height);
                final PageDataItem finalRectMinArea = rectMinArea;
                // After 100 ms the tap shadow is cleared and the popup opens at the region's left
                // edge.
                mSubscribeTimer = Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mReaderView.clearClickShadow();
                        mReaderView.invalidate();
                        showPopwindow(_newLeft, toTop, finalRectMinArea);
                    }
                });
            }
        }
    }

    /**
     * 动态变化矩阵监听
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {

        private PageDataItem rectPoint;

        @Override
        public void onMatrixChanged(RectF rect) {
            // Ignores matrix changes until a page size is known. It then keeps the new image
            // bounds and redraws the initial-word highlight without the flash.
            if (totalWidth == 0 || totalHeight == 0) {
                return;
            }
            // 保存当前显示的矩形信息
            mCurRect = rect;
            drawRedDashedFrame(false);
        }
    }
}
