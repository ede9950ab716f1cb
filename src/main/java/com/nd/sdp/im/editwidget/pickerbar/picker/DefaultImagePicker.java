/*
 * Concrete ImagePicker that reuses the shared one-icon layout and shows the picture icon;
 * ImagePicker handles clicks and results.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;

public class DefaultImagePicker extends ImagePicker {

    private ImageView mLogo = null;

    public DefaultImagePicker(@NonNull Context context, @NonNull ImageInfoProvider provider) {
        super(context, provider);

        // The lookup works only after the superclass constructor has inflated
        // default_image_picker.
        mLogo = (ImageView) findViewById(R.id.iv_bottom_image);
        mLogo.setImageResource(R.drawable.general_input_bottom_picture);
    }

    protected int getLayoutId() {
        return R.layout.default_image_picker;
    }

}
