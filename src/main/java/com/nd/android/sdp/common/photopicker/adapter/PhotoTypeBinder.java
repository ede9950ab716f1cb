/*
 * Creates and fills the photo cells of the picker grid. For each cell it loads the thumbnail, then
 * shows either the selection check box or, for items that cannot be selected, a cover image, and
 * finally wires the clicks. Selection state comes from the shared selected list passed in, so
 * whoever changes that list must rebind the cell to refresh its check. Image clicks go to the
 * photo click listener with the grid position and the camera flag, and check-box clicks go to the
 * select listener with the item and the position. The grid adapter keeps the camera flag in step
 * through setShowCamera.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoSelectListener;
import com.nd.android.sdp.common.photopicker.utils.RxUtils;

import java.util.List;

import rx.functions.Action1;

public class PhotoTypeBinder implements IExtItemBinder<Photo, PhotoTypeBinder.ViewHolder> {
    /**
     * The caller's list, shared by reference. When it is null, every item binds as unselected.
     */
    private List<Photo> mSelectedPhotoList;
    private OnPhotoClickListener mPhotoClickListener;
    private OnPhotoSelectListener mPhotoSelectListener;

    /**
     * Boxed, and passed unchanged to the click listener, so it holds whatever the constructor or
     * setter received, including null.
     */
    private Boolean mShowCamera;


    public PhotoTypeBinder(List<Photo> selectedPhotoList, OnPhotoSelectListener photoSelectListener, Boolean showCamera) {
        mSelectedPhotoList = selectedPhotoList;
        mPhotoSelectListener = photoSelectListener;
        this.mShowCamera = showCamera;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.picker_item_choose_photo, container, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder photoViewHolder, final Photo item) {
        Context context = photoViewHolder.itemView.getContext();

        // Reset on every bind because holders are recycled across items.
        photoViewHolder.ivPhoto.setBackgroundColor(context.getResources().getColor(R.color.picker_transparent));

        // Same path-tag check as the other adapters, so rebinding a cell to the same file does not
        // reload it.
        if (photoViewHolder.ivPhoto.getTag(R.id.iv_photo) == null || !photoViewHolder.ivPhoto.getTag(R.id.iv_photo).equals(
                Scheme.FILE.wrap(item.getPath()))) {
            String url;
            if (item.isVideo()) {
            	photoViewHolder.videoIcon.setVisibility(View.VISIBLE);
                url = "content://media/external/video/media/" + item.getId();
            } else {
            	photoViewHolder.videoIcon.setVisibility(View.GONE);
            	url = "content://media/external/images/media/" + item.getId();
            }
            displayImage(photoViewHolder,url);
            photoViewHolder.ivPhoto.setTag(R.id.iv_photo, Scheme.FILE.wrap(item.getPath()));
        }

        // contains relies on Photo's equals to match the item against the shared list.
        boolean isSelected = mSelectedPhotoList != null && mSelectedPhotoList.contains(item);
        // An item that cannot be selected hides the check box and shows the cover image. Otherwise
        // both the check box and its background mirror the selection.
        if (item.isCannotSelect()) {
            photoViewHolder.vSelected.setVisibility(View.GONE);
            photoViewHolder.ivPhotoBg.setVisibility(View.VISIBLE);
        } else {
            photoViewHolder.ivPhotoBg.setVisibility(View.GONE);
            photoViewHolder.vSelected.setVisibility(View.VISIBLE);
            photoViewHolder.checkBoxBg.setSelected(isSelected);
            photoViewHolder.vSelected.setChecked(isSelected);
        }

        // Both handlers read the position when clicked.
        // A new click subscription is made on every bind of this holder.
        RxUtils.getClickObservable(photoViewHolder.ivPhoto).subscribe(new Action1<View>() {
            @Override
            public void call(View v) {
                if (mPhotoClickListener != null) {
                    // The position is the grid position, which counts the camera cell when it is
                    // shown, so the flag is passed along with it.
                    mPhotoClickListener.onClick(v, photoViewHolder.getAdapterPosition(), mShowCamera);
                }
            }
        });

        // setOnClickListener replaces the previous listener, so only the item from the latest bind
        // is reported.
        photoViewHolder.vSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPhotoSelectListener != null) {
                    mPhotoSelectListener.onPhotoSelect(v, item, photoViewHolder.getAdapterPosition());
                }
            }
        });
    }

    private void displayImage(ViewHolder holder, String url) {
        // Uses the cell's own context, since the binder holds none.
        Glide.with(holder.itemView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.general_picture_normal)
                .into(holder.ivPhoto);
    }

    /**
     * Called by the grid adapter so that later clicks report the current camera state.
     */
    public void setShowCamera(Boolean showCamera) {
        mShowCamera = showCamera;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        mPhotoClickListener = photoClickListener;
    }

    /**
     * Public so the grid and its listeners can reach ivPhoto; the other views stay
     * package-visible.
     */
    public static class ViewHolder extends PhotoViewHolder {
        public ImageView ivPhoto;
        CheckBox vSelected;
        ImageView ivPhotoBg;
        View checkBoxBg;
        ImageView ivPlaceholder;
        ImageView videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = (CheckBox) itemView.findViewById(R.id.v_selected);
            ivPhotoBg = (ImageView) itemView.findViewById(R.id.photo_bg);
            checkBoxBg = itemView.findViewById(R.id.checkbox_bg);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
        }
    }
}
