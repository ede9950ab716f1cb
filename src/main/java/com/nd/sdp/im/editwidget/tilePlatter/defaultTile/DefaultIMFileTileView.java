/*
 * Draws a file tile as a square type icon, a file name and a small status badge. The badge shows
 * whether the tile's local path already exists on disk. initView sizes the icon from the screen
 * width. initData loads the icon from the subclass's URI and MIME type, then sets the badge, and a
 * finished download refreshes the badge. The badge reads the path through a cast of mTile to
 * DefaultIMFileTile, so the view must be attached to such a tile before initData runs.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseTransmitProgressView;

import java.io.File;

public abstract class DefaultIMFileTileView extends BaseTransmitProgressView implements View.OnClickListener {
    //方形预览图
    protected ImageView iv_file_icon;
    //文件名
    protected TextView tv_file_name;
    //展示内容部分
    protected View rl_content;
    //用于加载下载情况icon的VIEWStub
    protected ViewStub vs_file_status;
    protected ImageView iv_file_status;

    public DefaultIMFileTileView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_normal_item_view;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_content = findViewById(R.id.rl_content);
        vs_file_status = (ViewStub) findViewById(R.id.vs_file_status);
        // The stub is inflated straight away, so iv_file_status always exists when initIcon or
        // onDownloadCompleted uses it.
        iv_file_status = (ImageView) vs_file_status.inflate();
        iv_file_icon = (ImageView) findViewById(R.id.iv_file_icon);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        // 按屏幕宽度直接设置图标宽高
        int nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Scales a 150 px icon from a 1080 px wide design. The multiplication comes before the
        // integer division, so a 720 px screen gives 720*150/1080 = 100 px.
        int nIconSize = nScreenWidth * 150 / 1080;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_file_icon.getLayoutParams();
        // Without existing params the icon gets new square params centred horizontally. Otherwise
        // only the width and height of the layout's own params change.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(nIconSize, nIconSize);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            lp.height = nIconSize;
            lp.width = nIconSize;
        }
        iv_file_icon.setLayoutParams(lp);
        iv_file_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The whole tile view is clickable, so onClick receives this view.
        setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initIcon();
    }

    @Override
    public void onDownloadCompleted() {
        super.onDownloadCompleted();
        // Called after the base handling, so the badge changes to finished once the file is on
        // disk.
        showDownloadStatusIcon();
    }

    /**
     * 展示文件缩略ICON
     */
    protected void initIcon() {
        String strFileUri = getIconUri();
        FileIconManager.INSTANCE.setFileIcon(this.getContext(), strFileUri,
                getMime(), iv_file_icon);
        // The badge is set at the end so a file that is already on disk shows as finished from the
        // first bind.
        showDownloadStatusIcon();
    }

    protected abstract String getIconUri();

    protected abstract String getMime();

    /**
     * 根据源文件对应文件是否存在，展示下载情况icon
     */
    protected void showDownloadStatusIcon() {
        // new File throws if getPath() returns null, so the tile must have a resolved local path
        // by this point.
        String strLocalPath = ((DefaultIMFileTile) mTile).getPath();
        File file = new File(strLocalPath);
        if (file.exists()) {
            iv_file_status
                    .setImageResource(R.drawable.editwidget_icon_attachment_finish);
        } else {
            iv_file_status
                    .setImageResource(R.drawable.editwidget_icon_attachment_download);
        }
    }

    @Override
    public void onClick(View pView) {
        if (mTile != null) {
            // Passes the clicked view on, and the tile decides between opening the file and
            // downloading it.
            mTile.onClick(pView);
        }
    }
}
