/*
 * Grid adapter that shows a list of image file paths as photo cells, each with a delete button,
 * plus a trailing add cell while fewer than nine are shown. Every tap is reported to one
 * OperatorImageListener together with the symbol set through setSymbol, so the listener knows
 * which form item the images belong to. setData replaces the paths and redraws the grid.
 */
package com.nd.android.sdp.userfeedback.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.ui.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for one image item of the form, and the cell that adds more (up to nine).
 */
public class FeedBackImageAdapter extends BaseAdapter {
    /**
     * Cap on the paths shown with an add cell; at this count or more, getCount leaves the add cell
     * out.
     */
    private static final int MAX_IMAGES = 9;

    /** What the user does with the item's images. */
    public interface OperatorImageListener {
        void showBigImage(String symbol, String uri);

        void deleteImage(String symbol, String uri);

        void addImage(String symbol);
    }

    private List<String> mPaths = new ArrayList<>();
    private String mSymbol;
    private OperatorImageListener mListener;

    public void setOperatorImageListener(OperatorImageListener listener) {
        mListener = listener;
    }

    public void setSymbol(String symbol) {
        mSymbol = symbol;
    }

    public void setData(List<String> paths) {
        mPaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 paths give 4 cells, the fourth being the add cell; 9 paths give 9 cells and
        // no add cell.
        return mPaths.size() < MAX_IMAGES ? mPaths.size() + 1 : mPaths.size();
    }

    @Override
    public String getItem(int position) {
        // Positions past the last path answer null, which getView takes as the add cell.
        return position < mPaths.size() ? mPaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.userfeedback_item_photo, parent, false);
        ImageView photo = (ImageView) cell.findViewById(R.id.iv_photo);
        View delete = cell.findViewById(R.id.iv_photo_delete);
        final String path = getItem(position);
        // A null path means the add cell: its delete button is hidden and a tap asks the listener
        // to add an image.
        if (path == null) {
            photo.setImageResource(R.drawable.userfeedback_add_photo);
            delete.setVisibility(View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if (mListener != null) {
                        mListener.addImage(mSymbol);
                    }
                }
            });
            return cell;
        }
        // the big image viewer finds the cell's image by its file uri
        photo.setTag(ImageUtil.LOCAL_FILE_PREFIX + path);
        // The path is captured final, so each cell's click handlers report the path that cell
        // shows.
        ImageUtil.displayFromSDCard(parent.getContext(), path, photo);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.showBigImage(mSymbol, path);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteImage(mSymbol, path);
                }
            }
        });
        return cell;
    }
}
