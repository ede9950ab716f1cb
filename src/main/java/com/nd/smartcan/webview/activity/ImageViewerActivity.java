/*
 * Shows the images named by the launching intent's URL list as swipeable pages, with a toolbar
 * title of the form "current/total" and a menu action that copies the current image out of the
 * disc cache into a download folder. onCreate works out a cache folder, initialises the shared
 * image loader if needed, builds one PhotoView per URL and passes both lists to an inner adapter
 * that loads each image when its page is created. Saving looks up the cache file with the same
 * display options used for loading, whose disc cache lives in mCacheDir.
 */
package com.nd.smartcan.webview.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.webview.CustomViewpager;
import com.nd.smartcan.webview.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击图片后，查看图片的画面
 */
public class ImageViewerActivity extends CommonBaseCompatActivity implements ViewPager.OnPageChangeListener {
    private List<String> mImgList;

    private CustomViewpager mImageViewer;
    private CsDisplayImageOptions displayImageOption;
    private String mCacheDir;

    private String mSdCache;

    private Toolbar mToolbar;

    public ImageViewerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to page 0 when the intent has no "index" extra; this value sets both the first
        // title and the starting page.
        int pageIndex = getIntent().getIntExtra("index", 0);


        mSdCache = getIntent().getStringExtra("sd_cache_dir");
        // Must run before any options are built, because totalSizeLimitedDiscCache reads
        // mCacheDir; its boolean result is not used.
        initCacheDir();
        // The loader is a shared singleton, so it is configured only once; 50 * 1024 * 1024 is
        // 52,428,800 bytes per cache.
        if (!CsImageLoader.getInstance().isInited()) {
            CsDisplayImageOptions mCsDisplayImageOptions = new CsDisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .discCache(totalSizeLimitedDiscCache(new File(mCacheDir), 50 * 1024 * 1024)).build();
            CsImageLoaderConfiguration configuration = new CsImageLoaderConfiguration.Builder(
                    getApplicationContext()).discCache(
                    totalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(getApplicationContext()), 50 * 1024 * 1024))
                    .defaultCsDisplayImageOptions(mCsDisplayImageOptions).build();
            CsImageLoader.getInstance().init(configuration);
        }
        LayoutInflater inflater = StyleUtils.getThemeInflater(this, R.style.CommonBase_Theme);
        View view = inflater.inflate(R.layout.webview_wrapper_activity_image_viewer, null);
        setContentView(view);
        // Kept in a field so the adapter and the save action use the same cache location under
        // mCacheDir.
        displayImageOption = new CsDisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .discCache(totalSizeLimitedDiscCache(new File(mCacheDir), 50 * 1024 * 1024)).build();

        mImageViewer = (CustomViewpager) findViewById(R.id.vp_image_viewer);

        // The "img_list" extra must be present, since the loop below iterates it directly.
        mImgList = getIntent().getStringArrayListExtra("img_list");
        List<View> imgViewList = new ArrayList<View>();
        // Views are created up front, one per URL in the same order, so page i shows URL i; images
        // are loaded later, in instantiateItem.
        for (String imgUrl : mImgList) {
            PhotoView imgView = new PhotoView(this);
            imgViewList.add(imgView);
        }

        // 初始化actionbar
        initActionBar(pageIndex);

        mImageViewer.setAdapter(new AdvAdapter(mImgList, imgViewList));
        mImageViewer.setOnPageChangeListener(this);
        mImageViewer.setCurrentItem(pageIndex);

    }

    /**
     * For example, an "sd_cache_dir" of "/sdcard/app" gives "/sdcard/app/cache"; with no extra the
     * path is external storage root, then the package name, then "cache".
     */
    private boolean initCacheDir() {
        if (mSdCache != null) {
            mCacheDir = mSdCache + "/cache";
        } else {
            mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getApplication().getPackageName() + "/cache";
        }

        File newFileRoot = new File(mCacheDir);
        // Returns true when the folder already exists or was created; mkdirs is only attempted if
        // it is missing.
        return newFileRoot.exists() || newFileRoot.mkdirs();

    }

    /**
     * UIL 1.9's size-limited disc cache (LruDiskCache) in the given folder, naming files as the
     * loader's default generator does; if its journal cannot be opened there, an unlimited cache in
     * the same folder, as the loader's own default does.
     */
    private static DiskCache totalSizeLimitedDiscCache(File cacheDir, long maxSize) {
        try {
            return new LruDiskCache(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxSize);
        } catch (IOException e) {
            e.printStackTrace();
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    private void initActionBar(int pageIndex) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // mToolbar must be assigned before this call, because onPageSelected writes the title into
        // it; this sets the first title without waiting for a page change.
        onPageSelected(pageIndex);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 0 in a list of 4 images gives "1/4".
        String title = (position + 1) + "/" + mImgList.size();
        mToolbar.setTitle(title);
    }

    /**
     * Holds two parallel lists indexed by page position; the page count comes from the view list,
     * which has one entry per URL.
     */
    private final class AdvAdapter extends PagerAdapter {
        private List<View> views = null;

        private List<String> imgs = null;

        public AdvAdapter(List<String> imgs, List<View> views) {
            super();
            this.imgs = imgs;
            this.views = views;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The removed view stays in the list and is reused if the page is created again, at which
         * point its image is requested again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The view is added to the pager before loading starts, and the loader fills it in; no
            // loading listener is passed.
            String imgUrl = imgs.get(position);
            ImageView imgView = (ImageView) views.get(position);
            CsImageLoader.getInstance().displayImage(imgUrl, imgView, displayImageOption, null);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its key.
            return view == object;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_wrapper_action_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save_to_device) {
            // The pager position indexes mImgList directly, because the views were built in URL
            // order.
            int index = mImageViewer.getCurrentItem();
            String curImgUrl = mImgList.get(index);
            // Takes the file from the disc cache; if the image has not finished downloading, the
            // file may not exist and nothing is saved.
            File imgCacheFile = CsImageLoader.getInstance().getDiscCacheFile(curImgUrl, displayImageOption);
            saveCacheImageFileToSDCacheDir(imgCacheFile);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;

    }

    /**
     * Writes into a "download" folder beside the cache folder, for example a cache file named
     * "abc" becomes "/sdcard/app/download/abc.png"; the ".png" suffix is added whatever the image
     * format.
     */
    private void saveCacheImageFileToSDCacheDir(File imgCacheFile) {
        if (imgCacheFile == null || !imgCacheFile.exists()) {
            return;
        }
        String cacheFileDir;
        if (mSdCache != null) {
            cacheFileDir = mSdCache + "/download";
        } else {
            cacheFileDir = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getApplication().getPackageName() + "/download";
        }

        File newFileRoot = new File(cacheFileDir);
        File newFile = new File(cacheFileDir + "/" + imgCacheFile.getName() + ".png");

        if (!newFileRoot.exists()) {
            newFileRoot.mkdirs();
        }
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the target file cannot be created, the method returns without copying and
                // without a toast.
                return;
            }
        }
        FileUtils.fileChannelCopy(imgCacheFile, newFile);

        String msg = getResources().getString(R.string.webview_wrapper_save_to_device_toast) + newFile.toString();
        // The toast text ends with the full path of the saved file.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

}
