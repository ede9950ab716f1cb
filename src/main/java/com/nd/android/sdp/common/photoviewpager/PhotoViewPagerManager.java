/*
 * Opens the viewer in one of two ways. Inside a FragmentActivity it builds a
 * PhotoViewPagerFragment, sets its fields directly and adds it over the activity's content on the
 * back stack. From any other context it leaves the pages and options in static fields of
 * PhotoViewPagerActivity and starts that activity. Both paths copy the list of pages, so later
 * changes to the caller's list do not reach the viewer.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen viewer over pictures and videos: as a fragment over a FragmentActivity's
 * content, or in its own activity for any other context.
 */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    public static void startView(Context context, List<? extends Info> infos, PhotoViewOptions options) {
        if (context instanceof FragmentActivity) {
            // A FragmentActivity takes the fragment path with no thumbnail view, and the position
            // and callback come from the options.
            startView((FragmentActivity) context, null, infos, options.defaultPosition, options.callback, options);
            return;
        }
        // The intent carries no extras, so the static fields have to be set before startActivity.
        PhotoViewPagerActivity.sPendingInfos = new ArrayList<Info>(infos);
        PhotoViewPagerActivity.sPendingOptions = options;
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as a service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView previewView,
                                                   List<? extends Info> infos, int position, Callback callback) {
        return startView(activity, previewView, infos, position, callback, null);
    }

    /**
     * previewView is the caller's thumbnail of the picture at position; options, when given, also
     * names whom to tell on close.
     */
    public static PhotoViewPagerFragment startView(FragmentActivity activity, ImageView previewView,
                                                   List<? extends Info> infos, int position, Callback callback,
                                                   PhotoViewOptions options) {
        PhotoViewPagerFragment fragment = new PhotoViewPagerFragment();
        fragment.mInfos = new ArrayList<Info>(infos);
        fragment.mPosition = position;
        fragment.mPreviewView = previewView;
        fragment.mCallback = callback;
        fragment.mOnFinishListener = options == null ? null : options.onFinishListener;
        // The transaction tags the fragment and pushes it on the back stack under its class name,
        // so Back removes it. commit is asynchronous, so the returned fragment has no view yet.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PhotoViewPagerFragment.class.getName())
                .addToBackStack(PhotoViewPagerFragment.class.getName())
                .commit();
        return fragment;
    }
}
