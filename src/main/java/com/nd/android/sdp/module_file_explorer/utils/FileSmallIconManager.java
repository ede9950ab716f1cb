/*
 * Maps a file name to a small icon resource by asking a fixed list of icon strategies in turn,
 * falling back to the unknown-file icon.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.DocSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExcelSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExtSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.MusicSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PPTSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PicSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.TextSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.VideoSmallStragedy;

import java.util.Arrays;
import java.util.List;

/**
 * The small list icons of file types, by the same rules as FileIconManager's.
 */
public enum FileSmallIconManager {
    INSTANCE;

    /**
     * The order matters: the first strategy that returns a positive resource id wins, so earlier
     * entries take precedence when two of them handle the same extension.
     */
    private final List<IconStragedy> mIconStragedies = Arrays.asList(new ExtSmallStragedy(), new PicSmallStragedy(),
            new ExcelSmallStragedy(), new PPTSmallStragedy(), new MusicSmallStragedy(), new DocSmallStragedy(),
            new VideoSmallStragedy(), new TextSmallStragedy());

    public int getIconByFileName(Context pContext, String pFileName) {
        // The extension arrives lower-case and without its dot, so "Report.PDF" gives "pdf"; a
        // name without an extension gives "", which skips the strategies entirely.
        String ext = FileUtil.fileExtWithoutDot(pFileName);
        if (!TextUtils.isEmpty(ext)) {
            for (IconStragedy stragedy : mIconStragedies) {
                int icon = stragedy.getIcon(pContext, ext);
                // Zero or a negative value means this strategy does not handle the extension.
                if (icon > 0) {
                    return icon;
                }
            }
        }
        return R.drawable.clouddisk_icon_unknown;
    }
}
