/*
 * Shows one block of text: onCreateView inflates the track detail layout and fills its content
 * TextView from the KEY_CONTENT argument. If there is no arguments bundle, the layout's own text
 * stays.
 */
package com.nd.component.devtool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.component.R;
import com.nd.sdp.imapp.fix.Hack;

public class FragLazyComTrackDetail extends Fragment {
    public static final String TAG = FragLazyComTrackDetail.class.getSimpleName();
    /**
     * Bundle key for the text to show; a missing key, or a null value under it, shows "something
     * error" instead.
     */
    public static final String KEY_CONTENT = "key_content";

    public FragLazyComTrackDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vLayout= inflater.inflate(R.layout.maincomponent_devtoolfrag_component_track_detail, container, false);
        TextView content = vLayout.findViewById(R.id.content);

        Bundle args = getArguments();
        if (args != null) {
            content.setText(args.getString(KEY_CONTENT, "something error"));
        }

        return vLayout;
    }
}
