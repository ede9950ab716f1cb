/*
 * Runs the photo picker screen and returns what was chosen. The config comes from the launching
 * Intent, or from a default builder when absent. It is passed to the grid fragment, which is found
 * again by its tag later. The fragment reaches back through the callback interface: it takes the
 * done button via getCompleteButtonView, installs its toolbar through setToolbar and reports the
 * selection size to onSelectChange. Tapping done reads the fragment's selection and original-size
 * flag, and finishes with both result forms.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;

import java.util.ArrayList;

/**
 * Hosts the picker's grid ({@link PhotoPickerFragment}) with its done button, and hands the chosen
 * paths back: as a {@link PhotoPickerResult} under {@link #KEY_SELECTED_PHOTOS}, and with their
 * media types as a {@link PhotoIncludeVideoResult} under {@link #KEY_SELECTED_PHOTOS_INCLUDE_VIDEO}.
 */
public class PhotoPickerActivity extends AppCompatActivity implements IPhotoPickerCallback {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS_V2";
    public static final String KEY_SELECTED_PHOTOS_INCLUDE_VIDEO = "selected_photo_include_video";
    public static final String EXTRA_PICKER_CONFIG = "PICKER_CONFIG";
    private static final String FRAGMENT_TAG = "photo_picker";

    private PickerConfig mPickerConfig;
    private TextView mDoneButton;

    public static void startWithConfig(Activity activity, int requestCode, PickerConfig config) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_PICKER_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config in the extras the builder's defaults apply, such as a limit of 9 items.
        mPickerConfig = (PickerConfig) getIntent().getSerializableExtra(EXTRA_PICKER_CONFIG);
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig.Builder().build();
        }
        mDoneButton = new TextView(this);
        mDoneButton.setTextColor(0xFFFFFFFF);
        mDoneButton.setPadding(24, 0, 24, 0);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        // Called before the fragment exists, so the button starts with the plain done text and
        // disabled; mDoneButton and mPickerConfig must already be set by this point.
        onSelectChange(0);

        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.picker_fragment_container);
        setContentView(content);
        // On a recreation the fragment manager restores the earlier fragment under this tag, so
        // adding another here would stack a second grid.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picker_fragment_container, PhotoPickerFragment.newInstance(mPickerConfig), FRAGMENT_TAG)
                    .commit();
        }
    }

    private PhotoPickerFragment getPickerFragment() {
        return (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    private void finishWithSelection() {
        PhotoPickerFragment fragment = getPickerFragment();
        ArrayList<IPickerData> selected = fragment.getSelectPhotoList();
        ArrayList<String> paths = new ArrayList<String>();
        for (IPickerData data : selected) {
            paths.add(data.getPath());
        }
        Intent data = new Intent();
        // Both extras describe the same selection in the fragment's order: one holds only the
        // paths, the other the picker items themselves, and each carries the same original-size
        // flag.
        data.putExtra(KEY_SELECTED_PHOTOS, new PhotoPickerResult(paths, fragment.getOriginal()));
        data.putExtra(KEY_SELECTED_PHOTOS_INCLUDE_VIDEO, new PhotoIncludeVideoResult(selected, fragment.getOriginal()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSelectChange(int count) {
        // A resource of 0 means the picker's own done text. With 3 chosen and a limit of 9, the
        // count string is formatted with 3 and 9 instead.
        int doneRes = mPickerConfig.getDoneTextRes() != 0 ? mPickerConfig.getDoneTextRes() : R.string.picker_done;
        mDoneButton.setText(count == 0 ? getString(doneRes)
                : getString(R.string.picker_done_count, count, mPickerConfig.getMaxCount()));
        // Done can only be pressed while at least one item is chosen.
        mDoneButton.setEnabled(count > 0);
    }

    @Override
    public View getCompleteButtonView() {
        return mDoneButton;
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Ends without setResult, so the caller receives the cancelled result code.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        PhotoPickerFragment fragment = getPickerFragment();
        // Back leaves the screen only when there is no fragment or it reports isDirectoryGone;
        // otherwise the press is absorbed here.
        if (fragment == null || fragment.isDirectoryGone()) {
            super.onBackPressed();
        }
    }
}
