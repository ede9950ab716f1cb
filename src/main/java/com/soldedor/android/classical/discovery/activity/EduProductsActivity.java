/*
 * Shows the full list of education products, minus those whose type id equals the dictionary the
 * app runs as, with PageManager switching between loading, content and retry views. On entry it
 * logs an analytics event, shows loading and calls getEduProducts once. Without a network
 * connection it shows retry; otherwise it reads the KEY_DISCOVERY cache or fetches from the
 * network and caches the full response. Tapping a row opens that product's download URL through a
 * browser chooser, and onDestroy cancels the pending request.
 */
package com.soldedor.android.classical.discovery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.soldedor.android.classical.discovery.adapter.EduProductsAdapter;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.pagestate.PageManager;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.demo.R;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EduProductsActivity extends DictWrapActivity {
    @BindView(com.nd.pbl.pblcomponent.R.id.AR_FILL)
    CommonToolBar mToolBar;
    EduProducts.ItemsBean mTempItemsBean;
    private CompositeSubscription mCompositeSubscription;
    @BindView(R.id.tv_content)
    ListView mListView;
    EduProductsAdapter mEduProductsAdapter;
    /**
     * Switches the rl_content area between the loading, retry and content views.
     */
    PageManager mPageManager;

    /**
     * Boolean.FALSE unboxes to false, so this body and the matching ones in the anonymous classes
     * never run.
     */
    public EduProductsActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_edu_products;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initData();
    }

    private void initData() {
        // Records the entry event before any loading starts.
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_ENTER_DISCOVERY_ID);
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mToolBar.setTitle(com.soldedor.android.classical.R.string.dict_title_product);
        mPageManager = PageManager.generate(this, com.soldedor.android.classical.R.id.rl_content, null);
        // Loading stays visible until getEduProducts ends in showContent or showRetry.
        mPageManager.showLoading();
        mEduProductsAdapter = new EduProductsAdapter(this, null,
                com.soldedor.android.classical.R.layout.item_discovery_edu_products);
        mListView.setAdapter(mEduProductsAdapter);
        mListView.setOnItemClickListener(eduProductsItemClickListener);
        // Loaded once here, unlike DiscoveryActivity, which reloads from onResume while its list
        // is empty.
        getEduProducts();
    }

    public void getEduProducts() {
        // The network check comes before the cache check, so without a connection the retry view
        // is shown even when cached products exist.
        if (!NetworkTool.networkAvailable(mContext)) {
            mPageManager.showRetry();
        } else {

            String eduProductStr = mSharedPreferencesUtil.getString(Keys.KEY_DISCOVERY);
            if (TextUtils.isEmpty(eduProductStr)) {
                Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(this).getEduProductsInfo(new CommandCallback<EduProducts>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(EduProducts eduProducts) {
                        if (eduProducts != null && eduProducts.getItems() != null && !eduProducts.getItems().isEmpty()) {
                            // Serialized before the loop below, which removes items from this same
                            // list.
                            String allProductsJson = JsonUtil.toJson(eduProducts);
                            Iterator<EduProducts.ItemsBean> iter = eduProducts.getItems().iterator();
                            while (iter.hasNext()) {
                                EduProducts.ItemsBean itemsBean = iter.next();
                                // Drops products for the dictionary currently running. For
                                // example, when getDictId() equals CLASSICAL_CHINESE's id,
                                // classical Chinese products are removed and all others are
                                // listed.
                                if (itemsBean.getType_id() == ConfigProperty.getDictId()) {
                                    iter.remove();
                                }
                            }
                            mEduProductsAdapter.addAll(eduProducts.getItems());
                            // The cache holds the full list as serialized before removal;
                            // DiscoveryActivity's filters read this same key.
                            mSharedPreferencesUtil.putString(Keys.KEY_DISCOVERY, allProductsJson);
                            mPageManager.showContent();
                        } else {
                            // A missing or empty list is handled like a failure: the retry view is
                            // shown and nothing is cached.
                            mPageManager.showRetry();
                        }

                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Errors only switch to the retry view; the list and the cache are left
                        // unchanged.
                        mPageManager.showRetry();
                    }
                });
                mCompositeSubscription.add(subscription);
            } else {
                // Cached path: the stored JSON holds the full list, so the same removal by
                // dictionary id is applied to the freshly parsed copy before it is shown.
                EduProducts eduProducts = JsonUtil.fromJson(eduProductStr, EduProducts.class);
                List<EduProducts.ItemsBean> itemsBeanList = eduProducts.getItems();
                Iterator<EduProducts.ItemsBean> iter = itemsBeanList.iterator();
                while (iter.hasNext()) {
                    EduProducts.ItemsBean itemsBean = iter.next();
                    if (itemsBean.getType_id() == ConfigProperty.getDictId()) {
                        // Removing through the iterator is what lets the list be modified during
                        // the loop without a ConcurrentModificationException.
                        iter.remove();
                    }
                }
                mEduProductsAdapter.addAll(itemsBeanList);
                mPageManager.showContent();
            }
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
            // Kept as the last tapped product; its Android download URL is what gets opened.
            mTempItemsBean = mEduProductsAdapter.getItem(position);
            startBrowser(mTempItemsBean
                    .getAndroid_download_url());
        }
    };

    private void startBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // The chooser makes the user pick a browser each time rather than using a default.
        startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pending product request so it ends together with the activity.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
