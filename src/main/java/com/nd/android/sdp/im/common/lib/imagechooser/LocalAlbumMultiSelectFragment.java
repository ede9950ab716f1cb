package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import java.util.ArrayList;

/**
 * The album page's content. The album itself is the photo picker: this opens it over the device's
 * pictures with the page's limits (the pictures chosen before, the most that may be chosen, the
 * camera cell) and hands the chosen paths to the page's caller as RESULT_SELECTED_IMG. Backing
 * out of the picker closes the page with no result.
 */
public class LocalAlbumMultiSelectFragment extends Fragment {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_PICKING = "picking";

    private boolean mPicking;

    /** What the page tells its content. */
    public interface FragmentInteraction {
        /** The visibility of the album's bottom bar, which holds its done button. */
        int getBottomVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicking = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PICKING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mPicking) {
            mPicking = true;
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            PickerConfig.Builder builder = new PickerConfig.Builder()
                    .setShowCamera(args.getBoolean(LocalAlbumMultiSelect.KEY_IS_CAMERA_ENABLE, true))
                    .setChooseImages(args.getStringArrayList(LocalAlbumMultiSelect.KEY_IMAGE_PATH));
            if (args.getInt(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT) > 0) {
                builder.setMaxCount(args.getInt(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT));
            }
            Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_PICKER_CONFIG, builder.build());
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKING, mPicking);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Activity activity = getActivity();
        PhotoPickerResult result = data == null ? null
                : (PhotoPickerResult) data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        if (resultCode == Activity.RESULT_OK && result != null) {
            Intent selected = new Intent();
            selected.putStringArrayListExtra(LocalAlbumMultiSelect.RESULT_SELECTED_IMG,
                    result.getPathList() != null ? result.getPathList() : new ArrayList<String>());
            activity.setResult(Activity.RESULT_OK, selected);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    /** The picker handles its own keys; the page's are left to the page. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
