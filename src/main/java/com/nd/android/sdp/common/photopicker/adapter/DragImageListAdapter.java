/*
 * Shows the chosen photos and videos in a list, each with its sort number and a thumbnail loaded
 * through Glide from a MediaStore content URI built from the item id. The adapter keeps the
 * caller's list reference rather than a copy, so changes to that list show up once the caller
 * notifies the adapter. Each bound image view is tagged with the item's file-scheme path, which
 * lets a rebind to the same file skip the reload. Item ids are the positions themselves.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoWithPosition;

import java.util.List;

/**
 * 用于显示可拖动的已选照片列表
 */
public class DragImageListAdapter extends RecyclerView.Adapter<DragImageListAdapter.ViewHolder> {
	
    /**
     * The caller's own list, not a copy. A null list gives zero rows, and null entries are left
     * unbound.
     */
    private List<PhotoWithPosition> mPhotoList;
    private Context mContext;

    public DragImageListAdapter(Context context, List<PhotoWithPosition> photoList) {
        mContext = context;
        this.mPhotoList = photoList;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.picker_item_drag_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotoWithPosition photoWithPosition = mPhotoList.get(position);
        if (photoWithPosition != null) {
            Photo photo = photoWithPosition.photo;
            // Shows the position value stored in the entry, which is not the adapter position, as
            // the sort number.
            holder.sortSequence.setText(String.valueOf(photoWithPosition.position));
            // 使用Tag进行判断，防止照片的重复加载
            if (holder.ivPhoto.getTag(R.id.item_drag_photo) == null || !holder.ivPhoto.getTag(R.id.item_drag_photo)
                    .equals(Scheme.FILE.wrap(photo.getPath()))) {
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

                // The tag is set with the same file-scheme wrapping used in the check above, so
                // the next bind of this holder to the same path matches and skips loading.
                holder.ivPhoto.setTag(R.id.item_drag_photo, Scheme.FILE.wrap(photo.getPath()));
            }
        }
    }
        
    @Override
    public long getItemId(int position) {
        // Returns the slot index, so an id follows the row's place and not the photo in it.
        return position;
    }
    
    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivPlaceholder;
        private ImageView videoIcon;
        private TextView sortSequence;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_drag_photo);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
            sortSequence = (TextView) itemView.findViewById(R.id.item_sort_sequence);
        }
    }
}
