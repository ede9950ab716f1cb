/*
 * Shows an image tile's picture. It first tries a local thumbnail file, then the local full image,
 * and otherwise shows a default drawable while the thumbnail is fetched in the background.
 * initData runs after setData binds the tile, so getTile can read both paths. Each display helper
 * hands a file URI to the image loader for mThumb and reports whether the file existed. When the
 * fetch completes, the thumbnail is tried again on the main thread; on error the default drawable
 * is set. Taps on the picture or on the whole view are forwarded to the bound tile.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseIMImageTileView extends DefaultImageTileView implements View.OnClickListener {


    public BaseIMImageTileView(Context context) {
        super(context);
    }

    @Override
    public void setData(@NonNull BaseTile tile) {
        super.setData(tile);
        // The check follows super.setData, so it runs only after initData and initEvent have
        // already executed.
        if (!(tile instanceof BaseThumbTile)) {
            throw new IllegalArgumentException("");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Syncs the delete button and the progress overlay with the tile's editable flag through
        // the inherited setEditable chain.
        setEditable(getTile().isEditable());
        // Short-circuit order: if the thumbnail file exists, the raw image is never checked, and
        // the download starts only when neither local file exists.
        if (!displayThumb() && !displayRaw()) {
            mThumb.setImageResource(getDefaultImageResID());
            // Does nothing when the tile has no thumb file, so the default drawable stays.
            downloadThumb();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mThumb.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Throws ClassCastException if the bound tile is not a BaseThumbTile, and returns null before
     * setData.
     */
    private BaseThumbTile getTile() {
        return (BaseThumbTile) mTile;
    }

    /**
     * Returns true when the path is non-empty and the file exists, after handing its URI to the
     * loader. Otherwise mThumb is left untouched and the result is false.
     */
    protected boolean displayThumb() {
        boolean result = false;
        if (!TextUtils.isEmpty(getThumbFilePath())) {
            File file = new File(getThumbFilePath());
            if (file.exists()) {
                // Wraps the absolute path in the loader's file scheme so it is loaded from local
                // storage.
                String uri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                ImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                result = true;
            }
        }
        return result;
    }

    /**
     * Same test as displayThumb but for the full image path, drawing into the same mThumb view.
     */
    protected boolean displayRaw() {
        boolean result = false;
        if (!TextUtils.isEmpty(getRawImageFilePath())) {
            File file = new File(getRawImageFilePath());
            if (file.exists()) {
                String uri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                ImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                result = true;
            }
        }
        return result;
    }

    protected void downloadThumb() {
        if (getTile().getThumbFile() != null) {
            // Fetches on the io scheduler and delivers callbacks on the main thread, because they
            // touch mThumb. Progress events are ignored.
            getTile().getPreviewDownloadObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadProgress>() {
                        @Override
                        public void onCompleted() {
                            // Re-reads the thumb path. If the file is still absent, the default
                            // drawable set in initData stays.
                            displayThumb();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // getThumbFile was non-null when the download began, which is what
                            // allows the dentry ID to be read here.
                            Log.e("platter", "down image thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                            mThumb.setImageResource(getDefaultImageResID());
                        }

                        @Override
                        public void onNext(DownloadProgress downloadProgress) {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Passes this view rather than v, so the tile gets the tile view whether the picture or
        // the background was tapped.
        if (mTile != null) {
            mTile.onClick(this);
        }
    }

    /**
     * Subclasses override this to change the placeholder used before and after a failed download.
     */
    protected int getDefaultImageResID() {
        return R.drawable.editwidget_thumb_image_default;
    }

    protected String getThumbFilePath() {
        // Returns an empty string, never null, when no tile or thumb file is bound; the display
        // helpers treat empty as missing.
        return getTile() == null || getTile().getThumbFile() == null ? "" : getTile().getThumbFile().getPath();
    }

    protected String getRawImageFilePath() {
        return getTile() == null ? "" : getTile().getPath();
    }
}
