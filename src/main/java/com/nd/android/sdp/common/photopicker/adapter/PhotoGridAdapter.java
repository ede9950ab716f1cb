/*
 * Grid adapter that can put a camera cell at position 0 ahead of the inherited photo list, which
 * shifts every photo's adapter position by one. Creating and binding rows is handed off by view
 * type: the camera cell goes to the external binder and photo cells go to the PhotoTypeBinder.
 * Both binders must be set before the grid binds rows of their type. Changes to the camera flag
 * are forwarded to the photo binder so that it reports the same state.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.view.ViewGroup;

import com.nd.android.sdp.common.photopicker.entity.Photo;

import java.util.List;

/**
 * 用于显示照片的网格列表
 */
public class PhotoGridAdapter extends SelectableAdapter<PhotoViewHolder> {
    private static final int TYPE_PHOTO = 100;
    private static final int TYPE_CAMERA = 101;
    private PhotoTypeBinder mPhotoBinder;
    private IExtItemBinder mExtItemBinder;
    /**
     * Only stored and returned in this class. Nothing here reads it.
     */
    private int mSelectIndex;

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera cell, and only while showCamera() is true.
        return position == 0 && showCamera() ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IExtItemBinder binder = getItemBinder(viewType);
        return binder.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        IExtItemBinder binder = getItemBinder(viewType);
        binder.onBindViewHolder(holder, getPhoto(position));
    }

    private Photo getPhoto(int position) {
        // Maps an adapter position to a list index. With the camera shown, position 3 reads
        // mPhotos.get(2), and position 0 yields null for the external binder.
        return showCamera() ? (position == 0 ? null : mPhotos.get(position - 1)) : mPhotos.get(position);
    }

    @Override
    public int getItemCount() {
        return showCamera() ? mPhotos.size() + 1 : mPhotos.size();
    }

    public void addPhotos(List<Photo> photoList) {
        int startIndex = mPhotos.size();
        mPhotos.addAll(photoList);
        // Example: with 10 photos and the camera shown, adding 5 sets startIndex to 10, so the
        // insertion is announced at adapter position 11 with a count of 5.
        notifyItemRangeInserted(showCamera() ? startIndex + 1 : startIndex, mPhotos.size() - startIndex);
    }

    public void addPhoto(int index, Photo photo) {
        mPhotos.add(index, photo);
        // The list index is shifted by one for the camera cell only in the notification, not in
        // the list itself.
        notifyItemInserted(showCamera() ? index + 1 : index);
    }

    public void setSelectIndex(int selectIndex) {
        this.mSelectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setExtItemBinder(IExtItemBinder extItemBinder) {
        mExtItemBinder = extItemBinder;
    }

    private IExtItemBinder getItemBinder(int viewType) {
        // Every view type other than the camera goes to the photo binder.
        return viewType == TYPE_CAMERA ? mExtItemBinder : mPhotoBinder;
    }

    public void setPhotoTypeBinder(PhotoTypeBinder binder) {
        mPhotoBinder = binder;
    }

    @Override
    public void setShowCamera(boolean show) {
        super.setShowCamera(show);
        if (mPhotoBinder != null) {
            mPhotoBinder.setShowCamera(show);
        }
    }
}
