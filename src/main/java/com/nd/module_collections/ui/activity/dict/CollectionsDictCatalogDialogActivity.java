/*
 * Lets the user pick a catalog and saves the word described by this activity's intent extras as a
 * favorite in it, returning the new ids to the caller. Catalogs of the RESULT_SOURCE extra are
 * loaded through CatalogPresenter and shown in the adapter in move mode. Confirm copies every
 * extra into a parameter map, adds the picked catalog id, and runs FavoriteOperator.addFavorite on
 * an io thread. The result arrives on the main thread and finishes the activity with RESULT_OK.
 * Cancel finishes with RESULT_CANCELED. onDestroy detaches the presenter and unsubscribes the
 * save.
 */
package com.nd.module_collections.ui.activity.dict;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.adapter.CollectionsDictCatalogAdapter;
import com.nd.module_collections.ui.manage.CatalogPresenter;
import com.nd.module_collections.ui.manage.CatalogView;
import com.nd.module_collections.ui.utils.ToastHelper;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Page collection_catalog_dialog_page: the word that the extras describe (as for
 * collection_save_event_sync) is collected into the catalog that the user picks (or a new one; with
 * none picked, into its source's first catalog). The result carries the new "fav_id" and the
 * "source_id".
 */
public class CollectionsDictCatalogDialogActivity extends CommonBaseCompatActivity
        implements CatalogView.CatalogResultView, CollectionsDictCatalogAdapter.CatalogActionListener {

    private CatalogPresenter mPresenter;
    private CollectionsDictCatalogAdapter mAdapter;
    private View mLoading;
    /**
     * Holds the save in progress so onDestroy can unsubscribe it. Each confirm press starts a new
     * save and overwrites this reference.
     */
    private Subscription mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_dict_catalog_dialog);
        setTitle(R.string.collections_dict_catalog_choose);
        mLoading = findViewById(R.id.pb_loading);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_catalog);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollectionsDictCatalogAdapter(this);
        // Puts the adapter in move mode; save reads the picked row back with getSelectedCatalog.
        mAdapter.setMoveMode(true);
        mAdapter.setListener(this);
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_new_catalog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewCatalogClick();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mPresenter = new CatalogPresenter(this);
        // The same RESULT_SOURCE extra names the catalogs shown here, sets the source of new
        // catalogs, and is copied into the save parameters.
        mPresenter.loadCatalogs(null, getIntent().getStringExtra(FavoriteOperator.RESULT_SOURCE));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the Rx callbacks, so a save that finishes later does not toast or
        // set a result on a destroyed activity.
        mPresenter.detach();
        if (mSave != null) {
            mSave.unsubscribe();
        }
        super.onDestroy();
    }

    private void save() {
        // Each extra is copied unchanged by key, so an extra "a" → "x" becomes the entry "a" → "x"
        // that addFavorite reads.
        final Map<String, Object> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        Catalog catalog = mAdapter.getSelectedCatalog();
        // Put after the copy, so a pick overwrites any RESULT_CATALOG_IDS the caller passed with a
        // one-element list. With no pick, the caller's value (or none) stays.
        if (catalog != null) {
            params.put(FavoriteOperator.RESULT_CATALOG_IDS, Collections.singletonList(catalog.getCatalog_id()));
        }
        // Shown before subscribing; onCompleted or onError hides it again.
        showLoading(true);
        // Wraps the blocking addFavorite call. An exception becomes onError on the main thread
        // instead of escaping the io thread.
        mSave = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                try {
                    subscriber.onNext(FavoriteOperator.addFavorite(params));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {
                showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                ToastHelper.show(R.string.collections_dict_collect_fail);
            }

            @Override
            public void onNext(Favorite favorite) {
                // A null favorite counts as a failure and keeps the page open. The progress view
                // is still hidden by the onCompleted call that follows onNext.
                if (favorite == null) {
                    ToastHelper.show(R.string.collections_dict_collect_fail);
                    return;
                }
                // The caller receives the new favorite's id as "fav_id" and its source id as
                // "source_id".
                Intent data = new Intent();
                data.putExtra("fav_id", favorite.getFavId());
                data.putExtra("source_id", favorite.getSourceId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * These callbacks are empty here: a row click only marks the pick inside the adapter, and
     * renaming is not offered in this dialog.
     */
    @Override
    public void onCatalogClick(Catalog catalog) {
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onNewCatalogClick() {
        // Same prompt as on the catalog page: trimmed, blank input ignored. A named catalog is
        // created at level 2 under the intent's source.
        final EditText input = new EditText(this);
        input.setId(R.id.et_catalog_name);
        new AlertDialog.Builder(this)
                .setTitle(R.string.collections_dict_catalog_new)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            Catalog catalog = new Catalog();
                            catalog.setName(name);
                            catalog.setSource(getIntent().getStringExtra(FavoriteOperator.RESULT_SOURCE));
                            catalog.setLevel(2);
                            // The new row appears through onCatalogAdded; it still has to be
                            // picked before confirm to receive the word.
                            mPresenter.addCatalog(catalog);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onCatalogRename(Catalog catalog) {
    }

    @Override
    public void onMoveTargetChanged() {
    }

    /**
     * Fills the adapter with the catalogs loaded for the source.
     */
    @Override
    public void onCatalogsLoaded(List<Catalog> catalogs) {
        mAdapter.setCatalogs(catalogs);
    }

    @Override
    public void onCatalogsDeleted(List<String> deletions) {
        mAdapter.removeCatalogs(deletions);
    }

    @Override
    public void onCatalogAdded(Catalog catalog) {
        mAdapter.addCatalog(catalog);
    }

    @Override
    public void onCatalogEdited(Catalog catalog) {
        mAdapter.renameCatalog(catalog);
    }

    @Override
    public void showLoading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(int resId) {
        ToastHelper.show(resId);
    }

    @Override
    public void onDeleteFailed() {
        ToastHelper.show(R.string.collections_dict_deleted_fail);
    }

    @Override
    public void onEditFailed() {
        ToastHelper.show(R.string.collections_dict_catalog_edit_fail);
    }

    @Override
    public void onAddFailed() {
        ToastHelper.show(R.string.collections_dict_catalog_add_fail);
    }
}
