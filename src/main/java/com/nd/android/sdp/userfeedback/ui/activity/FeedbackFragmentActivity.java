/*
 * Hosts one FeedbackFragment and routes results to it. onCreate reuses the fragment found by its
 * tag after the page is recreated, or adds a new one. onActivityResult passes a photo-picker
 * result for CHOOSE_PHOTO to the fragment, and feedbackSuccessCallback empties it.
 */
package com.nd.android.sdp.userfeedback.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.di.component.UserFeedbackCmp;

/**
 * The user_feedback page: holds the feedback form, hands it the images picked for it, and clears
 * it once a feedback is sent.
 */
public class FeedbackFragmentActivity extends FeedbackBaseActivity {
    /**
     * The request code for picking photos; results with any other code are left to the base class.
     */
    private static final int CHOOSE_PHOTO = 10;
    private static final String TAG_FEEDBACK = "feedback";

    private FeedbackFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userfeedback_activity_feedback);
        // Looking up by tag first keeps a recreated page, whose fragments are restored, from
        // adding a second form.
        mFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentByTag(TAG_FEEDBACK);
        if (mFragment == null) {
            mFragment = FeedbackFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_feedback, mFragment, TAG_FEEDBACK).commit();
        }
    }

    /**
     * This page takes nothing from the component.
     */
    @Override
    protected void setComponent(UserFeedbackCmp pCmp) {
    }

    @Override
    protected int initToolbarTitle() {
        return R.string.userfeedback_title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or a missing result leaves the form unchanged.
        if (requestCode == CHOOSE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            PhotoPickerResult result = data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            if (result != null) {
                mFragment.choosePhotoCallback(result);
            }
        }
    }

    /** The feedback was sent: the form starts again empty. */
    public void feedbackSuccessCallback() {
        mFragment.clearData();
    }
}
