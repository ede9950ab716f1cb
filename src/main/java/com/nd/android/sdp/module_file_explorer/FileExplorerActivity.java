/*
 * Shows either the places to browse or the contents of one folder, and collects the files the user
 * checks. onCreate picks the mode by whether CUR_PATH was given. In folder mode, showFolder
 * refills the shared mFiles list that the adapter draws. onFileClick either goes into a folder or
 * toggles a check, and mSelected keeps checked paths across every folder visited. onBackPressed
 * climbs through parent folders until it reaches the starting one, then leaves. Results reach the
 * opener either from the done button or by passing on what a screen opened from here returns.
 */
package com.nd.android.sdp.module_file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.adapter.FMLocalFileAdapter;
import com.nd.android.sdp.module_file_explorer.adapter.FileListAdapter;
import com.nd.android.sdp.module_file_explorer.helper.FileSortHelper;
import com.nd.android.sdp.module_file_explorer.memory.FMMemoryFactory;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks files. Opened without a folder it lists the places to browse (phone, storage cards, this
 * app's files, the net disk); opened on a folder (CUR_PATH) it lists that folder, folders first,
 * goes into a tapped folder and back up to where it began, checks tapped files, and hands back the
 * checked files' paths (SELECTED_FILE_PATHS) to the screen that opened it.
 */
public class FileExplorerActivity extends AppCompatActivity {

    public static final String CUR_PATH = "CUR_PATH";
    public static final String SELECTED_FILE_PATHS = "SELECTED_FILE_PATHS";

    /**
     * Backs the folder adapter; showFolder replaces its contents in place, so the adapter, handed
     * this list once, sees each new folder.
     */
    private final List<FileExplorerInfo> mFiles = new ArrayList<>();
    /**
     * Checked paths from every folder visited; the done button returns it, and showFolder reads it
     * to restore each entry's check mark.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private final FileSortHelper mSortHelper = new FileSortHelper();
    /**
     * Null selects the places list; otherwise onBackPressed will not climb above this folder.
     */
    private String mRootPath;
    /**
     * Stays null in places mode, which makes back leave at once.
     */
    private String mCurPath;
    private FileListAdapter mAdapter;
    private TextView mPathText;
    private Button mDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explorer_activity_file_explorer);
        mPathText = (TextView) findViewById(R.id.tv_path);
        mDoneButton = (Button) findViewById(R.id.btn_done);
        ListView listView = (ListView) findViewById(R.id.lv_files);
        mRootPath = getIntent().getStringExtra(CUR_PATH);
        // Places mode: no folder adapter or click listener is set up and mAdapter stays null, so
        // showFolder and onFileClick are never reached here.
        if (mRootPath == null) {
            mPathText.setText(R.string.file_explorer_choose_place);
            mDoneButton.setVisibility(View.GONE);
            listView.setAdapter(new FMLocalFileAdapter(this, FMMemoryFactory.INSTANCE.create(this)));
            return;
        }
        mAdapter = new FileListAdapter(this, mFiles);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFiles directly, because the adapter was built on that same
                // list.
                onFileClick(mFiles.get(position));
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(SELECTED_FILE_PATHS, mSelected));
                finish();
            }
        });
        showFolder(mRootPath);
        // Runs after showFolder, so the button starts disabled with a count of zero.
        updateDoneButton();
    }

    private void showFolder(String path) {
        mCurPath = path;
        mPathText.setText(path);
        mFiles.clear();
        // listFiles gives null when the path is not a readable folder; the list is then shown
        // empty.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                // Hidden entries and those FileExplorerUtil.isNormalFile rejects are not listed.
                if (child.isHidden() || !FileExplorerUtil.isNormalFile(child.getAbsolutePath())) {
                    continue;
                }
                FileExplorerInfo info = FileExplorerUtil.getFileInfo(child);
                if (info != null) {
                    // A file checked earlier shows as checked again when its folder is reopened.
                    info.Selected = mSelected.contains(info.filePath);
                    mFiles.add(info);
                }
            }
        }
        Collections.sort(mFiles, mSortHelper.getComparator());
        mAdapter.notifyDataSetChanged();
    }

    private void onFileClick(FileExplorerInfo info) {
        if (info.IsDir) {
            showFolder(info.filePath);
            return;
        }
        // The entry's flag and mSelected change together: a path is added on check and removed on
        // uncheck.
        info.Selected = !info.Selected;
        if (info.Selected) {
            mSelected.add(info.filePath);
        } else {
            mSelected.remove(info.filePath);
        }
        mAdapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        mDoneButton.setEnabled(!mSelected.isEmpty());
        // The label carries the count; with three files checked, the string is formatted with 3.
        mDoneButton.setText(getString(R.string.file_explorer_done, mSelected.size()));
    }

    @Override
    public void onBackPressed() {
        // Compared as File objects, which drop a trailing separator. For a root of
        // /sdcard/Download and a current folder of /sdcard/Download/a/b, back shows
        // /sdcard/Download/a, then /sdcard/Download, and the next back leaves the screen.
        if (mCurPath != null && !new File(mCurPath).equals(new File(mRootPath))) {
            showFolder(new File(mCurPath).getParent());
            return;
        }
        super.onBackPressed();
    }

    /** A place's folder (2) or the net disk (3) picked files: they go back to this screen's opener. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 2 || requestCode == 3)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
