/*
 * Shows the dictionary result for a looked-up word: one character gets a detail panel with
 * radical, stroke count and a list of readings, longer text gets a result bar that opens the full
 * search screen, and an empty result gets an error message. setSearchWord stores the keyword and
 * asks the presenter to fetch, and answers arrive through the IView callbacks, which drop any
 * answer whose keyword no longer equals mSearchWord. setWordInfo lets a caller show an entity it
 * already has, without the presenter. Taps on a reading, the result bar or the collect button call
 * the close listener first and then record history or open another screen, and setCollectInfo
 * patches the favourite state of one reading in place.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.dao.model.word.CollectionInfo;
import com.soldedor.android.classical.search.SearchRecordDaoManager;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.adapter.DicWordDetailAdapter;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.presenter.DictWordDetailPresenterImpl;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.presenter.IDictWordDetailPresenter;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.DictAudioPlayManger;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.soldedor.android.classical.view.LoadingView;
import com.soldedor.android.classical.view.MaxHeightListView;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.List;
import java.util.Map;

/**
 * 字典word详情页view，显示字词详情数据
 */
public class DictWordDetailView extends RelativeLayout implements View.OnClickListener, IDictWordDetailPresenter
        .IView, CommandTransfer {
    private static final String TAG = "DictWordDetailView";
    /**
     * Built in initData with this view as its IView; setSearchWord sends each fetch through it.
     */
    private DictWordDetailPresenterImpl mPresenter;
    /**
     * mLlSearchResult holds the result or error bar and mLlSearchDetail holds the single-character
     * detail; every display path sets one visible and the other gone.
     */
    private LinearLayout mLlSearchResult, mLlSearchDetail, mLlRaicalStrokes;
    private LoadingView mPbLoading;
    private TextView mTvSearchWord, mTvOneWord, mTvStrokes, mTvErrorMsg, mTvGoSearch;
    private HTMLViewForImg mTvRadical;
    private MaxHeightListView mListView;
    private DicWordDetailAdapter mAdapter;
    /**
     * Readings of the character shown last, taken from the entity's items; setCollectInfo searches
     * it, and it is cleared on detach.
     */
    private List<CrossSearchEntity.ItemsBean> mSpells;
    /**
     * Network-backed data service, created with this view passed as its CommandTransfer.
     */
    private DictDataService mDataService;
    private CrossSearchEntity mCurrentWord;//当前word
    /**
     * Key of the latest request: callbacks carrying another keyword are discarded, and its length
     * (1 or more) picks the single-character or multi-character path.
     */
    private String mSearchWord;//用于判断是否还请求的当前字
    private OnWordDetailClickListener mWordDetailClickListener;//关闭点击事件
    private SearchRecordDaoManager mSearchRecordManager;
    /**
     * Off by default; when on, single-character fetches request collection data and setCollectInfo
     * is allowed to update readings.
     */
    private boolean mNeedCollect = false;

    public DictWordDetailView(Context context) {
        this(context, null);
    }

    public DictWordDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every path inflates the layout before initData
     * runs; initData needs mListView to exist to attach the adapter.
     */
    public DictWordDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    /**
     * Inflates the layout into this view and caches its children; the radical and stroke labels
     * get the FzXssk typeface once, here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_dict_word_detail, this);
        mLlSearchResult = (LinearLayout) findViewById(R.id.ll_container_result);
        mLlSearchDetail = (LinearLayout) findViewById(R.id.ll_container_detail);
        mPbLoading = (LoadingView) findViewById(R.id.pb_loading);
        mTvSearchWord = (TextView) findViewById(R.id.tv_search_word);
        mTvOneWord = (TextView) findViewById(R.id.tv_one_word);
        mLlRaicalStrokes = (LinearLayout) findViewById(R.id.ll_radical_strokes);
        mTvRadical = (HTMLViewForImg) findViewById(R.id.tv_radical);
        mTvStrokes = (TextView) findViewById(R.id.tv_strokes);
        mTvRadical.setTypeface(DictionaryComponent.typeFaceFzXssk);
        mTvStrokes.setTypeface(DictionaryComponent.typeFaceFzXssk);
        mTvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        mTvGoSearch = (TextView) findViewById(R.id.tv_go_search);
        mListView = (MaxHeightListView) findViewById(R.id.lv_explains);
    }

    private void initData() {
        //初始化数据加载
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet(this);
        mPresenter = new DictWordDetailPresenterImpl(this);
        //初始化适配器
        mAdapter = new DicWordDetailAdapter(getContext(), null, R.layout.item_float_window_word_detail);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a reading saves it as a recent search, closes the host, then constructs
                // a CommonCardJsHelper with the reading's identifier and spell.
                CrossSearchEntity.ItemsBean spell = mAdapter.getItem(position);
                if (spell != null) {
                    DictWord dictWord = new DictWord();//记录一条最近搜索
                    dictWord.setId(spell.getIdentifier());
                    dictWord.setDictId(ConfigProperty.getDictId());
                    // Type is 2 when the reading is a function word (xuci), otherwise 1.
                    dictWord.setType(spell.isXuci() ? 2 : 1);
                    dictWord.setSpell(spell.getSpell());//放进去拼音
                    dictWord.setTitle(spell.getWord());
                    dictWord.setTraditional_font(spell.getTraditional_font());
                    // A null or empty explanation is stored as an empty string, so the saved
                    // record never holds a null explanation.
                    if (!TextUtils.isEmpty(spell.getExplain()))
                        dictWord.setExplain(spell.getExplain());
                    else
                        dictWord.setExplain("");
                    saveSearchWordRecordToDB(dictWord);
                    if (mWordDetailClickListener != null) {
                        mWordDetailClickListener.OnClose();
                    }
                    new CommonCardJsHelper(getContext(), spell.getIdentifier(), spell.getSpell());
                }
            }
        });
        // Hooks the adapter's collect button so a collect tap also closes the host.
        mAdapter.setOnDetailItemClick(mOnDetailItemClick);
    }

    @Override
    public void gotSearchMatchWords(List<DictWord> dWords, String keyword) {
        // Also ignored while the view is not shown; for example, after setSearchWord("ab") and
        // then setSearchWord("abc"), a late answer for "ab" fails the equals test and is dropped.
        if (!isShown() || !keyword.equals(mSearchWord)) {
            return;
        }

        if (dWords == null || dWords.isEmpty()) {
            showErrorView(getContext().getString(R.string.dict_not_include_in_dict));
        } else {
            // Only whether the list is empty matters here; the matches themselves are not shown,
            // and the bar becomes clickable and opens the full search for mSearchWord.
            mLlSearchResult.setVisibility(VISIBLE);
            mLlSearchDetail.setVisibility(GONE);
            mTvGoSearch.setVisibility(VISIBLE);
            findViewById(R.id.v_divider).setVisibility(VISIBLE);
            mLlSearchResult.setOnClickListener(this);
            mTvErrorMsg.setVisibility(GONE);
            mTvSearchWord.setText(mSearchWord);
        }
    }

    @Override
    public void gotSearchMatchOneWord(CrossSearchEntity word, String keyword) {
        // Unlike the multi-word callback, this one does not check isShown, so a result for the
        // current key is applied even while the view is hidden.
        if (!keyword.equals(mSearchWord)) {
            return;
        }

        if (word == null || word.getItems() == null || word.getItems().isEmpty()) {
            showErrorView(getContext().getString(R.string.dict_not_include_in_dict));
        } else {
            // The result is cached, but the detail panel is drawn only while the current key is
            // still a single character.
            mCurrentWord = word;//缓存当前搜索结果
            //显示某个字界面
            if (mSearchWord.length() == 1) {
                setOneWordView(mCurrentWord);
            }
        }
    }

    /**
     * The presenter reads the flag when setSearchWord sends a request, so set it before that call;
     * it is also forwarded to the adapter.
     */
    public void setNeedCollect(boolean needCollect) {
        mNeedCollect = needCollect;
        mAdapter.setNeedCollect(mNeedCollect);
    }

    /**
     * Shows an entity the caller already has, without fetching; on success mSearchWord becomes the
     * keyword, so later collection updates and search clicks use it, while on failure mSearchWord
     * is left as it was.
     */
    public void setWordInfo(CrossSearchEntity word, String keyword) {
        if (word == null || word.getItems() == null || word.getItems().isEmpty()) {
            showErrorView(getContext().getString(R.string.dict_not_include_in_dict), keyword);
        } else {
            String oldOneWord = mTvOneWord.getText().toString();
            if (!TextUtils.isEmpty(oldOneWord) && oldOneWord.equals(keyword)) {
            }
            mSearchWord = keyword;
            //显示某个字界面
            setOneWordView(word);
        }
    }

    /**
     * Same flow as the two-argument version, with an OCR-recognition analytics event sent after a
     * successful display.
     */
    public void setWordInfo(CrossSearchEntity word, String keyword, boolean isOCR) {
        if (word == null || word.getItems() == null || word.getItems().isEmpty()) {
            showErrorView(getContext().getString(R.string.dict_not_include_in_dict), keyword);
        } else {
            String oldOneWord = mTvOneWord.getText().toString();
            if (!TextUtils.isEmpty(oldOneWord) && oldOneWord.equals(keyword)) {
            }
            mSearchWord = keyword;
            //显示某个字界面
            setOneWordView(word);

            CloudAtlas.onEvent(CloudAtlasConstant.DICT_OCR_RECOGNIZE_ID);
        }
    }

    private void setOneWordView(CrossSearchEntity word) {
        // Uncommon characters use the FzXssk face and the rest use FzXkt, so the large glyph can
        // render.
        if (StringUtil.isUncommonCharacter(mSearchWord)) {
            mTvOneWord.setTypeface(DictionaryComponent.typeFaceFzXssk);
        } else {
            mTvOneWord.setTypeface(DictionaryComponent.typeFaceFzXkt);
        }
        mTvOneWord.setText(mSearchWord);

        mSpells = word.getItems();

        // The radical and stroke row is hidden for the classical Chinese dictionary; for other
        // dictionaries both values come only from the first reading.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            mLlRaicalStrokes.setVisibility(GONE);
        } else {
            mLlRaicalStrokes.setVisibility(VISIBLE);
            // A missing list or a blank radical leaves the label empty, not formatted with an
            // empty value.
            if (mSpells == null || mSpells.isEmpty() || TextUtils.isEmpty(mSpells.get(0).getBs())) {
                mTvRadical.setText("");
            } else {
                mTvRadical.setContentText(String.format(getContext().getResources().getString(R.string
                        .dict_word_radical), mSpells.get(0).getBs()));
            }

            if (mSpells == null || mSpells.isEmpty() || TextUtils.isEmpty(mSpells.get(0).getNumOfStroke())) {
                mTvStrokes.setText("");
            } else {
                mTvStrokes.setText(String.format(getContext().getResources().getString(R.string
                        .dict_word_strokes_number), mSpells.get(0).getNumOfStroke()));
            }
        }

        // Pushes the readings to the adapter, attaches the adapter again, then switches from the
        // result bar to the detail panel.
        mAdapter.replaceAll(mSpells);
        mListView.setAdapter(mAdapter);
        mLlSearchResult.setVisibility(GONE);
        mLlSearchDetail.setVisibility(VISIBLE);
    }

    @Override
    public void showErrorView(String errorMsg) {
        mLlSearchResult.setVisibility(VISIBLE);
        mLlSearchDetail.setVisibility(GONE);
        mPbLoading.setVisibility(GONE);
        mTvGoSearch.setVisibility(GONE);
        findViewById(R.id.v_divider).setVisibility(GONE);
        mLlSearchResult.setOnClickListener(null);
        mTvErrorMsg.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(errorMsg)) {
            mTvErrorMsg.setText(R.string.dict_load_no_network_text);
        } else {
            mTvErrorMsg.setText(errorMsg);
        }
        mTvSearchWord.setText(mSearchWord);
    }

    /**
     * Shows the given word instead of mSearchWord and picks its typeface the same way
     * setOneWordView does; mSearchWord itself is not changed.
     */
    public void showErrorView(String errorMsg, String word) {
        mLlSearchResult.setVisibility(VISIBLE);
        mLlSearchDetail.setVisibility(GONE);
        mPbLoading.setVisibility(GONE);
        mTvGoSearch.setVisibility(GONE);
        findViewById(R.id.v_divider).setVisibility(GONE);
        mTvErrorMsg.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(errorMsg)) {
            mTvErrorMsg.setText(R.string.dict_load_no_network_text);
        } else {
            mTvErrorMsg.setText(errorMsg);
        }
        if (StringUtil.isUncommonCharacter(word)) {
            mTvSearchWord.setTypeface(DictionaryComponent.typeFaceFzXssk);
        } else {
            mTvSearchWord.setTypeface(DictionaryComponent.typeFaceFzXkt);
        }
        mTvSearchWord.setText(word);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            mPbLoading.setVisibility(VISIBLE);
        } else {
            mPbLoading.setVisibility(GONE);
        }
    }

    /**
     * The listener is called before leaving on a reading tap, a result-bar click and a collect
     * tap.
     */
    public void setOnCloseClickListener(OnWordDetailClickListener wordDetailClickListener) {
        mWordDetailClickListener = wordDetailClickListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the result bar is handled: the host closes first, then the search screen opens for
        // the current key.
        if (viewId == R.id.ll_container_result) {
            if (mWordDetailClickListener != null) {
                mWordDetailClickListener.OnClose();
            }
            SearchWordActivity.start(getContext(), mSearchWord);
        }
    }

    /**
     * 设置搜索的文字
     *
     * @param searchWord 文字
     */
    public void setSearchWord(@NonNull String searchWord) {
        // An empty key is ignored; otherwise every panel and the loader are hidden until a
        // callback decides which to show.
        if (!TextUtils.isEmpty(searchWord)) {
            mSearchWord = searchWord;
            mLlSearchResult.setVisibility(GONE);
            mLlSearchDetail.setVisibility(GONE);
            mPbLoading.setVisibility(GONE);
            if (mSearchWord.length() == 1) {
                mPresenter.getSearchMatchOneWord(mDataService, mSearchWord, mNeedCollect);
            } else {
                mPresenter.getSearchMatchWords(mDataService, mSearchWord);
            }
        }
    }

    /**
     * The record manager is created on first use and reused after that.
     */
    public void saveSearchWordRecordToDB(DictWord dictWord) {
        if (mSearchRecordManager == null) {
            mSearchRecordManager = new SearchRecordDaoManager();
        }
        mSearchRecordManager.saveSearchWordRecordToDB(dictWord);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing on detach means a later setCollectInfo finds no readings and does nothing.
        if (mSpells != null && mSpells.size() > 0) {
            mSpells.clear();
        }
        super.onDetachedFromWindow();
    }

    public String getSearchWord() {
        return mSearchWord;
    }

    @Override
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
    }

    @Override
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> param, boolean force) {
    }

    /**
     * 更新收藏信息
     *
     * @param sourceId 收藏资源id
     * @param favId    收藏id，大于0表示已收藏
     */
    public void setCollectInfo(@NonNull String sourceId, long favId) {
        // Applies only with collection on, a single-character key and readings loaded; one
        // CollectionInfo is built, with favId 0 giving not collected and favId 5 giving collected.
        if (!TextUtils.isEmpty(sourceId) && mNeedCollect && !TextUtils.isEmpty(mSearchWord) &&
                mSearchWord.length() == 1 && mSpells != null && mSpells.size() > 0) {
            CollectionInfo collectionInfo = new CollectionInfo();
            collectionInfo.setmFavId(favId);
            collectionInfo.setCollected(favId > 0);
            for (int i = 0, size = mSpells.size(); i < size; i++) {
                // Each reading's source id is built from its identifier and spell; only the first
                // match is updated, the list refreshed, and the loop exits.
                String tempSourceId = CollectionUtil.generateSourceId(mSpells.get(i).getIdentifier(), mSpells
                        .get(i).getSpell());
                if (tempSourceId.equals(sourceId)) {
                    mSpells.get(i).setCollectionInfo(collectionInfo);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Ends the presenter and stops the shared audio player.
     */
    public void destroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        DictAudioPlayManger.instance().destory();
    }

    /**
     * 详情页点击事件
     */
    private DicWordDetailAdapter.OnDetailItemClick mOnDetailItemClick = new DicWordDetailAdapter.OnDetailItemClick() {

        @Override
        public void collectClick() {
            if (mWordDetailClickListener != null) {
                //点击收藏时关闭
                mWordDetailClickListener.OnClose();
            }
        }
    };

    /**
     * 关闭点击监听
     */
    public interface OnWordDetailClickListener {
        void OnClose();
    }

    /**
     * 接口加载监听
     */
    public interface OnWordDetailLoadListener {
        void onDataLoadComplete(CrossSearchEntity word);

        void onDataLoadFail();
    }
}
