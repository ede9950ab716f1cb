/*
 * Concrete VideoRecordPicker that reuses the shared one-icon layout and shows the short-video
 * icon; VideoRecordPicker handles clicks, permission and results.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;

public class DefaultVideoRecordPicker extends VideoRecordPicker {

    private ImageView mLogo = null;

    public DefaultVideoRecordPicker(@NonNull Context context, @NonNull IVideoRecordInfoProvider provider) {
        super(context, provider);

        // Runs after inflation in BasePicker, which is why the view can be found here.
        mLogo = (ImageView) findViewById(R.id.iv_bottom_image);
        mLogo.setImageResource(R.drawable.general_input_bottom_shortvideo);
    }

    protected int getLayoutId() {
        return R.layout.default_image_picker;
    }
}
