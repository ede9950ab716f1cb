/*
 * Keeps the photo list shown by a RecyclerView together with the user's selection, and enforces
 * the selection rules. selectPhoto checks in turn that the file exists, its size, the
 * single-choice case, the total cap and the video cap before adding to mSelectedPhotoList;
 * removePhoto and filterInvalidPhoto take photos out again. Changes made through selectPhoto and
 * removePhoto refresh the affected row through notifyItem and then call the OnItemCheckListener.
 * Selection lookups rely on Photo.equals, which compares ids only, and subclasses supply the view
 * holders and row binding.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.Selectable;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带有选中功能的RecyclerView
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Selectable {

    /**
     * 是否带有拍摄的功能
     */
    private boolean mHasCamera = true;

    /**
     * 最大可选择的照片数量
     */
    private int mMaxCount;

    /**
     * 选中照片的监听
     */
    private OnItemCheckListener mOnItemCheckListener = null;

    /**
     * 最大可选择视频数量
     * -1 无限制
     */
    private int mVideoMaxCount = -1;

    /**
     * 图片集合
     */
    final List<Photo> mPhotos = new ArrayList<>();

    /**
     * 已选择的图片
     */
    private final List<Photo> mSelectedPhotoList = new ArrayList<>();
    /**
     * Whether the original-size image was chosen; it is only stored and returned here and plays no
     * part in the selection rules.
     */
    private boolean isOriginal;

    SelectableAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否选择原图
     */
    public boolean isOriginal() {
        return isOriginal;
    }

    /**
     * 设置是否选择原图
     *
     * @param isOriginal
     */
    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * 设置选中状态的监听
     *
     * @param onItemCheckListener
     */
    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }

    /**
     * 判断这张照片是否已经被选择过
     *
     * @param photo
     * @return
     */
    @Override
    public boolean isSelected(Photo photo) {
        // Matches through Photo.equals, so any Photo with the same id counts as selected even if
        // its path differs.
        return mSelectedPhotoList.contains(photo);
    }

    /**
     * 获取全部照片
     *
     * @return
     */
    public List<Photo> getCurrentPhotos() {
        return mPhotos;
    }

    /**
     * Drops photos whose path is empty or whose file no longer exists, unselecting each one first.
     * Returns at once on an empty list, and refreshes the whole list once at the end only if
     * something was removed.
     */
    public void filterInvalidPhoto() {
        if (mPhotos.size() == 0) {
            return;
        }

        boolean isModify = false;
        String path;
        Iterator<Photo> photoIterator = mPhotos.iterator();
        while(photoIterator.hasNext()) {
            Photo photo = photoIterator.next();
            path = photo.getPath();
            if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
                isModify = true;
                // Unselect before removing from mPhotos: removePhoto refreshes the row through
                // notifyItem, which looks up the photo's index in mPhotos and would no longer find
                // it afterwards.
                removePhoto(photo);
                // Removing through the iterator lets the loop keep walking mPhotos without a
                // ConcurrentModificationException.
                photoIterator.remove();
            }
        }

        if (isModify) {
            notifyDataSetChanged();
        }
    }

    public int photoSize() {
        return getCurrentPhotos().size();
    }

    /**
     * 获得已选中的照片集合
     *
     * @return
     */
    @Override
    public List<Photo> getSelectedPhotos() {
        // This is the live selection list, not a copy, so changes a caller makes to it reach this
        // adapter directly.
        return mSelectedPhotoList;
    }

    /**
     * 添加已选择的照片
     *
     * @param list
     */
    public void addSelectedPhotos(List<Photo> list) {
        // Appends without checking for duplicates, the cap or the video cap, and fires the
        // listener once per non-null photo; the listener must already be set, as it is called
        // without a null check.
        for (Photo photo : list) {
            if (photo != null) {
                mSelectedPhotoList.add(photo);
                mOnItemCheckListener.OnItemCheck();
            }
        }
    }


    /**
     * 设置已选择的照片集合
     *
     * @param list
     */
    public void setSelectedPhotos(List<Photo> list) {
        // Replaces the selection; like addSelectedPhotos it skips nulls, ignores both caps and
        // calls the listener once per photo added, so an empty list clears the selection with no
        // callback.
        mSelectedPhotoList.clear();
        for (Photo photo : list) {
            if (photo != null) {
                mSelectedPhotoList.add(photo);
                mOnItemCheckListener.OnItemCheck();
            }
        }
    }

    /**
     * 留给外部或者内部调用的选中照片函数，检查是否已选择，检查是否超过最大值
     *
     * @param photo
     */
    public void selectPhoto(Photo photo) throws OverRangeException, FileTooBigException, VideoOverRangeException, FileNotFoundException {
        // The existence and size checks run before any change to the selection, so a throw here
        // leaves the selection as it was.
        File photoFile = new File(photo.getPath());
        if (!photoFile.exists()) {
            throw new FileNotFoundException("photo has not exists!");
        }

        //图片大小不能超过40M
        if (!photo.isVideo()) {
            // 40 MB is 41,943,040 bytes: an image of exactly that size passes, one byte more is
            // rejected.
            if (photoFile.length() > 1024 * 1024 * 40) {
                throw new FileTooBigException("file is too big");
            }
        } else {
            // 500 MB is 524,288,000 bytes, which still fits in an int.
            if (photoFile.length() > 1024 * 1024 * 500) {
                throw new FileTooBigException("file is too big");
            }
        }

        // 单选模式
        if (mMaxCount == 1 && mSelectedPhotoList.size() == 1) {
            // With mMaxCount 1 and one photo already picked, the old photo's row is refreshed and
            // it is dropped, so the new photo replaces it without the cap or video checks.
            Photo oldPhoto = mSelectedPhotoList.get(0);
            notifyItem(oldPhoto);
            mSelectedPhotoList.remove(0);
        } else if (mSelectedPhotoList.contains(photo)) {
            mSelectedPhotoList.remove(photo);
        } else {
            // With mMaxCount 9 and 9 already picked this throws and nothing is added.
            if (isMax()) {
                throw new OverRangeException("Over Maximum Range ");
            }

            //判断视频数量是否达到上限
            if (photo.isVideo() && mVideoMaxCount != -1) {
                // Counts videos already selected; with mVideoMaxCount 2 and two videos picked, a
                // third video throws while an image still passes.
                int videoSize = 0;
                for (Photo mPhoto : mSelectedPhotoList) {
                    if (mPhoto.isVideo()) {
                        videoSize++;
                    }
                }

                if (videoSize >= mVideoMaxCount) {
                    throw new VideoOverRangeException("Video Over Maximum Range");
                }
            }
        }

        // Every branch that did not throw reaches here: the photo is appended, its row is
        // refreshed and the listener is told.
        mSelectedPhotoList.add(photo);
        notifyItem(photo);
        mOnItemCheckListener.OnItemCheck();
    }

    /**
     * Turns a photo into its adapter position and refreshes that row: the mPhotos index, plus one
     * when mHasCamera is set. A photo at index 3 is position 4 with the camera cell and 3 without;
     * no refresh happens when the result is negative.
     */
    private void notifyItem(Photo oldPhoto) {
        int index = getCurrentPhotos().indexOf(oldPhoto);
        if (mHasCamera) {
            index = index + 1;
        }
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * 留给外部或者内部调用的删除照片函数
     *
     * @param photo
     */
    public void removePhoto(Photo photo) {
        // Only a currently selected photo is affected; otherwise there is no row refresh and no
        // listener call.
        if (mSelectedPhotoList.contains(photo)) {
            mSelectedPhotoList.remove(photo);
            notifyItem(photo);
            mOnItemCheckListener.OnItemCheck();
        }
    }

    /**
     * 获取已选择的数量
     *
     * @return
     */
    public int getChoosePhotoCount() {
        return mSelectedPhotoList.size();
    }

    /**
     * 设置最大可以选择的数量
     *
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    /**
     * 设置最大可以选择的视频数量
     *
     * @param videoMaxCount 可选择视频数量 -1为不限制
     */
    public void setVideoMaxCount(int videoMaxCount) {
        mVideoMaxCount = videoMaxCount;
    }

    public int getVideoMaxCount() {
        return mVideoMaxCount;
    }

    /**
     * Empties the displayed photos only; mSelectedPhotoList is kept. Unlike the selection methods,
     * this one tolerates a null listener.
     */
    public void clear() {
        mPhotos.clear();
        if (mOnItemCheckListener != null) {
            mOnItemCheckListener.OnItemCheck();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取最大可以选择的数量
     *
     * @return
     */
    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * 获取按钮的文字，有选中时附带已选数量
     *
     * @param context
     * @param resId
     * @return
     */
    public String getBtnText(Context context, @StringRes int resId) {
        // With 2 of 9 chosen, the resource string is followed by (2/9); with nothing chosen the
        // bare string is returned.
        String text = context.getResources().getString(resId);
        if (getChoosePhotoCount() != 0) {
            text = text + "(" + getChoosePhotoCount() + "/" + mMaxCount + ")";
        }
        return text;
    }

    public  String getPreviewBtnText(Context context) {
        return context.getResources().getString(R.string.picker_preview);
    }

    /**
     * 判断是否已经达到最大值
     *
     * @return
     */
    public boolean isMax() {
        // True only when the count equals mMaxCount exactly; with mMaxCount 0 it is already true
        // on an empty selection, so selectPhoto would throw on the first pick.
        return getChoosePhotoCount() == mMaxCount;
    }

    /**
     * 当前选择图片数量大于0
     * @return
     */
    public boolean isSendEnable() {
        return getChoosePhotoCount() > 0;
    }

    /**
     * Same test as isSelected, matching by id through Photo.equals.
     */
    public boolean isContains(Photo Photo) {
        return mSelectedPhotoList.contains(Photo);
    }

    /**
     * 设置是否带有拍照的功能
     */
    public void setShowCamera(boolean isClick) {
        // Controls the one-position shift notifyItem applies; it must match the row layout, or
        // refreshes land one row off.
        mHasCamera = isClick;
    }

    /**
     * 是否带有拍照的功能
     *
     * @return
     */
    public boolean showCamera() {
        return mHasCamera;
    }

}
