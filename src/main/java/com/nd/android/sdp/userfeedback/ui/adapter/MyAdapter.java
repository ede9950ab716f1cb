/*
 * RecyclerView adapter for the feedback form, whose rows are a flat list of DisplayModel with one
 * view type per row's display type. setItems builds the rows from the items, setDisplayModels
 * restores rows from a saved form, and image rows are found by their item's symbol so that picked
 * image paths and uploaded ids can be stored on them. getImages collects the picked paths into a
 * SerializableMap for saving.
 */
package com.nd.android.sdp.userfeedback.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.android.sdp.userfeedback.sdk.http.Item;
import com.nd.android.sdp.userfeedback.ui.adapter.viewholder.VH;
import com.nd.android.sdp.userfeedback.ui.adapter.viewholder.VHEditText;
import com.nd.android.sdp.userfeedback.ui.adapter.viewholder.VHImage;
import com.nd.android.sdp.userfeedback.ui.adapter.viewholder.VHMultiCheck;
import com.nd.android.sdp.userfeedback.ui.adapter.viewholder.VHSingleCheck;
import com.nd.android.sdp.userfeedback.ui.adapter.viewholder.VHTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The feedback form: the rows of the model's items (each item's title, then its choices, its text
 * box or its images) and what the user chose, typed and picked in them.
 */
public class MyAdapter extends RecyclerView.Adapter<VH> {
    private final Context mContext;
    /**
     * The rows shown; getItemCount, getItemViewType and binding all index into this list.
     */
    private ArrayList<DisplayModel> mDisplayModels;
    /**
     * Kept apart from the rows: setDisplayModels leaves it unchanged, so after a restore it holds
     * whatever setItems last set.
     */
    private List<Item> mItems = new ArrayList<>();
    /**
     * Read only when an image holder is created, not when it is bound, so it should be set before
     * the list makes its image rows.
     */
    private FeedBackImageAdapter.OperatorImageListener mOperatorImageListener;

    public MyAdapter(ArrayList<DisplayModel> displayModels, Context context) {
        mDisplayModels = displayModels;
        mContext = context;
    }

    public void setOperatorImageListener(FeedBackImageAdapter.OperatorImageListener listener) {
        mOperatorImageListener = listener;
    }

    /** Shows a model's items, with nothing chosen yet. */
    public void setItems(List<Item> items) {
        // A null list leaves the form as it was.
        if (items == null) {
            return;
        }
        mItems = items;
        mDisplayModels = DisplayModel.get(items);
        notifyDataSetChanged();
    }

    public List<Item> getItems() {
        return mItems;
    }

    public ArrayList<DisplayModel> getDisplayModels() {
        return mDisplayModels;
    }

    /** Shows rows with what was chosen in them (a saved form). */
    public void setDisplayModels(ArrayList<DisplayModel> displayModels) {
        if (displayModels == null) {
            return;
        }
        mDisplayModels = displayModels;
        notifyDataSetChanged();
    }

    /** The image row of the item with this symbol, or null. */
    private DisplayModel imageRow(String symbol) {
        // Linear search in which the first image row whose item has the symbol wins; a row with no
        // item is skipped rather than dereferenced.
        for (DisplayModel model : mDisplayModels) {
            if (model.getDisplayType() == DisplayModel.TYPE_IMAGE && model.getItem() != null
                    && model.getItem().getSymbol().equals(symbol)) {
                return model;
            }
        }
        return null;
    }

    public void setImages(String symbol, ArrayList<String> paths) {
        DisplayModel row = imageRow(symbol);
        if (row != null) {
            row.setFilePath(paths);
            // Whole-list refresh so the row's grid shows the new paths.
            notifyDataSetChanged();
        }
    }

    /** The uploaded images' ids, which the submit sends for the item's images. */
    public void setDentryIds(String symbol, List<String> dentryIds) {
        DisplayModel row = imageRow(symbol);
        if (row != null) {
            // No refresh here: the ids are not shown, only stored on the row for the submit.
            row.setDentryIds(dentryIds);
        }
    }

    /** The picked images of each image item, or null when there are none. */
    public SerializableMap getImages() {
        HashMap<String, ArrayList<String>> images = new HashMap<>();
        // Only image rows with at least one path count; rows with none leave their symbol out of
        // the map.
        for (DisplayModel model : mDisplayModels) {
            if (model.getDisplayType() == DisplayModel.TYPE_IMAGE && model.getFilePath() != null
                    && !model.getFilePath().isEmpty()) {
                // Each list is copied, so later edits to a row's paths don't change the saved map.
                images.put(model.getItem().getSymbol(), new ArrayList<>(model.getFilePath()));
            }
        }
        return images.isEmpty() ? null : new SerializableMap(images);
    }

    @Override
    public int getItemViewType(int position) {
        return mDisplayModels.get(position).getDisplayType();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Types other than the four listed, such as a title row, get a VHTitle.
        switch (viewType) {
            case DisplayModel.TYPE_SINGLE_CHOICE:
                return new VHSingleCheck((CheckedTextView) inflater.inflate(R.layout.userfeedback_item_check, parent, false));
            case DisplayModel.TYPE_MULTI_CHOICE:
                return new VHMultiCheck((CheckedTextView) inflater.inflate(R.layout.userfeedback_item_check, parent, false));
            case DisplayModel.TYPE_INPUT:
                return new VHEditText((EditText) inflater.inflate(R.layout.userfeedback_item_input, parent, false));
            case DisplayModel.TYPE_IMAGE:
                return new VHImage(inflater.inflate(R.layout.userfeedback_item_image, parent, false), mOperatorImageListener);
            default:
                return new VHTitle((TextView) inflater.inflate(R.layout.userfeedback_item_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Holders are reused for other rows, so the previous row's state is cleared before the new
        // row is bound.
        holder.reset();
        holder.setData(mDisplayModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mDisplayModels.size();
    }
}
