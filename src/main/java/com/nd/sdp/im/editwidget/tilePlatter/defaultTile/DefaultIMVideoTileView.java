/*
 * Draws a video tile as a thumbnail with a mask image on top. Clicks on the thumbnail, the mask or
 * the whole view all go to the attached tile. initData shows the local thumbnail if the file
 * exists; otherwise it downloads the preview and tries again when the download completes. It
 * relies on mTile being a BaseIndividualThumbTile, which getTile casts to, and on the tile being
 * attached before initData.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIndividualThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIgnoreThumbProgressView;
import com.nd.sdp.im.editwidget.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DefaultIMVideoTileView extends BaseIgnoreThumbProgressView implements View.OnClickListener {

    protected ImageView mThumb;
    protected  ImageView mMask;

    public DefaultIMVideoTileView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_video_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = (ImageView) findViewById(R.id.iv_video_thumb);
        mMask = (ImageView) findViewById(R.id.iv_video_mask);
    }

    @Override
    public void initData()
    {
        super.initData();
        // Takes the editable state from the tile when the view is bound.
        setEditable(getTile().isEditable());
        // Downloads only when no local thumbnail could be shown.
        if (!displayThumb())
        {
            downloadThumb();
        }
    }

    /**
     * 展示图片
     */
    protected boolean displayThumb() {
        boolean bSuccess = false;
        // getThumbFilePath returns "" when there is no tile or no thumb file, and this check turns
        // that into a false result without touching the disk.
        if (!TextUtils.isEmpty(getThumbFilePath())) {
            File fThumb = new File(getThumbFilePath());
            if (fThumb.exists()) {
                // The image loader needs a URI, so the absolute path is wrapped in the file
                // scheme.
                String uri = ImageDownloader.Scheme.FILE.wrap(fThumb.getAbsolutePath());
                ImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                bSuccess = true;
            }
        }
        return bSuccess;
    }

    private BaseIndividualThumbTile getTile()
    {
        return (BaseIndividualThumbTile)mTile;
    }

    /**
     * 无缩略图数据下载
     */
    protected void downloadThumb()
    {
        // Without a thumb file there is nothing to download, so the thumbnail stays empty.
        if (getTile().getThumbFile() != null)
        {
            getTile().getPreviewDownloadObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DownloadProgress>() {
                @Override
                public void onCompleted() {
                    // Shows the thumbnail again from disk once the preview has been saved.
                    // Per-chunk progress is ignored.
                    displayThumb();
                }

                @Override
                public void onError(Throwable e) {
                    // The error is logged with the thumbnail's dentry ID and the thumbnail stays
                    // empty.
                    Log.e("platter", "down image thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                }

                @Override
                public void onNext(DownloadProgress pDownloadProgress) {

                }
            });
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mThumb.setOnClickListener(this);
        mMask.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * 获取缩略图控件
     */
    public ImageView getThumbView() {
        return mThumb;
    }

    @Override
    public void onClick(View pView) {
        if (mTile != null) {
            mTile.onClick(pView);
        }
    }

    protected String getThumbFilePath() {
        // Returns "" when the tile or its thumb file is missing, so callers can test for emptiness
        // instead of null.
        return (null == getTile()) ? "" : (null == getTile().getThumbFile()) ? "" : getTile().getThumbFile().getPath();
    }

    /**
     * 获取对应原图地址
     */
    protected String getRawImageFilePath() {
        // Returns "" when no tile is attached; otherwise it returns the tile's raw file path.
        return (null == getTile()) ? "" : getTile().getPath();
    }
}
