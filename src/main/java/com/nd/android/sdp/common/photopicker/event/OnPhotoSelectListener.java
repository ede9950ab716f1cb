/*
 * Toggles a photo's selection in a PhotoGridAdapter when its grid cell is tapped. If the photo is
 * already in the adapter's selected list, it is removed. Otherwise the adapter records the
 * position and tries to select it. Rejections come back as exceptions and are shown as toasts, and
 * only a change that went through refreshes the cell.
 */
package com.nd.android.sdp.common.photopicker.event;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.sdp.imapp.fix.Hack;

import java.io.FileNotFoundException;

public class OnPhotoSelectListener {

    private PhotoGridAdapter mAdapter;

    public OnPhotoSelectListener(PhotoGridAdapter adapter) {
        this.mAdapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onPhotoSelect(final View v, final Photo photo,final int position) {

        boolean refreshData = true;
        // 已经选择过该图片
        if (mAdapter.getSelectedPhotos() != null && mAdapter.getSelectedPhotos().contains(photo)) {
            mAdapter.removePhoto(photo);
        } else {
            // 选择
            Context context = v.getContext();
            try {
                // The index is stored before selectPhoto runs, so it is already set when
                // selectPhoto throws.
                mAdapter.setSelectIndex(position);
                mAdapter.selectPhoto(photo);
            } catch (FileTooBigException e) {
                // Each rejection clears refreshData so the cell keeps its current look. The two
                // over-count messages show the adapter's limit.
                Toast.makeText(context, context.getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                refreshData = false;

            } catch (OverRangeException e) {
                Toast.makeText(context, context.getString(R.string.picker_over_max_count_tips,
                        mAdapter.getChoosePhotoCount()), Toast.LENGTH_LONG).show();
                refreshData = false;
            } catch (VideoOverRangeException e) {
                Toast.makeText(context, context.getString(R.string.picker_video_over_max_count_tips,
                        mAdapter.getVideoMaxCount()), Toast.LENGTH_LONG).show();
                refreshData = false;
            } catch (FileNotFoundException e) {
                // A missing file gets a short toast, while the other rejections get a long one.
                Toast.makeText(context, context.getString(R.string.picker_file_not_exist), Toast.LENGTH_SHORT).show();
                refreshData = false;
            }
        }
        // Reached after a removal or a successful select. Only the tapped row is refreshed, not
        // the whole grid.
        if (refreshData) {
            mAdapter.notifyItemChanged(position);
        }

    }
}
