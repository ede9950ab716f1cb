/*
 * Shows a paged list of favorites in a RecyclerView, with a long-press dialog for one item and a
 * multi-select mode whose bottom menu forwards, deletes or tags the checked items. Loading starts
 * in loadInitial, loadMore or reload, goes through loadFavorites to the presenter, and comes back
 * through callbacks such as onFavoritesLoaded, onListLoaded and onSuccess, which edit the
 * favorites list and rebind the adapter. Selection lives in three places that must agree:
 * selectedFavorites, selectedPosition and each Favorite's isChecked flag, and clearSelection
 * resets all three. Behaviour depends on whether the host is CollectionsListActivity or
 * CollectionsSearchActivity, and pending changes pass between those hosts through the
 * CollectionsSession singleton, written on clicks and read in onResume.
 */
package com.nd.module_collections.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteForwardOperator;
import com.nd.module_collections.ui.mvp.presenter.FavoriteListPresenter;
import com.nd.module_collections.ui.view.FavoriteListView;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.activity.CollectionsTagActivity;
import com.nd.module_collections.ui.adapter.CollectionsListAdapter;
import com.nd.module_collections.ui.fragment.baselistfragment.BaseListFragment;
import com.nd.module_collections.ui.utils.CollectionsSession;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ErrorHandler;
import com.nd.module_collections.ui.utils.TagsUtils;
import com.nd.module_collections.ui.utils.ToastHelper;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;
import com.nd.module_popup.widget.toast.NDToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;

public class CollectionsListFragment extends BaseListFragment implements View.OnClickListener, FavoriteListView.ItemCallback, FavoriteListView.ListCallback {

    /**
     * Backing list handed to the adapter in initViews; load and remove paths change it in place
     * and then re-pass it with setFavorites or notify the adapter.
     */
    private List<Favorite> favorites = new ArrayList<>();
    private View menuView;
    /**
     * Built with this fragment as both its item callback and its list callback, so every presenter
     * result arrives in the callback methods below.
     */
    private FavoriteListView presenter = new FavoriteListPresenter(this, this);
    public CollectionsListAdapter adapter = null;
    /**
     * Position of the last long-pressed row, or -1 when none is held; the forward action
     * range-checks it before indexing favorites.
     */
    private int selectedPosition = -1;
    /**
     * Checked favorites keyed by their list position at the moment of checking; created in
     * initViews, so the click handlers and onClick need initViews to have run first. Keys are not
     * shifted when rows are later removed.
     */
    private HashMap<Integer, Favorite> selectedFavorites;
    private AlertDialog longClickDialog;
    private Dialog deleteConfirmDialog;
    /**
     * Sent to CollectionsTagActivity when it is started; onActivityResult only acts on request
     * code 1000.
     */
    private final int tagRequestCode = 1001;
    /**
     * When non-empty, loadFavorites requests tag-filtered pages instead of the unfiltered list.
     */
    private List<String> filterTags;

    /**
     * GONE rather than INVISIBLE, so the hidden bottom menu takes no layout space; menuView is
     * only set in initViews.
     */
    private void setMenuVisible(boolean isVisible) {

        if (isVisible) {
            menuView.setVisibility(View.VISIBLE);
        } else {
            menuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View v) {
        selectedFavorites = new HashMap<>();
        adapter = new CollectionsListAdapter(getActivity(), favorites);
        // In select mode a long press unchecks the row. Otherwise it clears any earlier selection
        // and makes this row the only selected item before opening the long-click dialog.
        adapter.setItemLongClickListener(new CollectionsListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View v) {
                selectedPosition = position;
                if (adapter.selectMode) {
                    favorites.get(position).isChecked = false;
                    selectedFavorites.remove(position);
                    adapter.notifyItemChanged(position);
                } else {
                    if (null != selectedFavorites && !selectedFavorites.isEmpty()) {
                        Set<Integer> keys = selectedFavorites.keySet();
                        if (keys != null) {
                            Iterator iterator = keys.iterator();
                            while (iterator.hasNext()) {
                                Integer key = (Integer) iterator.next();
                                // Flags are cleared through the map's own Favorite objects, so
                                // each item checked earlier is unchecked even if its position has
                                // changed since.
                                selectedFavorites.get(key).isChecked = false;
                            }
                        }
                    }
                    // Example: with {2:A} selected, a long press on row 5 clears A's flag, empties
                    // the map and leaves {5:F} as the sole entry.
                    selectedFavorites.clear();
                    favorites.get(position).isChecked = true;
                    selectedFavorites.put(position, favorites.get(position));
                    showLongClickMenu();
                }
            }

        });

        // In select mode a tap toggles the row's check state and its map entry; outside select
        // mode the tap is handed to the row view.
        adapter.setItemClickListener(new CollectionsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (adapter.selectMode) {
                    if (favorites.get(position).isChecked) {
                        favorites.get(position).isChecked = false;
                        selectedFavorites.remove(position);
                    } else {
                        favorites.get(position).isChecked = true;
                        selectedFavorites.put(position, favorites.get(position));
                    }
                    // A full refresh is used here, while the long-press uncheck only refreshes the
                    // single changed row.
                    adapter.notifyDataSetChanged();
                } else {
                    // The row view gets this fragment and the position through setClickListener;
                    // rows that are not ListItemBase ignore the tap.
                    if (null != v && v instanceof ListItemBase) {
                        ((ListItemBase) (v)).setClickListener(CollectionsListFragment.this, position);
                    }

                }
            }

        });

        menuView = v.findViewById(R.id.rl_collectionslist_menu);
        v.findViewById(R.id.iv_collectionslist_menu_tags).setOnClickListener(this);
        v.findViewById(R.id.iv_collectionslist_menu_delete).setOnClickListener(this);
        v.findViewById(R.id.iv_collectionslist_menu_transmit).setOnClickListener(this);

        // Forward is offered only when forwarding is enabled; the tags button below is made
        // INVISIBLE rather than GONE, so it keeps its place in the menu.
        if (CommonUtils.isForwardEnabled()) {
            v.findViewById(R.id.iv_collectionslist_menu_transmit).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.iv_collectionslist_menu_transmit).setVisibility(View.GONE);
        }
        if (!TagsUtils.tagEnable) {
            v.findViewById(R.id.iv_collectionslist_menu_tags).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onFavoriteClick(Favorite favorite) {
        if (isAdded()) {
            if (getActivity() instanceof CollectionsListActivity) {
                removeFavorite(favorite);
                CollectionsSession.getInstance().notifyListChanged();
            } else if (getActivity() instanceof CollectionsSearchActivity) {
                removeFavorite(favorite);
                CollectionsSession.getInstance().notifySearchChanged();
                CollectionsSession.getInstance().setPendingFavorite(favorite);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // After the base handling, a refresh reloads the list so that it reflects the completed
        // operation.
        super.onSuccess(data);
        onRefresh();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.showError(getActivity(), throwable);
    }

    @Override
    public void showMessage(@StringRes int msg) {

    }

    // Removes the given favorites from the list
    @Override
    public void onListLoaded(HashMap<Integer, Favorite> favoriteHashMap) {
        // Each map value is found in the list with indexOf, which relies on Favorite's equals. A
        // value not present gives -1 and is skipped.
        Set<Map.Entry<Integer, Favorite>> entries = favoriteHashMap.entrySet();
        for (Map.Entry<Integer, Favorite> entry : entries) {
            Favorite value = entry.getValue();
            int index = favorites.indexOf(value);
            if (index < 0) {
                continue;
            }
            // The session is told before removal, while the found object is still at index.
            notifySearchRemoved(favorites.get(index));
            favorites.remove(index);
        }
        // Example: map {0:A, 3:B} over list [A, X, B]: A is found at 0 and removed, then B at 1,
        // leaving [X]. Lookup is by value, so the map's iteration order and stale keys do not
        // matter.
        adapter.setFavorites(favorites);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onFavoritesLoaded(List<Favorite> data) {
        // A start index of 0 means a fresh first page, so the old rows are dropped instead of
        // being appended to.
        if (getStartIndex() == 0) {
            favorites.clear();
            adapter.notifyDataSetChanged();
        }
        // A null or empty page adds nothing but still updates the load-more and empty states.
        if (data != null && data.size() > 0) {
            favorites.addAll(data);
            adapter.notifyDataSetChanged();
        }
        updateLoadMoreState(data);
        updateEmptyState();
    }

    @Override
    public void onReloadRequested() {
        reload();
    }

    @Override
    public void showToast(int stringId) {
        NDToastManager.showToast(getActivity(), getString(stringId));
    }

    /**
     * Only the search host records the removal for the list screen to pick up; the list host
     * ignores it.
     */
    public void notifySearchRemoved(Favorite favorite) {
        if (isAdded() && getActivity() instanceof CollectionsSearchActivity) {
            CollectionsSession.getInstance().setPendingFavorite(favorite);
        }
    }

    public void setFilterTags(List<String> tags) {
        this.filterTags = tags;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Matches by favId rather than equals and removes every row with that id; a null argument
     * changes nothing and skips the adapter refresh.
     */
    public void removeFavorite(Favorite favorite) {
        if (null != favorite) {
            Iterator<Favorite> iterator = favorites.iterator();
            while (iterator.hasNext()) {
                Favorite favorite1 = iterator.next();
                if (favorite.getFavId().equals(favorite1.getFavId())) {
                    iterator.remove();
                }
            }

            adapter.setFavorites(favorites);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeFavorites(List<Favorite> favoritesList) {
        // Without a scheduler, each favorite is emitted on the calling thread. onNext removes
        // matching rows one at a time, and onCompleted rebinds the adapter once and tells the
        // session the delete finished.
        Observable.from(favoritesList).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                adapter.setFavorites(favorites);
                adapter.notifyDataSetChanged();
                CollectionsSession.getInstance().notifyDeleteCompleted();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                removeFavoriteFromList((Favorite) o);
            }


            // Same favId match as removeFavorite, but without a per-item adapter refresh.
            public void removeFavoriteFromList(Favorite favorite) {
                Iterator<Favorite> iterator = favorites.iterator();
                while (iterator.hasNext()) {
                    Favorite favorite1 = iterator.next();
                    if (favorite.getFavId().equals(favorite1.getFavId())) {
                        iterator.remove();
                    }
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.collections_base_rv_fragment;
    }

    @Override
    public void loadInitial() {
        if (favorites == null) {
            favorites = new ArrayList<Favorite>();
        }
        // Shows the refresh indicator and requests the first page from offset 0.
        setRefreshing(true);
        loadFavorites(0);

    }

    @Override
    public void loadMore() {
        // The offset is the number of rows already loaded; example: 20 rows loaded gives a request
        // for 10 more starting at 20.
        loadFavorites(favorites.size());
    }

    /**
     * Page size is fixed at 10 for both the filtered and the unfiltered request.
     */
    private void loadFavorites(int start) {
        if (filterTags != null && !filterTags.isEmpty()) {
            presenter.showListPage(filterTags, start, 10);
        } else {
            presenter.showPage((String) null, start, 10);
        }

    }

    public void hideMenu() {
        // Selection is only cleared here when the menu is showing; a hidden menu leaves
        // selectedFavorites untouched.
        if (View.VISIBLE == menuView.getVisibility()) {
            if (null != selectedFavorites) {
                selectedFavorites.clear();
            }
            setMenuVisible(false);
        }
    }

    public void reload() {
        // Starts from the current list size rather than 0, so it asks for the page after the
        // loaded rows while showing the refresh indicator.
        setRefreshing(true);
        loadFavorites(favorites.size());
    }

    public void showLongClickMenu() {
        // The custom layout is set on the window after show(), because the dialog builds its own
        // content when first shown and would replace an earlier one.
        longClickDialog = new AlertDialog.Builder(getActivity()).create();
        longClickDialog.show();
        Window window = longClickDialog.getWindow();
        window.setContentView(R.layout.collections_layout_longclick_menu);
        window.findViewById(R.id.tv_longlclick_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedFavorites still holds the long-pressed item, which the confirm
                        // dialog's delete button sends to the presenter.
                        showDeleteConfirm();
                        longClickDialog.dismiss();
                    }
                });

        TextView forwardTextView = (TextView) window.findViewById(R.id.tv_longclick_forward);
        if (CommonUtils.isForwardEnabled()) {
            forwardTextView.setVisibility(View.VISIBLE);
            forwardTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no row is held, nothing is forwarded, but the selection is still cleared
                    // and the dialog closed.
                    if (selectedPosition >= 0 && selectedPosition < favorites.size()) {
                        presenter.forward(getActivity(), favorites.get(selectedPosition));
                    }
                    clearSelection();
                    longClickDialog.dismiss();
                }
            });
        } else {
            forwardTextView.setVisibility(View.GONE);
        }


        window.findViewById(R.id.tv_longlclick_more)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enters multi-select with the long-pressed item already checked and in
                        // selectedFavorites, then shows the bottom menu.
                        longClickDialog.dismiss();
                        setMenuVisible(true);
                        adapter.enableSelectMode();
                    }
                });

        // Only hides the tags entry; its click listener below is still attached.
        if (!TagsUtils.tagEnable) {
            window.findViewById(R.id.tv_longclick_tags).setVisibility(View.GONE);
        }

        window.findViewById(R.id.tv_longclick_tags)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The item's current tags go through the session, and its favId goes to
                        // the tag editor; if no row is held, the dialog stays open.
                        if (selectedPosition != -1 && null != favorites && null != favorites.get(selectedPosition)) {
                            CollectionsSession.getInstance().setTags(favorites.get(selectedPosition).getTags());
                            CollectionsTagActivity.start(getActivity(), favorites.get(selectedPosition).getFavId(), tagRequestCode);
                            clearSelection();
                            longClickDialog.dismiss();
                        }
                    }
                });
        longClickDialog.setCancelable(true);
        longClickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    public void showDeleteConfirm() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.collections_layout_deleteconfirm_dialog, null);
        contentView.findViewById(R.id.tv_deleteconfirm_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is copied because dismissing this dialog runs
                        // clearSelection, which empties selectedFavorites right after the
                        // presenter receives the map.
                        HashMap<Integer, Favorite> favoritesMap = new HashMap<>();
                        favoritesMap.putAll(selectedFavorites);
                        presenter.showSelection(favoritesMap);
                        deleteConfirmDialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.tv_deleteconfirm_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmDialog.dismiss();
                    }
                });
        // Built after the listeners above, which only read deleteConfirmDialog when clicked, by
        // which time it is set.
        deleteConfirmDialog = new Dialog(getActivity(), R.style.CollectionsCustomDialog);

        deleteConfirmDialog.setCancelable(true);
        deleteConfirmDialog.show();
        Window dialogWindow = deleteConfirmDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        // Widens the dialog to the display's full width; getWidth is the older Display API.
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = deleteConfirmDialog.getWindow().getAttributes();
        p.width = display.getWidth();
        deleteConfirmDialog.getWindow().setAttributes(p);
        deleteConfirmDialog.setContentView(contentView);
        // Every dismissal, whether delete, cancel or back, resets the selection, leaves select
        // mode and hides the menu.
        deleteConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                clearSelection();
                adapter.disableSelectMode();
                hideMenu();
            }
        });

    }

    private void clearSelection() {
        // Resets all three selection records; isChecked is cleared on each row even when the map
        // is already empty.
        selectedPosition = -1;
        if (null != selectedFavorites) {
            selectedFavorites.clear();
        }
        if (adapter != null) {
            for (Favorite favorite : favorites) {
                favorite.isChecked = false;
            }
            adapter.setFavorites(favorites);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSelectionCleared() {
        // Reloads the list once the presenter reports that the selection has been handled.
        onRefresh();
    }

    @Override
    public void onListEmpty() {
        // Only stops the indicator; updateEmptyState is not called here.
        stopRefreshing();
    }

    public void updateEmptyState() {
        if (adapter != null) {

            // Only the list page has an empty state; in another host, such as
            // CollectionsSearchActivity, there is none to set.
            CollectionsListActivity activity = getActivity() instanceof CollectionsListActivity
                    ? (CollectionsListActivity) getActivity() : null;
            // An empty adapter list sets the empty state; a null list falls through to false, as
            // does a non-empty one.
            if (adapter.getFavorites() != null && adapter.getFavorites().isEmpty()) {
                if (activity != null && !activity.isFinishing()) {
                    activity.setEmptyState(true);
                }
            } else {
                if (activity != null && !activity.isFinishing()) {
                    activity.setEmptyState(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 returns a "position" extra; example: position 3 with 5 rows removes
        // the fourth row, while -1 or 5 leaves the list unchanged.
        if (1000 == requestCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                int index = -1;
                index = data.getIntExtra("position", -1);
                if (index >= 0 && null != favorites && index < favorites.size()) {
                    favorites.remove(index);
                    adapter.setFavorites(favorites);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each bottom-menu action needs at least one checked item; with none it only shows a toast
        // and keeps select mode.
        int id = v.getId();
        if (R.id.iv_collectionslist_menu_transmit == id) {
            if (selectedFavorites.size() <= 0) {
                ToastHelper.show(v.getContext(), R.string.collections_empty_selected_toast);
            } else {
                // One JSON entry is built per checked favorite, in HashMap iteration order, and
                // all are forwarded in a single call before leaving select mode.
                JSONArray results = new JSONArray();
                Set<Map.Entry<Integer, Favorite>> entrySet = selectedFavorites.entrySet();
                for (Map.Entry<Integer, Favorite> entry : entrySet) {
                    Favorite favorite = entry.getValue();
                    results.put(FavoriteForwardOperator.buildForwardInfoInJson(getActivity(), favorite));
                }
                FavoriteForwardOperator.forwardImsMessage(getActivity(), results.toString());
                clearSelection();
                adapter.disableSelectMode();
                hideMenu();
            }
        } else if (R.id.iv_collectionslist_menu_delete == id) {
            if (selectedFavorites.size() <= 0) {
                ToastHelper.show(v.getContext(), R.string.collections_empty_selected_toast);
            } else {
                // Selection is kept until the confirm dialog is dismissed, which then clears it.
                this.showDeleteConfirm();
            }
        } else if (R.id.iv_collectionslist_menu_tags == id) {
            if (selectedFavorites.size() <= 0) {
                ToastHelper.show(v.getContext(), R.string.collections_empty_selected_toast);
            } else {
                // Collects the favIds of all checked items and opens the tag editor for them in
                // one go, then leaves select mode.
                Set<Integer> selectKeys = selectedFavorites.keySet();
                if (null != selectKeys) {
                    Iterator iterator = selectKeys.iterator();
                    List<String> selectedIds = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Integer key = (Integer) iterator.next();
                        selectedIds.add(selectedFavorites.get(key).getFavId());
                    }
                    CollectionsTagActivity.start(getActivity(), selectedIds, tagRequestCode);
                    clearSelection();
                    adapter.disableSelectMode();
                    hideMenu();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so that its later results no longer reach this fragment.
        if (presenter != null) {
            presenter.detach();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the list host, a pending favorite goes to the presenter and pending
        // deletions are applied locally; the search host handles its own search favorite.
        if (isAdded()) {
            if (getActivity() instanceof CollectionsListActivity) {
                Favorite favorite = CollectionsSession.getInstance().getPendingFavorite();
                if (null != favorite) {
                    presenter.showFavoriteMenu(favorite);
                }
                List<Favorite> pendingFavorites = CollectionsSession.getInstance().getPendingFavorites();
                if (null != pendingFavorites && !pendingFavorites.isEmpty()) {
                    removeFavorites(pendingFavorites);
                }
            } else if (getActivity() instanceof CollectionsSearchActivity) {
                Favorite favorite = CollectionsSession.getInstance().getSearchFavorite();
                if (null != favorite) {
                    presenter.showFavoriteMenu(favorite);
                }
            }


        }
    }


}
