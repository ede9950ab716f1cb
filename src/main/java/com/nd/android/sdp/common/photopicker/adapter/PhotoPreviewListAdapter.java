/*
 * Shows the chosen photos and videos as thumbnails, each with a close button that reports its
 * photo to a listener. The adapter works on its own copy of the given list, so outside changes
 * appear only after resetData replaces the copy and redraws every row. Thumbnails load through
 * Glide from MediaStore content URIs built from ids. A file-path tag on each image view skips the
 * reload when a row is rebound to the same file. Illegal-argument and null-pointer errors during
 * binding are logged rather than thrown.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示可删除的已选照片列表
 */
public class PhotoPreviewListAdapter extends RecyclerView.Adapter<PhotoPreviewListAdapter.PreviewViewHolder> {
     /**
      * Holds the row's views, found once when the row is inflated.
      */
     public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivClose;
        private ImageView ivPlaceholder;
        private ImageView videoIcon;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_preview_photo);
            ivClose = (ImageView) itemView.findViewById(R.id.item_preview_close);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
        }
    }


    private static final String TAG = "PhotoPreviewListAdapter";

    /**
     * A private copy made at construction and on resetData. Removing a photo elsewhere does not
     * change it.
     */
    private List<Photo> mPhotoList;
    private Context mContext;
    private OnPreviewCloseListener mCloseListener;

    public PhotoPreviewListAdapter(Context context, List<Photo> photoList) {
        this.mContext = context;
        // Copying means later edits to the caller's list are not seen here. A null argument fails
        // in the ArrayList constructor.
        this.mPhotoList = new ArrayList<>(photoList);
    }

    /**
     * Replaces the whole copy and refreshes all rows at once, so there are no per-item animations.
     */
    public void resetData(List<Photo> photos) {
        this.mPhotoList = new ArrayList<>(photos);
        notifyDataSetChanged();
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.picker_item_photo_preview, parent, false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        try {
            final Photo photo = mPhotoList.get(position);
            if (photo != null) {
                // Reloads only when the tag is missing or holds a different path, which avoids
                // restarting the load for a rebound row.
                if (holder.ivPhoto.getTag(R.id.item_preview_photo) == null || !holder.ivPhoto.getTag(R.id.item_preview_photo).equals(Scheme.FILE.wrap(photo.getPath()))) {
                    String url;
                    if (photo.isVideo()) {
                    	holder.videoIcon.setVisibility(View.VISIBLE);
                        url = "content://media/external/video/media/" + photo.getId();
                    } else {
                    	holder.videoIcon.setVisibility(View.GONE);
                    	url = "content://media/external/images/media/" + photo.getId();
                    }
                    Glide.with(mContext)
                            .load(url)
                            .asBitmap()
                            .placeholder(R.drawable.general_picture_normal)
                            .into(holder.ivPhoto);
                    // Stored with the same file-scheme wrapping used in the comparison above.
                    holder.ivPhoto.setTag(R.id.item_preview_photo, Scheme.FILE.wrap(photo.getPath()));
                }
                // Set on every bind, even when the image is not reloaded, so a close click always
                // reports the photo currently bound to this holder. The listener field is read at
                // click time, so a listener set after binding still receives clicks.
                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mCloseListener != null) {
                            mCloseListener.onClose(photo);
                        }
                    }
                });
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // The row is left as it was, and binding continues for the other rows.
            Log.e(TAG, "onBindViewHolder: " + e.getMessage());
        }
    }

    public void setCloseListener(OnPreviewCloseListener listener) {
        this.mCloseListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mPhotoList == null ? 0 : mPhotoList.size();
    }
}
