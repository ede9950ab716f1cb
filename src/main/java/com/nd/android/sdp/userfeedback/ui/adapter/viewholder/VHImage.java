/*
 * Shows a model's attached image paths in a grid. The constructor puts a new FeedBackImageAdapter,
 * wired to the caller's image listener, into the item view. setData passes the adapter the item's
 * symbol and path list, and reset gives it an empty list.
 */
package com.nd.android.sdp.userfeedback.ui.adapter.viewholder;

import android.view.View;
import android.widget.GridView;

import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.android.sdp.userfeedback.ui.adapter.FeedBackImageAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class VHImage extends VH {

    private GridView mGridView;

    private FeedBackImageAdapter mImageAdapter;


    public VHImage(View itemView, FeedBackImageAdapter.OperatorImageListener pListener) {
        super(itemView);
        // itemView must be a GridView, because the following setAdapter call dereferences
        // mGridView.
        if(itemView instanceof GridView) {
            mGridView = (GridView) itemView;
        }
        mImageAdapter = new FeedBackImageAdapter();
        mImageAdapter.setOperatorImageListener(pListener);
        mGridView.setAdapter(mImageAdapter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reset() {
        mImageAdapter.setData(new ArrayList<String>());
    }

    @Override
    public void setData(DisplayModel pDisplayModel) {
        List<String> fileList = pDisplayModel.getFilePath();
        // A model without paths is shown as an empty grid instead of passing null to the adapter.
        if(fileList == null) {
            fileList = new ArrayList<>();
        }
        mImageAdapter.setSymbol(pDisplayModel.getItem().getSymbol());
        mImageAdapter.setData(fileList);
    }

}
