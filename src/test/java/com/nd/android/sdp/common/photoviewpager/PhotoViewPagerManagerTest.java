/*
 * Tests the photo view pager in three parts: observer cleanup in AdapterObservable.onceHasData,
 * opening PhotoViewPagerFragment over local PNGs at a chosen position, and the long-press menu
 * built from plugin click items. Pictures are written to the cache folder and addressed by file
 * URLs, and pages are found in the ViewPager by their Info tag. PicturesProvider extends the
 * picker test's MediaProvider to capture what the save action inserts and writes, so saving can be
 * checked without a real media store.
 */
package com.nd.android.sdp.common.photoviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivityTest;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.photoviewpager.longclick.AdapterObservable;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of pictures opens at the given one and shows its file (after the caller's thumbnail); a tap
 * closes it. A long press offers the actions that apply to the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewPagerManagerTest {

    @Test
    public void onceHasDataLetsGoOfTheAdapterWhenDoneOrUnsubscribed() {
        // Counts unregisterDataSetObserver calls; it is an array so the anonymous adapter can
        // increment it.
        final int[] released = {0};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0) {
            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                super.unregisterDataSetObserver(observer);
                released[0]++;
            }
        };
        final List<Boolean> seen = new ArrayList<Boolean>();
        // each subscription registers one observer
        AdapterObservable.onceHasData(adapter).subscribe(seen::add);
        // The second subscription is dropped before any data, so it must unregister without ever
        // emitting.
        AdapterObservable.onceHasData(adapter).subscribe(seen::add).unsubscribe();
        // Adding an item notifies the observer that is left, which emits true.
        adapter.add("picture");
        // Only the first subscriber saw data, and only once.
        assertEquals(Collections.singletonList(true), seen);
        // Two releases: one from the unsubscribe above and one from the first subscription after
        // it emitted.
        assertEquals(2, released[0]);
    }

    @Test
    public void opensListAtPositionLoadsPictureAndClosesOnTap() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Info> infos = new ArrayList<Info>();
        for (int i = 0; i < 2; i++) {
            // Widths 40 and 41 tell the two pictures apart once decoded; both are 30 pixels high.
            String url = "file://" + picture(activity, "p" + i + ".png", 40 + i, 30).getPath();
            infos.add(PicInfo.newBuilder().previewUrl(url).url(url).build());
        }
        // A 4 by 3 thumbnail returned by getPreviewView; while the page still shows it the width
        // is 4, so any other width means the file has loaded.
        final ImageView thumb = new ImageView(activity);
        final BitmapDrawable thumbDrawable = new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        thumb.setImageDrawable(thumbDrawable);
        // Counts onFinish calls; the tap must raise it to exactly one.
        final int[] finished = {0};
        PhotoViewPagerManager.startView(activity, infos, new PhotoViewOptions.Builder()
                .defaultPosition(1)
                .callback(new Callback() {
                    @Override
                    public ImageView getPreviewView(String previewUrl) {
                        return thumb;
                    }
                })
                .onFinishListener(new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        finished[0]++;
                    }
                }).build());
        // Runs the posted fragment transaction so the fragment can be looked up by its class-name
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        PhotoViewPagerFragment fragment = (PhotoViewPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoViewPagerFragment.class.getName());
        assertNotNull(fragment);
        assertEquals(1, fragment.getCurrentPosition());
        ViewPager pager = (ViewPager) fragment.getView().findViewById(pagerId(fragment));
        // Each page view is tagged with its Info, so the page for index 1 is found by that object.
        ImageView page = (ImageView) pager.findViewWithTag(infos.get(1));
        Waits.idleUntil(10000, 20, () -> page.getDrawable().getIntrinsicWidth() != 4);
        // 41 is the width of p1.png, the picture at position 1.
        assertEquals(41, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());

        page.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap the fragment is removed and the finish listener has run once.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoViewPagerFragment.class.getName()));
        assertEquals(1, finished[0]);
    }

    @Test
    public void longPressOffersTheActionsThatApplyAndRunsThem() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A 120 by 120 QR matrix for "a note", drawn black on white pixel by pixel and saved as a
        // PNG so the QR action has something to decode.
        BitMatrix matrix = new QRCodeWriter().encode("a note", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap qr = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String url = "file://" + file.getPath();
        List<Info> infos = new ArrayList<Info>();
        infos.add(PicInfo.newBuilder().previewUrl(url).url(url).build());
        // Opened at position 0 with no other options; the long-click listener is set on the
        // returned fragment before the looper builds its views.
        PhotoViewPagerFragment fragment = PhotoViewPagerManager.startView(activity, null, infos, 0, null);
        // Three items are offered, browse, QR and save, and the menu shows only those that apply
        // to the picture.
        fragment.setOnPictureLongClickListenerV2(new PluginPictureLongClickListener.Builder()
                .addLongClickItem(new ViewInBrowseClickItem())
                .addLongClickItem(new QRDetectClickItem())
                .addLongClickItem(new SaveClickItem())
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) fragment.getView().findViewById(pagerId(fragment));

        // A local picture: no browser, but its QR code and saving.
        pager.findViewWithTag(infos.get(0)).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Only two remain for a file URL: the browser item is left out, so the QR item is 0 and
        // save is 1.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Read QR code", menu.getListView().getAdapter().getItem(0));
        // Choosing the QR item decodes the picture and, after idling, shows a dialog with the
        // decoded text.
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a note", shadowOf(shown).getMessage().toString());

        // Saving puts the picture into the shared pictures of the media store.
        PicturesProvider pictures = Robolectric.setupContentProvider(PicturesProvider.class, MediaStore.AUTHORITY);
        pager.findViewWithTag(infos.get(0)).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The insert put the picture in the shared Pictures folder through RELATIVE_PATH, and the
        // written file has the source's full length.
        assertEquals(Environment.DIRECTORY_PICTURES, pictures.mValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(file.length(), pictures.mFile.length());
    }

    /** The media store's pictures: an insert is kept, and its content is written to a file of the cache folder. */
    public static class PicturesProvider extends PhotoPickerActivityTest.MediaProvider {
        /**
         * The last inserted values and the file opened for writing; both stay null until a save
         * reaches the provider.
         */
        ContentValues mValues;
        File mFile;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mValues = values;
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            mFile = new File(getContext().getCacheDir(), "saved");
            return ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * The pager is the root view's first child; its id is read at run time, and the assertion
     * fails early if the layout no longer puts it there.
     */
    private static int pagerId(PhotoViewPagerFragment fragment) {
        android.view.ViewGroup root = (android.view.ViewGroup) fragment.getView();
        assertTrue(root.getChildAt(0) instanceof ViewPager);
        return root.getChildAt(0).getId();
    }

    /**
     * Writes a blank PNG of the given size into the activity's cache folder and returns the file.
     */
    private static File picture(FragmentActivity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
