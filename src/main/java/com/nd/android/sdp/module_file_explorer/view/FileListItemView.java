/*
 * A list row that inflates its own layout and shows one FileExplorerInfo. It displays the name,
 * the modified time, an item count for folders, a size for files, and either a folder marker or a
 * selection checkbox. setData can be called again and again as rows are reused. When the new info
 * equals the one already shown, it keeps the current icon and only refreshes the text and
 * checkbox. File icons load asynchronously through FileIconManager. The subscription for that load
 * is kept so it can be cancelled before the next icon is set.
 */
package com.nd.android.sdp.module_file_explorer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;

public class FileListItemView extends LinearLayout {

    private ImageView ivSelect;
    private ImageView ivFileIcon;
    private TextView tvFileName;
    private TextView tvFileCount;
    private TextView tvFileSize;
    private TextView tvModifiedTime;
    private CheckBox cb_file_selected;

    private FileExplorerInfo mFileInfo;
    /**
     * Subscription for the async file-icon load currently attached to ivFileIcon, or null if no
     * load has started.
     */
    private Subscription mFileIconSub;

    public FileListItemView(Context context) {
        // Every constructor ends in initView, so the child views exist before setData is called.
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FileListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become direct children of this
        // LinearLayout. The findViewById calls below rely on those ids being in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.file_explorer_file_explorer_item, this, true);
        cb_file_selected = (CheckBox) findViewById(R.id.cb_file_selected);
        ivSelect = (ImageView) findViewById(R.id.ivSelect);
        ivFileIcon = (ImageView) findViewById(R.id.ivFileIcon);
        tvFileName = (TextView) findViewById(R.id.tvFileName);
        tvFileCount = (TextView) findViewById(R.id.tvFileCount);
        tvFileSize = (TextView) findViewById(R.id.tvFileSize);
        tvModifiedTime = (TextView) findViewById(R.id.tvModifiedTime);
    }

    public void setData(FileExplorerInfo fileInfo) {
        // A null argument leaves the previous content on screen unchanged.
        if (fileInfo == null) {
            return;
        }

        ivSelect.setVisibility(VISIBLE);

        boolean sameItem = false;
        // The comparison uses FileExplorerInfo.equals. On a match only the icon reload is skipped.
        // The name, count, size, time and checked state are still rewritten, so a selection change
        // shows without fetching the icon again.
        if (mFileInfo != null && mFileInfo.equals(fileInfo)) {
            sameItem = true;
        }
        mFileInfo = fileInfo;

        // Folders show ivSelect and hide the checkbox. Files do the reverse, with the checkbox set
        // from Selected.
        if (mFileInfo.IsDir) {
            if (!sameItem) {
                setFileIcon(true);
            }
            ivSelect.setVisibility(VISIBLE);
            cb_file_selected.setVisibility(GONE);
        } else {
            ivSelect.setVisibility(GONE);
            cb_file_selected.setVisibility(VISIBLE);
            cb_file_selected.setChecked(mFileInfo.Selected);
            if (!sameItem) {
                setFileIcon(false);
            }
        }

        tvFileName.setText(mFileInfo.fileName);
        // A folder with Count 3 shows "(3)". Files show an empty count, just as folders show an
        // empty size below.
        tvFileCount.setText(mFileInfo.IsDir ? "(" + mFileInfo.Count + ")" : "");
        tvModifiedTime.setText(FileExplorerUtil.formatDateString(getContext(), mFileInfo.ModifiedDate));
        tvFileSize.setText(mFileInfo.IsDir ? "" : FileExplorerUtil.convertStorage(mFileInfo.fileSize));
    }

    private void setFileIcon(boolean isFolder) {
        // Any earlier icon load is unsubscribed first. This happens even when the row now shows a
        // folder, whose icon is set synchronously.
        if (RxJavaUtils.isSubscribed(mFileIconSub)) {
            mFileIconSub.unsubscribe();
        }
        if (isFolder) {
            // A Count of 0 or less selects the empty-folder drawable.
            if (mFileInfo.Count > 0) {
                ivFileIcon.setImageResource(R.drawable.file_explorer_folder);
            } else {
                ivFileIcon.setImageResource(R.drawable.file_explorer_folder_empty);
            }
        } else {
            // The extension passed to the loader comes from filePath, not fileName.
            mFileIconSub = FileIconManager.INSTANCE.setFileIconAsync(getContext(), mFileInfo.filePath,
                    FileUtil.fileExtWithoutDot(mFileInfo.filePath), ivFileIcon);
        }
    }

}
