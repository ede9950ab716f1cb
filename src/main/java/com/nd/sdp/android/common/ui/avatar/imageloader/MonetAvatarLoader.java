package com.nd.sdp.android.common.ui.avatar.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.transformation.Transformation;
import com.velsavan.android.monet.wrapper.Loader;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

public class MonetAvatarLoader implements IAvatarImageLoader {
    private static final String DRAWABLE_PREFIX = "drawable://";


    public MonetAvatarLoader(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadImage(Context context, String url, Drawable holder, ImageView imageView, Transformation transformation) {
        Loader monetLoader = Monet.with(context);
        int drawableResId = 0;
        if (url.startsWith(DRAWABLE_PREFIX)) {
            String drawableId = url.substring(DRAWABLE_PREFIX.length());
            try {
                drawableResId = Integer.parseInt(drawableId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        RequestBuilder requestBuilder;
        // 0 means "no resource" here, which is safe because 0 is never a valid Android resource
        // id.
        if (drawableResId != 0) {
            requestBuilder = monetLoader.load(drawableResId);
        } else {
            requestBuilder = monetLoader.load(url);
        }

        if (transformation != null) {
            requestBuilder.transformation(transformation);
        }

        requestBuilder.placeHolder(holder)
                .checkModify()
                .into(imageView);
    }

    @Override
    public void invalidCache(Context context, String url) {
        // Both caches are cleared so the next load cannot be served a stale copy from either one.
        Monet.get(context).disk().remove(url);
        Monet.get(context).memory().remove(url);
    }

    @Override
    public Bitmap getAvatarBitmap(Context context, String url, Transformation transformation) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Bitmap bitmap;
        try {
            RequestBuilder requestBuilder = Monet.with(context).load(url);
            if (transformation != null) {
                requestBuilder.transformation(transformation);
            }
            // The requested size is the full screen size in pixels, for example 1080 by 1920 on
            // such a display.
            bitmap =  requestBuilder.get(dm.widthPixels, dm.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure a 1x1 ALPHA_8 bitmap is returned, so the error path never gives the
            // caller null.
            bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
        }
        return bitmap;
    }

    @Override
    public void clear(ImageView imageView) {
        Monet.get(imageView.getContext()).clear(imageView);
    }
}
