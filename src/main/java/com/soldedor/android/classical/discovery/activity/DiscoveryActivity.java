/*
 * Shows the discovery screen: a grid of learning columns built from DiscoveryData, and a list of
 * education products that depends on which dictionary the app is running as. Product data comes
 * from the KEY_DISCOVERY preference when it is present, otherwise from a network request whose
 * unfiltered result is then cached under that key. Either way, items are filtered by
 * ConfigProperty.getDictId() before they reach the adapter. onCreateInit sets up the adapters and
 * the subscription container, onResume loads products only while the list is empty, and onDestroy
 * cancels the pending request. Tapping a product opens its download URL in a browser chooser,
 * while the more row and learnColumnOnItemClick open other activities.
 */
package com.soldedor.android.classical.discovery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.soldedor.android.classical.discovery.DiscoveryData;
import com.soldedor.android.classical.discovery.DiscoveryJsHelper;
import com.soldedor.android.classical.discovery.adapter.EduProductsAdapter;
import com.soldedor.android.classical.discovery.adapter.LearncolumnAdapter;
import com.soldedor.android.classical.discovery.entity.Learncolumn;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.view.NoScrollGridView;
import com.soldedor.android.classical.view.NoScrollListview;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;
import com.nd.smartcan.appfactory.demo.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现页面
 */
public class DiscoveryActivity extends DictWrapActivity implements IStatusBarInterface {

    /**
     * Display titles that learnColumnOnItemClick compares with each column's resolved title
     * string. Each match selects a different param code, so these must equal the string resources
     * exactly or the column opens with no extras.
     */
    public static final String LEARN_XZS = "小知识";
    public static final String LEARN_ZL = "字理";
    public static final String LEARN_ZY = "注意";
    public static final String LEARN_YCBS = "易错笔顺";
    public static final String LEARN_XJZ = "相近字";
    public static final String LEARN_BX = "辨析";
    public static final String LEARN_GWZYB = "古文字演变";
    public static final String LEARN_JFTZ = "简繁体字";
    /**
     * Assigned by DiscoveryActivity_ViewBinding and fed by mLearncolumnAdapter.
     */
    @BindView(R.id.rt_content_show)
    NoScrollGridView mGridView;
    @BindView(R.id.tv_content)
    NoScrollListview mListView;
    @BindView(R.id.iv_show)
    LinearLayout mLlMore;
    LearncolumnAdapter mLearncolumnAdapter;
    EduProductsAdapter mEduProductsAdapter;
    /**
     * Last product tapped in the list, set in the click listener just before its URL is opened.
     */
    EduProducts.ItemsBean mTempItemsBean;
    /**
     * Collects the network subscription from getEduProducts so that onDestroy can cancel it in one
     * call.
     */
    private CompositeSubscription mCompositeSubscription;
    DiscoveryJsHelper mDiscoveryJsHelper;

    public DiscoveryActivity() {
        // Boolean.FALSE unboxes to false, so the body never runs and the branch only references
        // Hack.class; the same pattern recurs in the anonymous classes below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_discovery;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initData();
    }

    private void initData() {
        // getEduProducts adds its request to this container, so it has to exist before the first
        // load.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mDiscoveryJsHelper = new DiscoveryJsHelper(this);
        List<Learncolumn> learncolumnList = DiscoveryData.getLearncolumn();
        mLearncolumnAdapter = new LearncolumnAdapter(this, learncolumnList);
        mGridView.setAdapter(mLearncolumnAdapter);
        // Created with no items; getEduProducts fills it later through addAll, and its count
        // decides in onResume whether a load is needed.
        mEduProductsAdapter = new EduProductsAdapter(this, null,
                com.soldedor.android.classical.R.layout.item_discovery_edu_products);
        mListView.setAdapter(mEduProductsAdapter);
        mListView.setOnItemClickListener(eduProductsItemClickListener);
        // The more row opens the complete product list in EduProductsActivity.
        mLlMore.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscoveryActivity.this, EduProductsActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading only when the adapter is empty keeps addAll from appending a second copy each
        // time the screen resumes. After a failed fetch, an empty response or a filter that keeps
        // nothing, the count stays 0, so the next resume tries again.
        if (mEduProductsAdapter.getCount() <= 0)
            getEduProducts();
    }

    public void getEduProducts() {
        String eduProductStr = mSharedPreferencesUtil.getString(Keys.KEY_DISCOVERY);
        if (TextUtils.isEmpty(eduProductStr)) {
            // The result arrives in the callback below. The returned subscription is kept so the
            // request can be cancelled with the activity.
            Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(this).getEduProductsInfo(new CommandCallback<EduProducts>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(EduProducts eduProducts) {
                    // A null response, a null item list or an empty list leaves both the adapter
                    // and the cache untouched.
                    if (eduProducts != null && eduProducts.getItems() != null && !eduProducts.getItems().isEmpty()) {

                        List<EduProducts.ItemsBean> itemsBeanList = new ArrayList<>();
                        for (EduProducts.ItemsBean itemsBean : eduProducts.getItems()) {
                            // Filter by the running dictionary. As NEW_PUPIL_DICTIONARY, keep new
                            // student, classical Chinese and idiom products. As
                            // CHINESE_CHARACTERS_SOURCE_DICTIONARY, keep new student and new pupil
                            // products. As any other dictionary, keep new pupil and classical
                            // Chinese products. For example, with items of types
                            // NEW_PUPIL_DICTIONARY and IDIOMS and the app running as
                            // CHINESE_CHARACTERS_SOURCE_DICTIONARY, only the NEW_PUPIL_DICTIONARY
                            // item is kept.
                            if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                                if (itemsBean.getType_id() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                                        || itemsBean.getType_id() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                                        || itemsBean.getType_id() == DictionarySource.IDIOMS.getDictId()) {
                                    itemsBeanList.add(itemsBean);
                                }
                            } else if (ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                                if (itemsBean.getType_id() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                                        || itemsBean.getType_id() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                                    itemsBeanList.add(itemsBean);
                                }
                            } else {
                                if (itemsBean.getType_id() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                                        || itemsBean.getType_id() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                                    itemsBeanList.add(itemsBean);
                                }
                            }
                        }
                        mEduProductsAdapter.addAll(itemsBeanList);
                        // The whole response is cached, not itemsBeanList, so later cached reads
                        // filter it again and EduProductsActivity can apply its own filter to the
                        // same key.
                        mSharedPreferencesUtil.putString(Keys.KEY_DISCOVERY, JsonUtil.toJson(eduProducts));
                    }

                }


                // Failures are ignored: no message is shown and the list stays empty until the
                // next onResume retries.
                @Override
                public void onFail(Throwable e) {

                }
            });
            mCompositeSubscription.add(subscription);
        } else {
            // Cached path: parse the stored JSON and apply the same three-way filter as the
            // network callback. The two filter blocks match rule for rule, so a change to one
            // belongs in both.
            EduProducts eduProducts = JsonUtil.fromJson(eduProductStr, EduProducts.class);
            List<EduProducts.ItemsBean> itemsBeanList = new ArrayList<>();
            for (EduProducts.ItemsBean itemsBean : eduProducts.getItems()) {
                if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                    if (itemsBean.getType_id() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                            || itemsBean.getType_id() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                            || itemsBean.getType_id() == DictionarySource.IDIOMS.getDictId()) {
                        itemsBeanList.add(itemsBean);
                    }
                } else if (ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                    if (itemsBean.getType_id() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                            || itemsBean.getType_id() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                        itemsBeanList.add(itemsBean);
                    }
                } else {
                    if (itemsBean.getType_id() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                            || itemsBean.getType_id() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                        itemsBeanList.add(itemsBean);
                    }
                }
            }
            // No request or cache write happens here, so the stored JSON is reused for as long as
            // it is non-empty.
            mEduProductsAdapter.addAll(itemsBeanList);
        }
    }

    AdapterView.OnItemClickListener eduProductsItemClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter row at the tapped position supplies the product whose Android download
            // URL is opened.
            mTempItemsBean = mEduProductsAdapter.getItem(position);
            startBrowser(mTempItemsBean
                    .getAndroid_download_url());
        }
    };

    /**
     * Builds an intent for LearnColumnActivity from the column at position. The column's title
     * resource is resolved to a string and compared with the LEARN_ constants in turn, and the
     * first match adds a comma-separated param code list and that title. For example, a column
     * titled LEARN_XJZ sends param "XINGJINZI,YINJINZI". A title matching none of them still
     * starts the activity, with neither extra, and a null column starts nothing.
     */
    public void learnColumnOnItemClick(int position) {
        Intent intent = new Intent(DiscoveryActivity.this, LearnColumnActivity.class);
        Learncolumn mLearncolumn = mLearncolumnAdapter.getItem(position);
        if (mLearncolumn != null) {
            if (getString(mLearncolumn.getTitleResId()).equals(LEARN_XZS)) {
                intent.putExtra("param", "XIAOZHISHI");
                intent.putExtra("title", LEARN_XZS);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_ZL)) {
                intent.putExtra("param", "ZILI");
                intent.putExtra("title", LEARN_ZL);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_BX)) {
                intent.putExtra("param", "CIYIBIANXI,DUOYINZIBIANXI");
                intent.putExtra("title", LEARN_BX);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_ZY)) {
                intent.putExtra("param", "ZHUYI");
                intent.putExtra("title", LEARN_ZY);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_XJZ)) {
                intent.putExtra("param", "XINGJINZI,YINJINZI");
                intent.putExtra("title", LEARN_XJZ);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_YCBS)) {
                intent.putExtra("param", "BISHUN");
                intent.putExtra("title", LEARN_YCBS);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_GWZYB)) {
                intent.putExtra("param", "GUWENZIYANBIAN");
                intent.putExtra("title", LEARN_GWZYB);
            } else if (getString(mLearncolumn.getTitleResId()).equals(LEARN_JFTZ)) {
                intent.putExtra("param", "JIANFANTIZI");
                intent.putExtra("title", LEARN_JFTZ);
            }
            DiscoveryActivity.this.startActivity(intent);
        }

    }


    /**
     * Wraps an ACTION_VIEW intent for the URL in a chooser, so the user picks the handling app
     * each time instead of a default being used.
     */
    private void startBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }

    @Override
    public int getStatusBarColor() {
        // Supplies the status-bar colour that IStatusBarInterface asks for, taken from the shared
        // selected-colour resource.
        return getResources().getColor(com.soldedor.android.classical.R.color.dict_common_selected_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the product request subscription together with the activity.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
