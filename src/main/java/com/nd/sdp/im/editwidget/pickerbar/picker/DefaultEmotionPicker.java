/*
 * Face-icon picker that does nothing on its own when clicked; it hands each click to the
 * EmotionEventProvider given at construction.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;

public class DefaultEmotionPicker extends BasePicker {

    private ImageView mLogo = null;
    private EmotionEventProvider mProvider = null;

    public DefaultEmotionPicker(@NonNull Context context, @NonNull EmotionEventProvider provider) {
        super(context);

        // The image view exists only after BasePicker has inflated the layout, so the lookup must
        // come after super.
        mLogo = (ImageView) findViewById(R.id.iv_bottom_image);
        mLogo.setImageResource(R.drawable.general_input_bottom_face);

        mProvider = provider;
    }

    protected int getLayoutId() {
        return R.layout.default_image_picker;
    }

    @Override
    public void onClick(View view) {
        // Calls the provider without a guard; the view passed in is this picker itself, because
        // BasePicker registers the picker as its own click listener.
        mProvider.onClickOnEmotionPicker(view);
    }

    public interface EmotionEventProvider {
        public void onClickOnEmotionPicker(View view);
    }
}
