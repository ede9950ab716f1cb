/*
 * Runs a take-or-pick-then-crop flow from a headless fragment added to an activity. takePhoto or
 * selectPhoto start an activity with request code 1 or 2. onActivityResult then starts the cropper
 * with code 3 and, when that returns, hands the cropped Uri to the listener. The camera writes its
 * picture to getCropParams().uri, and the cropper reads from and writes to that same uri, so the
 * lazily built params must stay the same object across the whole flow.
 */
package com.nd.pbl.pblcomponent.setting.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.hy.component.cropimage.CropImageIntentBuilder;
import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;

public class PhotoCropFragment extends PhotoBaseFragment {
	/**
	 * Also used as the fragment tag, which lets attachActivity find an instance already added to
	 * the activity.
	 */
	public static final String TAG = PhotoCropFragment.class.getSimpleName();
	public static final int CAMERA_PICKED_WITH_DATA = 1;
	public static final int PHOTO_PICKED_WITH_DATA = 2;
	public static final int CROP_PHOTO_WITH_DATA = 3;

	/**
	 * 生成管理Fragment的实例 并添加到activity中
	 *
	 * @param activity
	 *            管理的activity
	 *
	 * @return 生成的管理Fragment实例
	 */
	public static PhotoCropFragment attachActivity(FragmentActivity activity, PhotoCropListener listener) {
		PhotoCropFragment cropFragment;
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// An existing fragment is reused, but its listener is replaced on every call, so only the
		// last caller is notified.
		cropFragment = (PhotoCropFragment) fragmentManager.findFragmentByTag(TAG);
		if (cropFragment == null) {
			cropFragment = new PhotoCropFragment();
			// The fragment has no view; commitAllowingStateLoss lets the add go through even after
			// the activity has saved its state.
			fragmentManager.beginTransaction()
					.add(cropFragment, TAG)
					.commitAllowingStateLoss();
		}
		cropFragment.setCropListener(listener);
		return cropFragment;
	}

	public void takePhoto() {
		// Both entry points need mounted external storage; otherwise they show a toast and start
		// nothing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(getCropParams().getString(R.string.starapp_common_sd_card_not_found));
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera saves the full picture to the crop uri instead of returning it in the result
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropParams().uri);
		startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
	}

	public void selectPhoto() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(getCropParams().getString(R.string.starapp_common_sd_card_not_found));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
		// The catch covers devices where no app answers ACTION_PICK for images, and shows a toast
		// instead.
		try {
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			ToastUtil.show(getCropParams().getString(R.string.starapp_common_gallery_not_found));
			 e.printStackTrace();
		}
	}

	private void startCropImage(Uri sourceUrl) {
		// Returns early when the fragment is detached or the activity is closing, because the crop
		// intent is built from the activity.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Asks for a square output of sizeForMyAvatar on each side, for example 320 by 320,
		// written to the crop uri.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(sizeForMyAvatar, sizeForMyAvatar, getCropParams().uri);
		cropImage.setSourceImage(sourceUrl);
		startActivityForResult(cropImage.getIntent(getActivity()), CROP_PHOTO_WITH_DATA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
		super.onActivityResult(requestCode, resultCode, paramIntent);
		// -1 is Activity.RESULT_OK, so cancelled or failed steps are ignored and the listener
		// hears nothing.
		if (-1 == resultCode) {
			if (CAMERA_PICKED_WITH_DATA == requestCode) {
				startCropImage(getCropParams().uri);
			} else if (PHOTO_PICKED_WITH_DATA == requestCode) {
				// The gallery returns the chosen image's content Uri as the result intent's data.
				Uri fromFile = paramIntent.getData();
				startCropImage(fromFile);
			} else if (CROP_PHOTO_WITH_DATA == requestCode) {
				if (mCropListener != null) {
					// The cropper reports the result Uri in its "uri" extra.
					mCropListener.onPhotoCropped(paramIntent.<Uri>getParcelableExtra("uri"));
				}
			}
		}
	}

}
