/*
 * A full-screen pager for browsing image URLs passed in the launching Intent, with an "n/total"
 * toolbar title and a menu action that copies the current image from the loader's disk cache into
 * a download folder. onCreate resolves a cache folder, sets up the shared CsImageLoader if nothing
 * has initialised it yet, and builds one PhotoView per URL. It hands both lists to AdvAdapter,
 * which starts loading an image only when that page is instantiated. The cache and download
 * folders sit under the "sd_cache_dir" extra when it is given, and otherwise under external
 * storage in a folder named after the package.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.io.FileUtils;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.webview.CustomViewpager;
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
 * 图片查看器
 */
public class ImageViewerActivity extends CommonBaseCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Base folder from the "sd_cache_dir" extra. Null means the external-storage fallback is used.
     */
    private String mSdCache;
    /**
     * Set by initCacheDir, which must run before any disc cache is built on it.
     */
    private String mCacheDir;
    private CustomViewpager mImageViewer;
    /**
     * URLs in page order. Index i here and index i in the adapter's view list are the same page.
     */
    private List<String> mImgList;
    private Toolbar mToolbar;
    /**
     * The same options are passed when displaying pages and when looking up the cached file to
     * save.
     */
    private CsDisplayImageOptions displayImageOption;

    public ImageViewerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting page, 0 when the extra is absent.
        int index = getIntent().getIntExtra("index", 0);
        mSdCache = getIntent().getStringExtra("sd_cache_dir");
        initCacheDir();
        // The global loader is configured only if no other code has done so; an existing
        // configuration is kept.
        if(!CsImageLoader.getInstance().isInited()) {
            CsDisplayImageOptions mCsDisplayImageOptions = new CsDisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .discCache(totalSizeLimitedDiscCache(new File(mCacheDir), 1024 * 1024 * 50))
                    .build();
            CsImageLoaderConfiguration mImageLoaderConfiguration = new CsImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultCsDisplayImageOptions(mCsDisplayImageOptions)
                    .discCache(totalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(getApplicationContext()),
                            1024 * 1024 * 50))
                    .build();
            CsImageLoader.getInstance().init(mImageLoaderConfiguration);
        }
        View view = StyleUtils.getThemeInflater(this, R.style.CommonBase_Theme).inflate(R.layout.webview_wrapper_activity_image_viewer, null);
        setContentView(view);
        displayImageOption = new CsDisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .discCache(totalSizeLimitedDiscCache(new File(mCacheDir), 1024 * 1024 * 50))
                .build();
        mImageViewer = (CustomViewpager) findViewById(R.id.vp_image_viewer);
        // The "img_list" extra must be present, because the loop below iterates over it.
        mImgList = getIntent().getStringArrayListExtra("img_list");
        List<View> imgViewList = new ArrayList<>();
        // One view per URL keeps the adapter's two lists the same length.
        for (String imgUrl : mImgList) {
            PhotoView photoView = new PhotoView(this);
            imgViewList.add(photoView);
        }
        // Must come after mImgList is set, because it calls onPageSelected, which reads the list
        // size.
        initActionBar(index);
        mImageViewer.setAdapter(new AdvAdapter(mImgList, imgViewList));
        mImageViewer.setOnPageChangeListener(this);
        mImageViewer.setCurrentItem(index);
    }

    /**
     * Builds "<base>/cache" and creates it if it is absent. Returns true when the folder exists
     * afterwards.
     */
    private boolean initCacheDir() {
        if (mSdCache != null) {
            this.mCacheDir = this.mSdCache + "/cache";
        } else {
            this.mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/"
                    + this.getApplication().getPackageName() + "/cache";
        }
        File mCache = new File(this.mCacheDir);

        return mCache.exists() || mCache.mkdirs();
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

    private void initActionBar(int index) {
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        // Sets the starting page's title directly, since the pager listener is attached only later
        // in onCreate.
        onPageSelected(index);
        setSupportActionBar(mToolbar);
        // The up arrow this enables is handled in onOptionsItemSelected by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so position 0 of 5 images shows "1/5".
        String title = (position + 1) + "/" + mImgList.size();
        mToolbar.setTitle(title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_wrapper_action_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int nId = item.getItemId();
        if (nId == android.R.id.home) {
            finish();
            ret = true;
        } else if (nId == R.id.action_save_to_device) {
            // The pager position doubles as the URL index because the adapter's lists are
            // parallel.
            int currentImgIndex = mImageViewer.getCurrentItem();
            String currentImgUrl = mImgList.get(currentImgIndex);
            // May give a null or missing file when the image has not been cached yet; the save
            // method then returns quietly.
            File imgCacheFile = CsImageLoader.getInstance().getDiscCacheFile(currentImgUrl, displayImageOption);
            saveCacheImageFileToSDCacheDir(imgCacheFile);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * 特点 1.copy file from one direct to another direct
     * 2.the filename is also copied
     * 3.append ".png" after the filename of copy file;
     * @param imgCacheFile
     */
    private void saveCacheImageFileToSDCacheDir(File imgCacheFile) {
        // With no cached file, nothing is written and no toast is shown.
        if (imgCacheFile == null || !imgCacheFile.exists()) {
            return;
        }
        String sDir;
        if (mSdCache != null) {
            sDir = mSdCache + "/download";
        } else {
            sDir = Environment.getExternalStorageDirectory().getPath() + "/"
                    + this.getApplication().getPackageName() + "/download";
        }
        File mCache = new File(sDir);
        // The copy keeps the cache file's name with ".png" appended.
        File destinationFile = new File(sDir + "/" + imgCacheFile.getName() + ".png");
        if (!mCache.exists()) {
            mCache.mkdirs();
        }

        // If the empty destination cannot be created, the save is abandoned before copying.
        if (!destinationFile.exists()) {
            try {
                destinationFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        boolean result = FileUtils.copyFile(imgCacheFile, destinationFile, new FileUtils.OnReplaceListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onReplace() {
                return false;
            }
        });
        // The copy outcome goes only to the log. The toast shows the destination path.
        Log.i("ImageViewerActivity", "saveCacheImageFileToSDCacheDir result " + result);
        String toastStr = this.getResources().getString(R.string.webview_wrapper_save_to_device_toast);
        String message = toastStr + destinationFile.toString();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Pages over prebuilt views. instantiateItem inserts the view for a position into the pager
     * and starts loading its URL, destroyItem removes that view, and getCount is the number of
     * views.
     */
    private final class AdvAdapter extends PagerAdapter {

        private List<View> views = null;
        private List<String> imgs = null;

        public AdvAdapter(List<String> imgs, List<View> views) {
            this.imgs = imgs;
            this.views = views;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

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
            String img = imgs.get(position);
            ImageView imageView = (ImageView) views.get(position);
            CsImageLoader.getInstance().displayImage(img, imageView, displayImageOption, null);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

    }
}
