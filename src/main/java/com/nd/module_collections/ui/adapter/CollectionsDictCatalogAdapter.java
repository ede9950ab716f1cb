/*
 * Backs a RecyclerView of catalogs in one of three modes. In normal browsing, a trailing "new
 * catalog" row is added. In multi-select, checkboxes appear, level-1 catalogs collapse out of view
 * and at most 20 catalogs can be ticked. In move mode, a single catalog is picked as a target and
 * kept by index in selectedPosition. Per-catalog ticks live in each Catalog's select flag and are
 * read back by getSelectedCatalogIds, while getSelectedCatalog reads the move target; holders pick
 * what to show from the mode flags at bind time and report taps through CatalogActionListener.
 */
package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.ui.utils.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录列表适配器
 */
public class CollectionsDictCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for an ordinary catalog row; it must differ from the new-catalog type so
     * onCreateViewHolder can tell the two apart.
     */
    private static final int ITEM_VIEW_TYPE_CATALOG = 1001;
    private static final int ITEM_VIEW_TYPE_NEW_CATALOG = 1002;
    private final Context context;
    /**
     * Backing list for every catalog row; setCatalogs copies into it instead of keeping the
     * caller's list, while getCatalogs hands out this same instance.
     */
    private List<Catalog> catalogs;
    private boolean multiSelect = false;
    private boolean moveMode = false;
    private boolean noEdit = false;
    /**
     * Index into catalogs of the move target, or -1 for none; being a position rather than an id,
     * it refers to whatever catalog currently sits at that index.
     */
    private int selectedPosition = -1;
    private CatalogActionListener listener;

    public CollectionsDictCatalogAdapter(Context context) {
        this.context = context;
        catalogs = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Inserts at the top of the list unless a catalog with the same id is already present, in
     * which case nothing changes; a null catalog is ignored.
     */
    public void addCatalog(Catalog catalog) {
        if (catalog != null) {
            for (Catalog catalog1 : catalogs) {
                if (TextUtils.equals(catalog1.getCatalog_id(), catalog.getCatalog_id())) {
                    return;
                }
            }
            catalogs.add(0, catalog);
            notifyDataSetChanged();
        }
    }

    public interface CatalogActionListener {
        void onCatalogClick(Catalog catalog);

        void onSelectionChanged();

        void onNewCatalogClick();

        void onCatalogRename(Catalog catalog);

        void onMoveTargetChanged();
    }

    public void setListener(CatalogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole content; passing null empties the list, which in normal mode still leaves
     * the single new-catalog row.
     */
    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs.clear();
        if (catalogs != null) {
            this.catalogs.addAll(catalogs);
        }
        notifyDataSetChanged();
    }


    /**
     * Leaving multi-select clears every catalog's select flag, so the next multi-select starts
     * with nothing ticked; entering it keeps whatever flags are already set.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (!multiSelect) {
            for (Catalog catalog : catalogs) {
                catalog.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Copies only the name onto the first catalog with the same id; the argument must not be null
     * because its id is read directly, and the list is redrawn even when no id matches.
     */
    public void renameCatalog(Catalog catalog) {
        for (Catalog catalog1 : catalogs) {
            if (TextUtils.equals(catalog1.getCatalog_id(), catalog.getCatalog_id())) {
                catalog1.setName(catalog.getName());
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches are collected first and removed afterwards so the list is not changed while being
     * iterated; for ids ["a","b"] over catalogs a, c, b, catalogs a and b are collected and c
     * stays.
     */
    public void removeCatalogs(List<String> ids) {
        if (ids == null || ids.size() == 0) return;
        List<Catalog> removeSet = new ArrayList<>();
        for (String id : ids) {
            for (Catalog catalog : catalogs) {
                if (TextUtils.equals(catalog.getCatalog_id(), id)) {
                    removeSet.add(catalog);
                    break;
                }
            }
        }
        catalogs.removeAll(removeSet);
        notifyDataSetChanged();
    }

    /**
     * Unlike setMultiSelect this neither clears selectedPosition nor redraws, so the caller must
     * refresh the list for the new mode to show.
     */
    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
    }

    /**
     * True as soon as any catalog has level 0; an empty list gives false.
     */
    public boolean hasRootCatalog() {
        if (catalogs.size() > 0) {
            for (Catalog catalog : catalogs) {
                if (catalog.getLevel() == 0) return true;
            }
        }
        return false;
    }


    /**
     * Ids come in list order, not tap order; the size of this list drives the 20-selection cap in
     * the click handlers.
     */
    public List<String> getSelectedCatalogIds() {
        List<String> ids = new ArrayList<>();
        if (catalogs.size() > 0) {
            for (Catalog catalog : catalogs) {
                if (catalog.isSelect()) {
                    ids.add(catalog.getCatalog_id());
                }
            }
        }
        return ids;
    }

    /**
     * Like setMoveMode, this only changes what the next count and bind produce and does not redraw
     * by itself.
     */
    public void setNoEdit(boolean noEdit) {
        this.noEdit = noEdit;
    }

    /**
     * Returns the move target, or null when none is picked or the stored index is no longer inside
     * the list, for example after the list shrank below it.
     */
    public Catalog getSelectedCatalog() {
        if (selectedPosition != -1 && catalogs.size() > selectedPosition) {
            return catalogs.get(selectedPosition);
        }
        return null;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    /**
     * Only normal mode, with none of the three flags set, has one extra row for creating a
     * catalog: 4 catalogs give 5 rows normally and 4 in any other mode.
     */
    @Override
    public int getItemCount() {
        if (multiSelect)
            return catalogs.size();
        else if (moveMode) {
            return catalogs.size();
        } else if (noEdit) return catalogs.size();
        else return catalogs.size() + 1;
    }

    /**
     * The position equal to catalogs.size() is the new-catalog row, which getItemCount exposes
     * only in normal mode.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM_VIEW_TYPE_CATALOG;
        if (position == catalogs.size()) viewType = ITEM_VIEW_TYPE_NEW_CATALOG;
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CatalogViewHolder) {
            ((CatalogViewHolder) holder).bind(position);
        } else if (holder instanceof NewCatalogViewHolder) {
            ((NewCatalogViewHolder) holder).bind(position);
        }
    }

    /**
     * Returns null for any other view type; getItemViewType only ever produces the two constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_VIEW_TYPE_CATALOG) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_dict_item_catalog, parent, false);
            viewHolder = new CatalogViewHolder(view);
        }
        if (viewType == ITEM_VIEW_TYPE_NEW_CATALOG) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_dict_item_new_catalog, parent, false);
            viewHolder = new NewCatalogViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holder for one catalog row; its background is chosen once, when the holder is created, from
     * the move and no-edit flags at that moment.
     */
    class CatalogViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout contentLayout;
        final CheckBox editCheckBox;
        final ImageView iconView;
        final TextView titleView;
        final ImageView newTipView;
        final TextView countView;
        final TextView renameView;


        public CatalogViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_content);
            editCheckBox = (CheckBox) itemView.findViewById(R.id.cb_edit);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            newTipView = (ImageView) itemView.findViewById(R.id.iv_new_tip);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            renameView = (TextView) itemView.findViewById(R.id.tv_rename);

            if (moveMode || noEdit) {
                contentLayout.setBackgroundResource(R.drawable.collections_dict_rv_item_catalog_select_bg);
            } else {
                contentLayout.setBackgroundResource(R.drawable.collections_dict_rv_item_bg);
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * In move mode a target-style checkbox shows, checked only for selectedPosition; in
         * multi-select, rows whose level is not 1 show a multi-choice checkbox and the rename
         * button; otherwise the item count shows. Listeners capture this position, so a tap acts
         * on the row as bound here.
         */
        public void bind(final int position) {
            final Catalog catalog = catalogs.get(position);
            if (moveMode) {
                editCheckBox.setVisibility(View.VISIBLE);
                editCheckBox.setButtonDrawable(R.drawable.collections_dict_selector_btn_move_select);
                editCheckBox.setChecked(selectedPosition == position);
                renameView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);

            } else {
                if (multiSelect && catalog.getLevel() != 1) {
                    editCheckBox.setVisibility(View.VISIBLE);
                    editCheckBox.setButtonDrawable(R.drawable.collections_dict_selector_btn_multi);
                    editCheckBox.setChecked(catalog.isSelect());
                    renameView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.GONE);
                } else {
                    editCheckBox.setVisibility(View.GONE);
                    renameView.setVisibility(View.GONE);
                    countView.setVisibility(View.VISIBLE);
                }
            }
            // In multi-select, level-1 catalogs are collapsed to zero size rather than merely
            // hidden, so they leave no gap in the list.
            setItemVisible(!multiSelect || catalog.getLevel() != 1);
            titleView.setText(catalog.getName());
            countView.setText(String.valueOf(catalog.getSize()));
            iconView.setVisibility(noEdit || moveMode ? View.GONE : View.VISIBLE);
            newTipView.setVisibility(noEdit || moveMode || !catalog.isExistNew() ? View.GONE : View.VISIBLE);
            // Level-1 catalogs get the default-favourites icon and every other level gets the
            // generic one.
            iconView.setImageResource(catalog.getLevel() == 1 ? R.drawable.collections_dict_icon_default_fav : R.drawable.collections_dict_icon_favorites);
            itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Tapping the current target again clears it, while tapping another row moves
                    // the single target there; the full redraw unchecks the previously chosen row.
                    if (moveMode) {
                        if (selectedPosition != position) {
                            selectedPosition = position;
                        } else {
                            selectedPosition = -1;
                        }
                        if (listener != null) listener.onMoveTargetChanged();
                        notifyDataSetChanged();

                    } else {
                        if (multiSelect) {
                            // With 20 already ticked, tapping an unticked row shows a tip and
                            // leaves it unticked; a ticked row can still be unticked, taking the
                            // count from 20 to 19.
                            if (getSelectedCatalogIds().size() >= 20 && !editCheckBox.isChecked()) {
                                editCheckBox.setChecked(false);
                                ToastHelper.show(R.string.collections_dict_catalog_select_multi_action_tip);
                            } else {
                                editCheckBox.setChecked(editCheckBox.isChecked() ? false : true);
                                catalog.setSelect(editCheckBox.isChecked());
                                if (listener != null) listener.onSelectionChanged();
                            }
                        } else {
                            // Plain-mode taps only redraw when a listener is set.
                            if (listener != null) {
                                listener.onCatalogClick(catalogs.get(position));
                                notifyDataSetChanged();
                            }
                        }

                    }
                }
            });
            editCheckBox.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // By the time this runs, the checkbox has already toggled itself, so isChecked
                    // gives the new state.
                    CheckBox cb = (CheckBox) v;
                    if (moveMode) {
                        if (cb.isChecked()) {
                            selectedPosition = position;
                        } else {
                            selectedPosition = -1;
                        }
                        if (listener != null) listener.onMoveTargetChanged();
                        notifyDataSetChanged();
                    }
                    if (multiSelect) {
                        // Because the new state is already applied, a 21st tick is reverted here:
                        // with 20 selected and this box just checked, it is unchecked again and
                        // the catalog's flag stays unset.
                        if (getSelectedCatalogIds().size() >= 20 && cb.isChecked()) {
                            cb.setChecked(false);
                            ToastHelper.show(R.string.collections_dict_catalog_select_multi_action_tip);
                        } else {
                            catalog.setSelect(cb.isChecked());
                            if (listener != null) listener.onSelectionChanged();
                        }
                    }
                }
            });
            renameView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCatalogRename(catalogs.get(position));
                }
            });
        }

        /**
         * Zeroing the layout params together with GONE keeps a hidden row from taking space;
         * showing restores wrap-content height and full width.
         */
        public void setItemVisible(final boolean shouldShow){
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (shouldShow) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Holder for the trailing row that asks the listener to create a catalog; it carries no
     * catalog data.
     */
    class NewCatalogViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout newCatalogLayout;

        public NewCatalogViewHolder(View itemView) {
            super(itemView);
            newCatalogLayout = (LinearLayout) itemView.findViewById(R.id.ll_new_catalog);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bind(int position) {
            newCatalogLayout.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNewCatalogClick();
                }
            });
        }
    }
}
