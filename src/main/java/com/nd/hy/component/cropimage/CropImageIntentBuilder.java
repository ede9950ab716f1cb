package com.nd.hy.component.cropimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent that asks the component's crop page (CropImageActivity) to crop a picture to
 * an aspect ratio (and, when given, an output size) and save it to a uri.
 */
public class CropImageIntentBuilder {

    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final int mAspectX;
    private final int mAspectY;
    private final int mOutputX;
    private final int mOutputY;
    private final Uri mSaveUri;
    private Uri mSourceImage;
    private boolean mDoFaceDetection = true;

    /**
     * @param outputX width of the result; 0 with outputY 0 leaves the size free
     */
    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        mOutputX = outputX;
        mOutputY = outputY;
        mSaveUri = saveUri;
    }

    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        this(outputX, outputY, outputX, outputY, saveUri);
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        mSourceImage = sourceImage;
        return this;
    }

    public CropImageIntentBuilder setDoFaceDetection(boolean doFaceDetection) {
        mDoFaceDetection = doFaceDetection;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setClass(context, CropImageActivity.class);
        intent.setDataAndType(mSourceImage, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mAspectX);
        intent.putExtra("aspectY", mAspectY);
        if (mOutputX > 0 && mOutputY > 0) {
            intent.putExtra("outputX", mOutputX);
            intent.putExtra("outputY", mOutputY);
        }
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", !mDoFaceDetection);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
