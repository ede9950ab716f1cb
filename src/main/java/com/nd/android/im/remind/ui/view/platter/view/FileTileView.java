/*
 * File tile view for the alarm platter. It reads everything from the FileTile it displays: it
 * chooses an icon source, reports the MIME extension, sizes itself as a third-of-screen square and
 * shows the file name. The icon falls back to a remote preview only for pictures that are not on
 * disk.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.AbsListView;

import com.nd.android.im.remind.ui.view.platter.tile.FileTile;
import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.contentService.ContentService;
import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMFileTileView;
import com.nd.smartcan.content.CsManager;

import java.io.File;

public class FileTileView extends DefaultIMFileTileView {

    public FileTileView(Context context) {
        super(context);
    }

    @Override
    protected String getIconUri() {
        String pLocalPath = ((FileTile) mTile).getPath();
        File file = new File(pLocalPath);
        FileCategoryHelper.FileCategory category = getFileCategory(pLocalPath);
        // A missing picture is shown from its dentry download URL at the 160 size; any other
        // missing file keeps its local path.
        if (!file.exists() && category == FileCategoryHelper.FileCategory.Picture) {
            pLocalPath = ContentService.instance.getDownloadPictureUrl(((FileTile) mTile).getDentryID(),
                    CsManager.CS_FILE_SIZE.SIZE_160);
        }
        return pLocalPath;
    }
    
    @Override
    protected String getMime() {
        return getMimeExtension();
    }
    
    private String getMimeExtension() {
        return ((FileTile)mTile).getMimeExtension();
    }
    
    private FileCategoryHelper.FileCategory getFileCategory(String pPath) {
        // A non-empty MIME extension decides the category; the path's extension is used only when
        // there is none.
        return !TextUtils.isEmpty(getMimeExtension()) ? FileCategoryHelper.getCategoryFromMime(getMimeExtension()) : FileCategoryHelper.getCategoryFromPath(pPath);
    }

    @Override
    protected void initViewSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With a screen 1080 pixels wide and 30 pixels of padding, this gives 1080 / 3 - 30 = 330,
        // used for both width and height.
        int width = dm.widthPixels / 3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        AbsListView.LayoutParams ps = (AbsListView.LayoutParams) getLayoutParams();
        if (ps == null) {
            ps = new AbsListView.LayoutParams(width, width);
        } else {
            ps.width = width;
            ps.height = width;
        }
        setLayoutParams(ps);
    }

    @Override
    public void initData() {
        super.initData();
        setEditable(mTile.isEditable());
        tv_file_name.setText(((FileTile) mTile).getContentFileName());
    }
}
