/*
 * Host contract that receives selection count changes, supplies the complete button view and
 * accepts a Toolbar.
 */
package com.nd.android.sdp.common.photopicker.fragment.callback;

import android.support.v7.widget.Toolbar;
import android.view.View;

public interface IPhotoPickerCallback {
    public void onSelectChange(int count);

    public View getCompleteButtonView();

    public void setToolbar(Toolbar toolbar);
}
