/*
 * Lists the favorites of one catalog. The catalog id, name, source and sort are read from the
 * intent, and CollectionsDictPresenterImp is built for that source and catalog. It fills a
 * RecyclerView through CollectionsDictWrapper. Every list result from the presenter ends in
 * setFavorites, which also toggles the empty text. loading, pending and cleanPending all drive the
 * same progress view. Item clicks, confirmed long-click deletes, scrolling near the end and the
 * search field each hand off to the presenter. The refresh receiver is registered in onCreate and
 * removed in onDestroy, together with the presenter's onDestroy.
 */
package com.nd.module_collections.ui.activity.dict;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.ui.adapter.CollectionsDictAdapter;
import com.nd.module_collections.ui.adapter.CollectionsDictWrapper;
import com.nd.module_collections.ui.presenter.dict.CollectionsDictPresenter;
import com.nd.module_collections.ui.presenter.dict.CollectionsDictPresenterImp;
import com.nd.module_collections.ui.utils.ExceptionUtils;
import com.nd.module_collections.ui.utils.ToastHelper;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.Collections;
import java.util.List;

/**
 * The favorites of one catalog, in the dictionary's order (by index letter, then newest, when the
 * page was asked with sort=score,time). A favorite opens its link; a long click takes it out of the
 * catalog; the search box filters by keyword. The list reloads on
 * collection_catalog_favorite_list_refresh_event.
 */
public class CollectionsDictActivity extends CommonBaseCompatActivity implements CollectionsDictPresenter.View {

    public static final String PARAM_CATALOG_ID = "catalog_id";
    public static final String PARAM_CATALOG_NAME = "catalog_name";
    /**
     * Any sender posting this event makes the page reload, in the order it was opened with.
     */
    public static final String EVENT_REFRESH = "collection_catalog_favorite_list_refresh_event";

    private CollectionsDictPresenter mPresenter;
    private CollectionsDictWrapper mAdapter;
    private View mLoading;
    private View mEmpty;
    private String mCatalogId;
    /**
     * Kept so that a refresh event reloads in the same order as the first load.
     */
    private GetFavoritesOrder mOrder;

    private final EventReceiver<Object> mRefresh = new EventReceiver<Object>() {
        @Override
        public void onEvent(String eventName, Object data) {
            // runOnUiThread keeps the reload on the main thread, whichever thread delivered the
            // event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getFavoriteList(mOrder);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_dict_activity);
        mCatalogId = getIntent().getStringExtra(PARAM_CATALOG_ID);
        String name = getIntent().getStringExtra(PARAM_CATALOG_NAME);
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        // Only the exact value "score,time" picks the score order. Any other value, or none, lists
        // newest first.
        mOrder = "score,time".equals(getIntent().getStringExtra(CollectionsDictCatalogActivity.PARAM_SORT))
                ? GetFavoritesOrder.SCORE_ASC_AND_CREATE_TIME_DESC : GetFavoritesOrder.CREATE_TIME_DESC;
        mLoading = findViewById(R.id.pb_loading);
        mEmpty = findViewById(R.id.tv_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_favorites);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        list.setLayoutManager(layout);
        mAdapter = new CollectionsDictWrapper();
        list.setAdapter(mAdapter);
        mPresenter = new CollectionsDictPresenterImp(this,
                getIntent().getStringExtra(CollectionsDictCatalogActivity.PARAM_SOURCE), mCatalogId, null);
        mAdapter.setItemClickListener(new CollectionsDictAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Favorite favorite) {
                mPresenter.goPage(CollectionsDictActivity.this, favorite);
            }
        });
        mAdapter.setItemActionListener(new CollectionsDictAdapter.OnItemActionListener() {
            @Override
            public void onItemLongClick(int position, final Favorite favorite) {
                new NDStandardDialogBuilder(CollectionsDictActivity.this)
                        .contentRes(R.string.collections_dict_delete_confirm)
                        // the standard dialog lays its buttons out from the right: the first one is the action
                        .addButton(new NDDialogButtonConfig(R.string.collections_dict_delete) {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                                dialog.dismiss();
                                // The presenter's delete takes a list, so the single favorite is
                                // wrapped in one.
                                mPresenter.delete(mCatalogId, Collections.singletonList(favorite));
                            }
                        })
                        .addButton(new NDDialogButtonConfig(android.R.string.cancel) {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            // Selection changes are not used on this page.
            @Override
            public void onSelectionChanged() {
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll, once the last visible position is within two of
                // the item count. With 20 items, that is at position 18 or later. It can fire on
                // several scroll events in a row.
                if (dy > 0 && layout.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
                    mPresenter.loadMoreFavoriteList();
                }
            }
        });
        EditText search = (EditText) findViewById(R.id.et_search);
        mPresenter.bindSearch(search);
        // Registered before the first load, so a refresh posted while the first load runs is not
        // missed.
        EventBus.registerReceiver(mRefresh, EVENT_REFRESH);
        mPresenter.getFavoriteList(mOrder);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterReceiver(mRefresh);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void loading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMore(boolean show) {
        mAdapter.setFooterLoading(show);
    }

    @Override
    public void setFavorites(List<Favorite> favorites) {
        mAdapter.setFavorites(favorites);
        // the inner adapter's own refresh has no observer: the list observes the wrapper
        mAdapter.notifyDataSetChanged();
        // Both a null list and an empty one show the empty text.
        mEmpty.setVisibility(favorites == null || favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchFavorites(List<Favorite> favorites) {
        setFavorites(favorites);
    }

    @Override
    public void handleToolbarState(boolean enabled) {
        // The opposite of enabled: a disabled state shows the empty text.
        mEmpty.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void errorToast(Throwable e) {
        Toast.makeText(this, ExceptionUtils.getExceptionMessage(e, R.string.collections_loadfailed_tip), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorToast(Throwable e) {
        errorToast(e);
    }

    @Override
    public void pending(int message) {
        // pending, cleanPending and loading share one view, so whichever runs last decides whether
        // it shows.
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void cleanPending() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void toast(int message) {
        ToastHelper.show(message);
    }

    @Override
    public void deleteFavorite(List<Favorite> favorites) {
        // After a delete, the favorites the presenter passes back replace the whole list.
        setFavorites(favorites);
    }

    @Override
    public void onDeleteSuccess(List<Favorite> favorites) {
        setFavorites(favorites);
    }
}
