/*
 * Runs a take-or-pick-then-crop flow for a square avatar image. takePhoto or openPhotoLibraryMenu
 * starts an external activity with a request code. The host activity must pass its
 * onActivityResult to dealOnActivityResult, which routes by that code: a camera result crops the
 * image at the handler's crop params uri, a gallery result crops the returned uri, and a crop
 * result notifies the handler. The camera output, the crop source for camera shots and the crop
 * output all use that one uri from mHandler.
 */
package com.nd.sdp.star.starmodule.util.takePhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.util.cropPhoto.CropHandler;
import com.nd.sdp.star.starmodule.util.simplecropimage.CropImage;

public class PhotoTaker {
    private Activity mContext;
    private CropHandler mHandler;
    /**
     * Sent as both outputX and outputY to the crop screen, so the crop is square; 320 unless
     * changed through the setter before the crop starts.
     */
    private int sizeForMyAvatar = 320;

    /**
     * The third argument is not stored; takePhoto and openPhotoLibraryMenu read mHandler's crop
     * params without a null check, so a null handler fails there.
     */
    public PhotoTaker(Activity context, CropHandler cropHandler, String strUriTakePhoto) {
        mContext = context;
        mHandler = cropHandler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getSizeForMyAvatar() {
        return sizeForMyAvatar;
    }

    public void setSizeForMyAvatar(int sizeForMyAvatar) {
        this.sizeForMyAvatar = sizeForMyAvatar;
    }

    /**
     * Output goes to the handler's uri rather than back in the result, because return-data is
     * false; aspect is 1:1.
     */
    private Intent getCropImageIntent(Activity context, Uri uriInput, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriInput, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mHandler.getCropParams().uri);

        return intent;
    }

    /**
     * Opens CropImage reading sourceUri and writing to the handler's uri, sizeForMyAvatar on each
     * side; its result returns with CROP_PHOTO_WITH_DATA.
     */
    private void startCropImage(Uri sourceUri) {
        Intent intent = new Intent(mContext, CropImage.class);
        intent.putExtra("source-path", sourceUri);
        intent.putExtra("target-path", mHandler.getCropParams().uri);
        intent.putExtra("scale", true);

        intent.putExtra("outputX", sizeForMyAvatar);
        intent.putExtra("outputY", sizeForMyAvatar);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("crop-params", mHandler.getCropParams());
        mContext.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
    }

    public void dealOnActivityResult(int requestCode, int resultCode, final Intent paramIntent) {
        // Results that are not RESULT_OK, for example a cancelled camera, are dropped, as are
        // results with no handler or activity.
        if (resultCode == Activity.RESULT_OK && mHandler != null && null != mContext) {
            if (CAMERA_PICKED_WITH_DATA == requestCode) {
                // takePhoto told the camera to write here, so this uri is both the crop source and
                // the crop target.
                startCropImage(mHandler.getCropParams().uri);
            } else if (PHOTO_PICKED_WITH_DATA == requestCode) {
                // The picker returns the chosen image's uri in the result intent.
                startCropImage(paramIntent.getData());
            } else if (CROP_PHOTO_WITH_DATA == requestCode) {
                // The cropped image is already at the crop params uri, so null is passed instead
                // of data.
                mHandler.onPhotoCropped(null);
            }
        }
    }

    /**
     * Codes that tell the three result kinds apart in dealOnActivityResult; they must not clash
     * with other request codes the host activity uses.
     */
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int CROP_PHOTO_WITH_DATA = 3;

    public void takePhoto() {
        if (null == mContext)
            return;

        // Both launch paths need mounted external storage; otherwise a toast is shown and no
        // activity starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(mHandler.getCropParams().getString(R.string.starapp_common_sd_card_not_found));
            return;
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mHandler.getCropParams().uri);
        mContext.startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
    }

    public void openPhotoLibraryMenu() {
        if (null == mContext)
            return;

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(mHandler.getCropParams().getString(R.string.starapp_common_sd_card_not_found));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        // startActivityForResult throws when no app handles ACTION_PICK; the catch turns that into
        // a gallery-not-found toast.
        try {
            mContext.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            ToastUtil.show(mHandler.getCropParams().getString(R.string.starapp_common_gallery_not_found));
            e.printStackTrace();
        }
    }
}
