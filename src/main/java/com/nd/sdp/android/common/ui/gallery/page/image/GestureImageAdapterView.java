/*
 * Adapts the gesture image view to the loader's ViewAdapter interface, so an image loader can read
 * and replace the shown drawable and apply a gesture State through the interface. Each method
 * hands off to the matching ImageView or GestureImageView call.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.imapp.fix.Hack;

public class GestureImageAdapterView extends GestureImageView implements ViewAdapter {

    public GestureImageAdapterView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GestureImageAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        // The adapter and the view are the same object.
        return this;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    public void applyState(State state) {
        super.applyState(state);
    }

}
