/*
 * Transparent activity that lets the user pick one photo and then crop it, returning the crop
 * output path and the original file path to whoever started it. Each static start method first
 * requests write-external-storage permission, and only on grant launches this activity with either
 * aspect, output and face-detection extras or a ready crop Intent. onCreate opens the photo picker
 * on first creation. onActivityResult turns the picked file into a crop request, then on the crop
 * result packs both paths and finishes. mSaveUri links these steps and is kept in the saved
 * instance state.
 */
package com.nd.android.sdp.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.hy.component.cropimage.CropImageIntentBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class ChooseACropImageActivity extends Activity {

    /**
     * Result extra key holding the picked photo's file path.
     */
    @Deprecated
    public static final String IMAGE_ORIGINAL_PATH = "originalPath";
    /**
     * Result extra key holding the path of mSaveUri, where the cropped image was written.
     */
    @Deprecated
    public static final String CROP_IMAGE_PATH = "crop_image_path";
    /**
     * Extra key for a caller-built crop Intent; when present it replaces the builder path and its
     * EXTRA_OUTPUT becomes the save Uri.
     */
    public static final String CROP_IMAGE_INTENT = "cropImageIntent";
    public static final String FACEDETECTION = "FACEDETECTION";
    public static final String SAVE_URI = "saveUri";
    /**
     * Keys for the crop sizing extras; the start methods store -1 for any value not given.
     */
    private static final String ASPECT_X = "aspectX";
    private static final String ASPECT_Y = "aspectY";
    private static final String OUTPUT_X = "outputX";
    private static final String OUTPUT_Y = "outputY";
    public static final int CHOOSE_REQUEST_CODE = 101;
    public static final int CROP_REQUEST_CODE = 102;

    /**
     * Set from the first picked path and returned with the crop result.
     */
    private String mOriginalPath;
    /**
     * Crop destination; needed again when the crop result arrives, hence saved and restored with
     * the instance state.
     */
    private Uri mSaveUri;
    private Bundle mBundle;

    public ChooseACropImageActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.picker_Transparent);
        // Extras can be absent, which is why every later use of mBundle is null-checked.
        mBundle = getIntent().getExtras();

        // The picker opens only on first creation; after a recreation the pending result comes
        // back through onActivityResult rather than opening the picker twice.
        if (savedInstanceState == null) {
            PickerConfig pickerConfig = new PickerConfig.Builder()
                    .setMaxCount(1)
                    .setNeedOriginal(false)
                    .setShowCamera(true)
                    .setDoneTextRes(R.string.picker_yes)
                    .setVideo(false)
                    .build();

            PhotoPickerActivity.startWithConfig(this, CHOOSE_REQUEST_CODE, pickerConfig);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result from the picker or the crop screen finishes without setResult, so the
        // caller receives RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST_CODE) {
                PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                // An empty selection shows a failure toast and ends the flow.
                if (result.getPathList().isEmpty()) {
                    Toast.makeText(ChooseACropImageActivity.this,
                            R.string.picker_getimage_failed,
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // -1 marks a value as unspecified; all four stay -1 when there are no extras.
                    int aspectX = -1;
                    int aspectY = -1;
                    int outputX = -1;
                    int outputY = -1;
                    mOriginalPath = result.getPathList().get(0);

                    Uri uri = Uri.fromFile(new File(mOriginalPath));
                    if (mBundle != null) {
                        // A supplied crop Intent is pointed at the picked file and launched as is,
                        // and the return skips the sizing and face-detection extras entirely.
                        Intent cropIntent = mBundle.getParcelable(CROP_IMAGE_INTENT);
                        if (cropIntent != null) {
                            cropIntent.setDataAndType(uri, "image/*");
                            mSaveUri = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                            startActivityForResult(cropIntent, CROP_REQUEST_CODE);
                            return;
                        }
                        // Bundle.getInt yields 0 for a missing key; the start methods write all
                        // four keys, using -1 for unspecified. Through startWithCropIntent with a
                        // null Intent all four read as 0, which reaches the custom-size branch
                        // below as 0, 0, 0, 0.
                        aspectX = mBundle.getInt(ASPECT_X);
                        aspectY = mBundle.getInt(ASPECT_Y);
                        outputX = mBundle.getInt(OUTPUT_X);
                        outputY = mBundle.getInt(OUTPUT_Y);
                    }

                    // When Utils.getSaveUri returns null, no crop screen is started.
                    mSaveUri = Utils.getSaveUri(this);
                    if (null != mSaveUri) {
                        CropImageIntentBuilder cropImageIntentBuilder;
                        // Examples: start(a, rc) gives all -1, so a 1:1 crop with sizes 0, 0;
                        // start(a, rc, 16, 9) gives a 16:9 crop with sizes 0, 0; start(a, rc, 4,
                        // 3, 200, 150) gives 4:3 at 200x150. An output size given while aspectX is
                        // -1 is ignored in favour of 1:1.
                        if (aspectX == -1 || outputX == -1) {
                            // 默认输出尺寸比例并且大小不做限制
                            if (aspectX != -1) {
                                cropImageIntentBuilder = new CropImageIntentBuilder(aspectX, aspectY, 0, 0, mSaveUri);
                            } else {
                                cropImageIntentBuilder = new CropImageIntentBuilder(1, 1, 0, 0, mSaveUri);
                            }
                        } else {
                            // 自定义输出尺寸比例和大小
                            cropImageIntentBuilder = new CropImageIntentBuilder(aspectX, aspectY, outputX, outputY, mSaveUri);
                        }
                        cropImageIntentBuilder.setSourceImage(uri);
                        if (mBundle != null) {
                            // A missing FACEDETECTION key reads as false.
                            cropImageIntentBuilder.setDoFaceDetection(mBundle.getBoolean(FACEDETECTION));
                        }
                        startActivityForResult(cropImageIntentBuilder.getIntent(this),
                                CROP_REQUEST_CODE);
                    }
                }
            } else if (requestCode == CROP_REQUEST_CODE) {
                // mSaveUri here is either the value set before launching the crop or the one
                // restored after recreation.
                Intent intent = new Intent();
                intent.putExtra(CROP_IMAGE_PATH, mSaveUri.getPath());
                intent.putExtra(IMAGE_ORIGINAL_PATH, mOriginalPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the crop destination so that the crop result can still be answered if the
        // activity is recreated while the crop screen is open.
        outState.putParcelable(SAVE_URI, mSaveUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSaveUri = savedInstanceState.getParcelable(SAVE_URI);

    }


    /**
     * The short overloads all funnel into the seven-argument forms: without output sizes, face
     * detection defaults to true.
     */
    public static void start(final Activity activity, final int requestCode) {
        ChooseACropImageActivity.start(activity, requestCode, -1, -1, -1, -1, true);
    }

    public static void start(final Activity activity, final int requestCode, boolean doFaceDetection) {
        ChooseACropImageActivity.start(activity, requestCode, -1, -1, -1, -1, doFaceDetection);
    }


    public static void start(final Activity activity, final int requestCode, int aspectX, int aspectY) {
        ChooseACropImageActivity.start(activity, requestCode, aspectX, aspectY, -1, -1, true);
    }

    public static void start(final Activity activity, final int requestCode, int aspectX, int aspectY, boolean doFaceDetection) {
        ChooseACropImageActivity.start(activity, requestCode, aspectX, aspectY, -1, -1, doFaceDetection);
    }


    public static void start(final Fragment fragment, final int requestCode) {
        ChooseACropImageActivity.start(fragment, requestCode, -1, -1, -1, -1, true);
    }

    public static void start(final Fragment fragment, final int requestCode, boolean doFaceDetection) {
        ChooseACropImageActivity.start(fragment, requestCode, -1, -1, -1, -1, doFaceDetection);
    }


    public static void start(final Fragment fragment, final int requestCode, int aspectX, int aspectY) {
        ChooseACropImageActivity.start(fragment, requestCode, aspectX, aspectY, -1, -1, true);
    }

    public static void start(final Fragment fragment, final int requestCode, int aspectX, int aspectY, boolean doFaceDetection) {
        ChooseACropImageActivity.start(fragment, requestCode, aspectX, aspectY, -1, -1, doFaceDetection);
    }


    /**
     * With explicit output sizes, face detection defaults to false.
     */
    public static void start(final Activity activity, final int requestCode, int aspectX, int aspectY, int outputX,
                             int outputY) {
        ChooseACropImageActivity.start(activity, requestCode, aspectX, aspectY, outputX, outputY, false);

    }

    public static void start(final Fragment fragment, final int requestCode, int aspectX, int aspectY, int outputX,
                             int outputY) {
        ChooseACropImageActivity.start(fragment, requestCode, aspectX, aspectY, outputX, outputY, false);

    }

    /**
     * 传入activity。
     */
    public static void start(final Activity activity, final int requestCode, int aspectX, int aspectY, int outputX,
                             int outputY, boolean doFaceDetection) {
        // The activity is started only if permission is granted; on denial nothing is launched and
        // the caller receives no result. The instance initializer only keeps a reference to Hack
        // and never prints.
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(activity, ChooseACropImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(ASPECT_X, aspectX);
                            bundle.putInt(ASPECT_Y, aspectY);
                            bundle.putInt(OUTPUT_X, outputX);
                            bundle.putInt(OUTPUT_Y, outputY);
                            bundle.putBoolean(FACEDETECTION, doFaceDetection);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    /**
     * 传入fragment。
     */
    public static void start(final Fragment fragment, final int requestCode, int aspectX, int aspectY, int outputX,
                             int outputY, boolean doFaceDetection) {
        // The permission request and the Intent use the hosting activity, while the result is
        // routed back to the fragment through fragment.startActivityForResult.
        RxPermissions.getInstance(fragment.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(fragment.getActivity(), ChooseACropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(ASPECT_X, aspectX);
                    bundle.putInt(ASPECT_Y, aspectY);
                    bundle.putInt(OUTPUT_X, outputX);
                    bundle.putInt(OUTPUT_Y, outputY);
                    bundle.putBoolean(FACEDETECTION, doFaceDetection);
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent, requestCode);
                }
            }
        });
    }


    /**
     * Only the crop Intent goes into the extras, so onActivityResult takes its early crop-Intent
     * branch and ignores sizing and face detection.
     */
    public static void startWithCropIntent(final Activity activity, final int requestCode, final Intent cropIntent) {

        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(activity, ChooseACropImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(CROP_IMAGE_INTENT, cropIntent);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }
}
