/*
 * Tests the photo picker against a fake media store. MediaProvider is registered under the "media"
 * authority and backed by an in-memory SQLite files table, so the picker's own queries run as real
 * SQL. The first test adds two PNGs with different dates, waits for the grid to load, checks one
 * and presses Done to read the returned PhotoPickerResult. The second test recreates the activity
 * and compares the directory list before and after. picture writes small real PNG files that other
 * test classes reuse.
 */
package com.nd.android.sdp.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The picker lists the pictures the media store holds, newest first, and hands back the one that
 * is checked when Done is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerActivityTest {

    @Test
    public void listsMediaStorePicturesAndReturnsTheCheckedOne() throws Exception {
        // The returned instance is the one the picker's queries reach, so rows added to it through
        // add are what the picker sees.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File dir = new File(app().getCacheDir(), "DCIM");
        dir.mkdirs();
        File older = picture(new File(dir, "older.png"));
        File newer = picture(new File(dir, "newer.png"));
        // Dates 100 and 200 make newer.png the newest, so with newest first it sits at position 0
        // and older.png at position 1.
        media.add(1, older, 100);
        media.add(2, newer, 200);

        Intent intent = new Intent(app(), PhotoPickerActivity.class)
                .putExtra("PICKER_CONFIG", new PickerConfig.Builder().setMaxCount(3).setShowCamera(false).build());
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        PhotoPickerActivity activity = controller.get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_photos);
        // Loading runs off the main thread, so the test keeps idling until both items are in the
        // adapter.
        Waits.idleUntil(10000, 20, () -> grid.getAdapter().getItemCount() >= 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measures and lays out the grid at 720 by 1280 so view holders exist for
        // findViewHolderForAdapterPosition.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);

        View done = activity.getCompleteButtonView();
        // Done starts disabled while nothing is checked.
        assertTrue(!done.isEnabled());
        // Position 1 holds older.png under newest-first order, which is why the result below must
        // be the older file's path.
        CheckBox second = (CheckBox) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_selected);
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.isEnabled());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PhotoPickerResult result = shadowOf(activity).getResultIntent().getParcelableExtra("SELECTED_PHOTOS_V2");
        assertEquals(1, result.getPathList().size());
        assertEquals(older.getPath(), result.getPathList().get(0));
    }

    @Test
    public void directoryListKeepsItsDirectoriesAfterRotation() throws Exception {
        // One picture is enough to give the directory list a row.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File dir = new File(app().getCacheDir(), "DCIM");
        dir.mkdirs();
        media.add(1, picture(new File(dir, "one.png")), 100);
        Intent intent = new Intent(app(), PhotoPickerActivity.class)
                .putExtra("PICKER_CONFIG", new PickerConfig.Builder().setShowCamera(false).build());
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        ListView before = (ListView) controller.get().findViewById(R.id.directory_list);
        // Waits for the directory list to fill before recreating, so the compared counts cannot
        // both be zero.
        Waits.idleUntil(10000, 20, () -> before.getAdapter().getCount() > 0);

        // recreate destroys and rebuilds the activity as a configuration change would; the count
        // is checked at once, with no wait for a new load.
        ListView after = (ListView) controller.recreate().get().findViewById(R.id.directory_list);
        assertEquals(before.getAdapter().getCount(), after.getAdapter().getCount());
        // a row of the rotated screen binds its directory
        View row = after.getAdapter().getView(0, null, after);
        assertEquals(((PhotoDirectory) before.getAdapter().getItem(0)).getName(),
                ((TextView) row.findViewById(R.id.tv_dir_name)).getText().toString());
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Writes an 8 by 8 PNG to the given file and returns it; the parent folder must already exist.
     * It is public and static so other tests can make real image files with it.
     */
    public static File picture(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The media store's files table, queried the way the platform's provider does: WHERE (selection). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate; the in-memory table lives only as long as this provider instance.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            mDb = SQLiteDatabase.create(null);
            // Holds only the columns the picker's rows need, and add fills every one of them.
            mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, parent INTEGER, date_added INTEGER,"
                    + " media_type INTEGER, _size INTEGER, mime_type TEXT)");
            return true;
        }

        public void add(int id, File file, long dateAdded) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns._ID, id);
            values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
            // Every row gets parent 10, so all added pictures share one parent folder id.
            values.put(MediaStore.Files.FileColumns.PARENT, 10);
            values.put(MediaStore.Files.FileColumns.DATE_ADDED, dateAdded);
            // Marks each row as an image so a media-type filter in the picker's selection matches
            // it.
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            values.put(MediaStore.Files.FileColumns.SIZE, file.length());
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/png");
            mDb.insert("files", null, values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("files");
            // The caller's projection, selection and sort order go straight to SQL, so the
            // picker's own WHERE and ORDER BY decide which rows come back and in what order; the
            // URI is ignored.
            return builder.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update do nothing here; only queries and add touch the
            // table.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
