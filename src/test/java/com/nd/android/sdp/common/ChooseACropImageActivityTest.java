/*
 * Drives the pick-and-crop flow end to end under Robolectric. A caller starts
 * ChooseACropImageActivity, which must open PhotoPickerActivity, send the picked path on to
 * CropImageActivity as a file URI with an output URI, and return both the crop path and the
 * original path. Results are fed back by hand through the shadow activities, so each step moves on
 * only when the test delivers the step before it. The second test gives the crop result to a
 * recreated instance to check that the save location survives recreation.
 */
package com.nd.android.sdp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.hy.component.cropimage.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Pick-and-crop: the picker opens for one picture, the picked one goes to the crop page, the crop comes back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseACropImageActivityTest {

    @Test
    public void picksOnePictureCropsItAndReturnsBothPaths() {
        // Grants storage write permission before anything starts, so the activity under test runs
        // with it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseACropImageActivity.start(caller, 7, 1, 1);
        // Idles the main looper so anything posted during start has run before the next started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ChooseACropImageActivity.class.getName(), start.getComponent().getClassName());

        // The activity is built from the very intent the caller sent, so whatever start put into
        // it reaches the instance under test.
        ChooseACropImageActivity crop = Robolectric.buildActivity(ChooseACropImageActivity.class, start).setup().get();
        Intent picker = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<String>();
        paths.add("/sdcard/DCIM/picked.jpg");
        // The picker's reply is a PhotoPickerResult under SELECTED_PHOTOS_V2 holding one path;
        // receiveResult matches it to the picker request by its intent.
        shadowOf(crop).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, false)));
        Intent cropper = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropper.getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/DCIM/picked.jpg"), cropper.getData());
        // Kept so it can be compared with the path returned after cropping.
        Uri saveUri = cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The reply intent is empty, so the expected crop path can only come from the output URI
        // the activity chose itself.
        shadowOf(crop).receiveResult(cropper, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(saveUri.getPath(), shadowOf(crop).getResultIntent().getStringExtra(ChooseACropImageActivity.CROP_IMAGE_PATH));
        assertEquals("/sdcard/DCIM/picked.jpg", shadowOf(crop).getResultIntent().getStringExtra(ChooseACropImageActivity.IMAGE_ORIGINAL_PATH));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cropResultAfterRecreationStillGivesTheSavePath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ChooseACropImageActivity> controller = Robolectric.buildActivity(ChooseACropImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseACropImageActivity.class)).setup();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add("/sdcard/DCIM/picked.jpg");
        shadowOf(controller.get()).callOnActivityResult(ChooseACropImageActivity.CHOOSE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, false)));
        // Reads the output URI from the crop intent that the first instance started, before the
        // recreation below replaces that instance.
        Uri saveUri = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the system recreates the activity while the crop page is open
        ChooseACropImageActivity crop = controller.recreate().get();
        // CROP_REQUEST_CODE goes straight to the new instance, which has only its restored state
        // to find the save path.
        shadowOf(crop).callOnActivityResult(ChooseACropImageActivity.CROP_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals(saveUri.getPath(), shadowOf(crop).getResultIntent().getStringExtra(ChooseACropImageActivity.CROP_IMAGE_PATH));
    }
}
