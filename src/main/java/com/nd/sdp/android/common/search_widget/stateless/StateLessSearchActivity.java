/*
 * Opens a search screen whose whole state comes from its launch intent. The static start method
 * packs the provider codes and the condition's keyword, mode, extras and title into the intent.
 * initData reads the codes and title back, and onCreate maps each code to a provider class through
 * SearchManager's map, dropping codes with no registered class. One resolved provider gets a
 * single-provider fragment and several get a multi-provider fragment. If none resolve, a toast is
 * shown instead and search is never set up.
 */
package com.nd.sdp.android.common.search_widget.stateless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.sdp.android.common.search_widget.BaseSearchActivity;
import com.nd.sdp.android.common.search_widget.R;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.fragment.SingleProviderFragmentFactory;
import com.nd.sdp.android.common.search_widget.fragment.MultiProviderFragmentFactory;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 无状态搜索页面。
 */
public class StateLessSearchActivity extends BaseSearchActivity {
    /**
     * Provider codes read from the intent; initData turns a missing extra into an empty list, so
     * this is never null afterwards, though it may be empty.
     */
    private List<String> providerCodes;
    private String titleString;

    public StateLessSearchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动搜索页面。
     * @param context Context
     * @param condition 搜索条件
     */
    @DebugLog
    public static void start(Context context, List<String> providerCodes,
                             IStateLessSearchCondition condition) {
        // An empty code list is rejected here, so callers cannot launch a page that is sure to
        // show the no-providers toast.
        ParamUtils.checkNotNull(context, "context == null");
        ParamUtils.checkNotEmpty(providerCodes, "provider Codes == null");

        Intent intent = new Intent(context, StateLessSearchActivity.class);
        // Only an ArrayList can go into the intent as a string list; any other List type is
        // copied into a new ArrayList first.
        if (providerCodes instanceof ArrayList) {
            intent.putStringArrayListExtra("PARAM_PROVIDER_CODES", (ArrayList<String>) providerCodes);
        } else {
            intent.putStringArrayListExtra("PARAM_PROVIDER_CODES", new ArrayList<>(providerCodes));
        }
        // The keyword, mode and extras keys are not read in this class; the codes and title keys
        // must stay in step with initData.
        intent.putExtra("PARAM_SEARCH_KEYWORD", condition.getKeyword());
        intent.putExtra("PARAM_SEARCH_MODE", condition.getSearchMode());
        intent.putExtra("PARAM_SEARCH_EXTRA_PARAMS", condition.getExtraParams());
        intent.putExtra("PARAM_SEARCH_TITLE_STRING", condition.getTitleString());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // providerCodes must already be filled by initData at this point, or the loop below would
        // have nothing to resolve.
        setupProviders(providerCodes); // init Providers
        List<Class<? extends ISearchProvider>> providerClasses = new ArrayList<>();
        Class<? extends ISearchProvider> providerClass;
        // Unknown codes are skipped silently. For example, codes ["a", "b"] where only "a" is
        // registered yield one class, which leads to the single-provider fragment.
        for (String providerCode : providerCodes) {
            providerClass = SearchManager.INSTANCE.getSearchProviderMap().get(providerCode);
            if (providerClass != null) {
                providerClasses.add(providerClass);
            }
        }

        // With no resolved class, neither setupSearch nor addFragment runs, so the page shows only
        // the toast.
        if (ParamUtils.isListEmpty(providerClasses)) {
            Toast.makeText(StateLessSearchActivity.this, R.string.search_widget_no_providers, Toast.LENGTH_SHORT).show();
        } else {
            setupSearch(defaultKeyword);
            addFragment(providerClasses, searchMode, extraParams);
        }
    }

    /**
     * 添加fragment，如果providers个数大于一个，加载分组列表页，否则加载更多列表
     * @param providerClasses
     * @param searchMode
     * @param extraParams
     */
    private void addFragment(List<Class<? extends ISearchProvider>> providerClasses, SearchMode searchMode, Bundle extraParams) {
        // The tag records which kind of fragment was added: "TAG_MORE_FRAGMENT" for exactly one
        // provider, "TAG_SECTION_FRAGMENT" for two or more.
        if (providerClasses.size() == 1) {
            addFragment(SingleProviderFragmentFactory.create(providerClasses.get(0), searchMode, extraParams), "TAG_MORE_FRAGMENT");
        } else {
            addFragment(MultiProviderFragmentFactory.create(providerClasses, searchMode, extraParams), "TAG_SECTION_FRAGMENT");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        providerCodes = getIntent().getStringArrayListExtra("PARAM_PROVIDER_CODES");
        if (providerCodes == null) {
            providerCodes = new ArrayList<>();
        }
        // The title may be null when the condition supplied none; initView passes it to the
        // toolbar as is.
        titleString = getIntent().getStringExtra("PARAM_SEARCH_TITLE_STRING");
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.setTitle(titleString);
    }
}
