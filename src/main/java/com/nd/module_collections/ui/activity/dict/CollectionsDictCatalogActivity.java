/*
 * Shows the catalogs of one dictionary source and lets the user open, add, rename and bulk-delete
 * them. The source comes from the intent and is passed to a presenter, which answers through the
 * View callbacks at the bottom of the class. Those callbacks update the adapter or show a toast.
 * The adapter reports row actions back to this activity as its CatalogActionListener. The list is
 * fetched again on every onResume, so changes made on the favorites page appear on return. A
 * single menu item toggles edit mode: the first press turns on multi-select, and the second
 * deletes the checked catalogs and turns it off.
 */
package com.nd.module_collections.ui.activity.dict;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.ui.adapter.CollectionsDictCatalogAdapter;
import com.nd.module_collections.ui.presenter.dict.CollectionsDictCatalogPresenter;
import com.nd.module_collections.ui.presenter.dict.CollectionsDictCatalogPresenterImpl;
import com.nd.module_collections.ui.utils.ToastHelper;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.List;

/**
 * Page collection_catalog_page: the catalogs of a dictionary (param "source"), each with its size
 * and a dot when it holds favorites not seen yet. A catalog opens its favorites; catalogs can be
 * added, renamed and (in edit mode) deleted.
 */
public class CollectionsDictCatalogActivity extends CommonBaseCompatActivity
        implements CollectionsDictCatalogPresenter.View, CollectionsDictCatalogAdapter.CatalogActionListener {

    /**
     * Intent extra keys. PARAM_SOURCE is read here and forwarded to the favorites page. PARAM_SORT
     * is not read by this page; it is only copied from this page's intent onto the next one.
     */
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_SORT = "sort";
    public static final String PARAM_FROM = "from";

    private CollectionsDictCatalogPresenter mPresenter;
    private CollectionsDictCatalogAdapter mAdapter;
    private View mLoading;
    /**
     * Null when the extra is absent; it is then passed as is to the presenter and to new catalogs.
     */
    private String mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_dict_catalog_activity);
        setTitle(R.string.collections_dict_catalog_title);
        mSource = getIntent().getStringExtra(PARAM_SOURCE);
        mLoading = findViewById(R.id.pb_loading);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_catalog);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollectionsDictCatalogAdapter(this);
        mAdapter.setListener(this);
        list.setAdapter(mAdapter);
        // With a null or empty source there is nothing to configure, so the setup call is skipped.
        if (!TextUtils.isEmpty(mSource)) {
            // the dictionary's fonts and its default catalog name
            DictionaryHelper.INSTANCE().initDicCellLayoutConfigIfNeed(this, mSource);
        }
        // Created after the adapter exists, because the presenter's callbacks write straight into
        // mAdapter.
        mPresenter = new CollectionsDictCatalogPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start right after onCreate and on every return, so the sizes and
        // new-item dots reflect changes made elsewhere, such as the badge cleared in
        // onCatalogClick.
        mPresenter.getCatalogList(null, mSource);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the framework tears the activity down.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu makes this run again after each toggle, so the single item reads
        // Delete in multi-select and Edit otherwise.
        menu.add(0, R.id.collections_menu_edit, 0,
                mAdapter.isMultiSelect() ? R.string.collections_dict_delete : R.string.collections_dict_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.collections_menu_edit) {
            return super.onOptionsItemSelected(item);
        }
        // On the second press, ids are sent for deletion only if at least one catalog is checked,
        // and multi-select is left either way. Rows leave the list only in deleteCatalogSuccess,
        // so a failed delete keeps them.
        if (mAdapter.isMultiSelect()) {
            List<String> selected = mAdapter.getSelectedCatalogIds();
            if (!selected.isEmpty()) {
                mPresenter.deleteCatalog(selected);
            }
            mAdapter.setMultiSelect(false);
        } else {
            mAdapter.setMultiSelect(true);
        }
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public void onCatalogClick(Catalog catalog) {
        // The dot is cleared on the object and saved through CatalogBadgeDao before leaving, so
        // the reload in onResume does not show it again.
        if (catalog.isExistNew()) {
            catalog.setExistNew(false);
            CatalogBadgeDao.getInstance().createOrUpdate(catalog);
        }
        // The favorites page gets the catalog's id and name, this page's source, and the sort
        // extra this page received.
        Intent intent = new Intent(this, CollectionsDictActivity.class);
        intent.putExtra(CollectionsDictActivity.PARAM_CATALOG_ID, catalog.getCatalog_id());
        intent.putExtra(CollectionsDictActivity.PARAM_CATALOG_NAME, catalog.getName());
        intent.putExtra(PARAM_SOURCE, mSource);
        intent.putExtra(PARAM_SORT, getIntent().getStringExtra(PARAM_SORT));
        startActivity(intent);
    }

    /**
     * Both are empty because nothing on this page depends on the selection count or a move target;
     * the menu title depends only on the mode.
     */
    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onNewCatalogClick() {
        // The adapter gains the new level-2 catalog only when the presenter calls
        // addCatalogSuccess.
        askName(R.string.collections_dict_catalog_new, null, new NameListener() {
            @Override
            public void onName(String name) {
                Catalog catalog = new Catalog();
                catalog.setName(name);
                catalog.setSource(mSource);
                catalog.setLevel(2);
                mPresenter.addCatalog(catalog);
            }
        });
    }

    @Override
    public void onCatalogRename(final Catalog catalog) {
        askName(R.string.collections_dict_catalog_rename, catalog.getName(), new NameListener() {
            @Override
            public void onName(String name) {
                // A fresh Catalog carrying only the id and the new name is sent. The row shown is
                // left untouched until editCatalogSuccess returns the result.
                Catalog renamed = new Catalog();
                renamed.setCatalog_id(catalog.getCatalog_id());
                renamed.setName(name);
                mPresenter.editCatalog(catalog.getCatalog_id(), renamed);
            }
        });
    }

    @Override
    public void onMoveTargetChanged() {
    }

    private interface NameListener {
        void onName(String name);
    }

    /**
     * Shows a text prompt prefilled with name (null gives an empty field). The text is trimmed, so
     * blank or whitespace-only input closes the dialog without calling the listener, and Cancel
     * does nothing.
     */
    private void askName(int title, String name, final NameListener listener) {
        final EditText input = new EditText(this);
        input.setId(R.id.et_catalog_name);
        input.setText(name);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            listener.onName(text);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void loading(boolean show) {
        // Shows or hides the progress view while the presenter works.
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void gotCatalogList(List<Catalog> catalogs) {
        // Replaces the whole list with the presenter's result.
        mAdapter.setCatalogs(catalogs);
    }

    @Override
    public void addCatalogSuccess(Catalog catalog) {
        // Appends the catalog returned by the presenter, which may carry fields the request
        // lacked, such as its id.
        mAdapter.addCatalog(catalog);
    }

    @Override
    public void addFail() {
        ToastHelper.show(R.string.collections_dict_catalog_add_fail);
    }

    @Override
    public void editCatalogSuccess(Catalog catalog) {
        // Updates the matching row with the edited catalog.
        mAdapter.renameCatalog(catalog);
    }

    @Override
    public void editFail() {
        ToastHelper.show(R.string.collections_dict_catalog_edit_fail);
    }

    @Override
    public void deleteCatalogSuccess(List<String> catalogIds) {
        // Removes only the ids the presenter confirms as deleted.
        mAdapter.removeCatalogs(catalogIds);
    }

    @Override
    public void deleteFail() {
        ToastHelper.show(R.string.collections_dict_deleted_fail);
    }

    @Override
    public void toast(int message) {
        ToastHelper.show(message);
    }
}
