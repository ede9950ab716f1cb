/*
 * Supplies the view for Camera items through IExtItemBinder: onCreateViewHolder inflates the
 * picker_item_camera layout and the holder finds its take-photo image, and onBindViewHolder
 * attaches a click handler to that image. The handler forwards each click to the listener given at
 * construction and ignores the click when that listener is null.
 */
package com.nd.android.sdp.common.photopicker.cameraext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.IExtItemBinder;
import com.nd.android.sdp.common.photopicker.adapter.PhotoViewHolder;
import com.nd.sdp.imapp.fix.Hack;

public class CameraTypeBinder implements IExtItemBinder<Camera, CameraTypeBinder.ViewHolder> {

    private View.OnClickListener mCameraClickListener;

    public CameraTypeBinder(View.OnClickListener listener) {
        mCameraClickListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.picker_item_camera, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Camera item) {
        // A fresh click listener is set on every bind, and the Camera item is not read, so every
        // camera row behaves the same.
        holder.takePhotoImage.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mCameraClickListener != null) {
                    mCameraClickListener.onClick(v);
                }
            }
        });
    }

    public static class ViewHolder extends PhotoViewHolder {
        ImageView takePhotoImage;
        public ViewHolder(View itemView) {
            super(itemView);
            takePhotoImage = (ImageView) itemView.findViewById(R.id.iv_take_photo);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
