/*
 * Displays an idiom appendix as two lists: an index of groups, and the words of the selected
 * group. The title, source URL and local file path come from intent extras. A file already on disk
 * is parsed in the background; otherwise it is downloaded first and parsed when the download
 * manager reports completion. A page manager switches between the loading, content and retry
 * states, and the download listener is removed in onDestroy.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.exterstroge.CacheStorage;
import com.soldedor.android.classical.dao.exterstroge.StorageException;
import com.soldedor.android.classical.dao.http.entity.StudentIdiomsAppendixEntity;
import com.soldedor.android.classical.setting.adapter.StudentIdiomsAppendixContentAdapter;
import com.soldedor.android.classical.setting.adapter.StudentIdiomsAppendixIndexAdapter;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.pagestate.PageManager;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.smartcan.appfactory.demo.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.List;

/**
 * 常用成语附录
 */

public class StudentIdiomsAppendixActivity  extends DictWrapActivity {

    private static final String TAG = StudentIdiomsAppendixActivity.class.getName();

    @BindView(com.nd.pbl.pblcomponent.R.id.AR_FILL)
    CommonToolBar mToolBar;

    @BindView(R.id.tv_size)
    ListView mLvIndex;

    @BindView(R.id.view_item_divide)
    ListView mLvContent;

    PageManager mPageManager;


    /**
     * Intent extra keys that carry the toolbar title, the download URL (which may contain a
     * "${ref_path}" placeholder) and the local path where the appendix file is read or saved.
     */
    public static final String APPENDIX_TITLE = "appendix_title";
    public static final String APPENDIX_URL = "appendix_url";
    public static final String APPENDIX_PATH = "appendix_path";
    String mTitle;
    String mUrl;
    String mPath;

    StudentIdiomsAppendixIndexAdapter mIndexAdapter;
    StudentIdiomsAppendixContentAdapter mContentAdapter;
    /**
     * Index of the group whose words are shown. It starts at 0 to match initData, which fills the
     * content list from the first group, so a first tap on row 0 does nothing.
     */
    int mTempPos;

    /**
     * Kept so onDestroy can unregister it from the DownloadManager singleton; otherwise the
     * manager would keep holding this activity's listener after destruction.
     */
    private DownloadObserver.OnDownloadListenerEx mDownloadListener;


    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_student_idioms_appenddix;
    }


    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initView();
    }

    /**
     * Loading is shown first, so the content area stays covered until initData or the download
     * listener switches it to content or retry. Both adapters are created without data and are
     * filled later.
     */
    private void initView() {
        mPageManager = PageManager.generate(this, com.soldedor.android.classical.R.id.ll_content, null);
        mPageManager.showLoading();
        mTitle = getIntent().getStringExtra(APPENDIX_TITLE);
        mUrl = getIntent().getStringExtra(APPENDIX_URL);
        mPath = getIntent().getStringExtra(APPENDIX_PATH);

        mToolBar.setTitle(mTitle);

        mIndexAdapter = new StudentIdiomsAppendixIndexAdapter(this, null, com.soldedor.android.classical.R.layout.item_search_word_index);
        mLvIndex.setAdapter(mIndexAdapter);
        mLvIndex.setOnItemClickListener(itemIndexClickListener);

        mContentAdapter = new StudentIdiomsAppendixContentAdapter(this, null, com.soldedor.android.classical.R.layout.item_student_idioms_content);
        mLvContent.setAdapter(mContentAdapter);

        checkFileExist();
    }

    /**
     * Tapping a different index row marks it selected, redraws the index, swaps in that group's
     * words and scrolls the content back to the top. A tap on the current row is ignored.
     */
    AdapterView.OnItemClickListener itemIndexClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mTempPos != position) {
                mTempPos = position;
                mIndexAdapter.setSelectItem(position);
                mIndexAdapter.notifyDataSetChanged();
                List<StudentIdiomsAppendixEntity.ItemsBean.WordsBean> items = mIndexAdapter.getItem(position).getWords();
                mContentAdapter.replaceAll(items);
                mLvContent.setSelection(0);
            }
        }
    };


    private void checkFileExist() {
        File file = new File(mPath);
        if (file.exists()) {
            initData();
        }else {
            dowload();
        }
    }

    /**
     * The "${ref_path}" placeholder is replaced with PackageUtils.CS_DOMAIN, so
     * "${ref_path}/a.json" becomes the domain followed by "/a.json". The file name and parent
     * directory are split from mPath, so the download lands exactly where checkFileExist and
     * initData look.
     */
    private void dowload() {
        String csDomain = PackageUtils.CS_DOMAIN;
        mUrl = mUrl.replace("${ref_path}", csDomain);

        DownloadOptions downloadOptions = new DownloadOptionsBuilder().fileName(new File(mPath).getName())
                .parentDirPath(new File(mPath).getParent())
                .downloader(BaseDownloader.class)
                .build();
        DownloadManager downManger = DownloadManager.INSTANCE;
        downManger.start(AppContextUtils.getContext(), mUrl, downloadOptions);
        // Only completion and error are acted on: completion parses the saved file and an error
        // shows retry. During progress, pause or cancel the loading view stays up.
        downManger.registerDownloadListener(AppContextUtils.getContext(),
                mDownloadListener = new DownloadObserver.OnDownloadListenerEx() {
                    @Override
                    public void onProgressWithSpeed(String id, long current, long total, long speed) {

                    }

                    @Override
                    public void onPause(String id) {

                    }

                    @Override
                    public void onComplete(String id) {
                        initData();
                    }

                    @Override
                    public void onProgress(String id, long current, long total) {

                    }

                    @Override
                    public void onCancel(String id) {

                    }

                    @Override
                    public void onError(String id, int errorCode) {
                        mPageManager.showRetry();
                    }
                });


    }

    /**
     * Parsing runs on an AsyncTask worker thread, and the adapters are filled in onPostExecute on
     * the main thread. A StorageException is logged and turned into null, which leads to the retry
     * state.
     */
    private void initData() {
        new AsyncTask<Void , Void, StudentIdiomsAppendixEntity>(){
            @Override
            protected StudentIdiomsAppendixEntity doInBackground(Void... voids) {
                StudentIdiomsAppendixEntity mStudentIdiomsAppendixEntity = null;
                try {
                    mStudentIdiomsAppendixEntity = new CacheStorage(AppContextUtils.getContext()).readByPath(mPath, StudentIdiomsAppendixEntity.class);
                } catch (StorageException e) {
                    Log.e(TAG, "mStudentIdiomsAppendixEntity fail StorageException ");
                    mStudentIdiomsAppendixEntity = null;
                }
                return mStudentIdiomsAppendixEntity;
            }

            @Override
            protected void onPostExecute(StudentIdiomsAppendixEntity studentIdiomsAppendixEntity) {
                if (studentIdiomsAppendixEntity != null) {
                    mIndexAdapter.addAll(studentIdiomsAppendixEntity.getItems());
                    // Assumes the parsed data has at least one group, since the content list
                    // starts with the first group's words to match mTempPos being 0.
                    mContentAdapter.addAll(studentIdiomsAppendixEntity.getItems().get(0).getWords());
                    mPageManager.showContent();
                }else {
                    mPageManager.showRetry();
                }
            }
        }.execute();

    }

    @Override
    protected void onDestroy() {
        if (mDownloadListener != null) {
            DownloadManager.INSTANCE.unregisterDownloadListener(mDownloadListener);
            mDownloadListener = null;
        }
        super.onDestroy();
    }
}
