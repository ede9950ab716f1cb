/*
 * Temporarily replaces a target view with an inflated loading panel that shows a message and a
 * progress bar, and later restores the target. The panel is added to the target's parent with the
 * target's layout params the first time loading or recovery runs. This only happens when the
 * parent is a ViewGroup; otherwise both calls do nothing. loading posts the swap to the target's
 * message queue, and recovery cancels a still-pending swap before showing the target again, so a
 * quick loading followed by recovery never leaves the panel visible.
 */
package com.nd.hy.android.commons.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;

public class ActiveLoader {

    private final View target;

    private LoaderHolder holder;

    private View loader;

    private Runnable pendingLoading;

    /**
     * Set once the panel has been added, so later calls never add a second panel to the parent.
     */
    boolean hasInit = false;

    public ActiveLoader(View target) {

        this.target = target;
    }

    private void preLoad() {

        if (hasInit) {
            return;
        }

        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;

            loader = LayoutInflater.from(target.getContext())
                                   .inflate(R.layout.widget_active_loader, null);
            holder = new LoaderHolder(loader);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.addView(loader, lp);
            hasInit = true;
        }
    }

    public void loading() {
        loading("加载中，请稍候");
    }

    public void loading(final CharSequence message) {
        preLoad();
        if (hasInit) {
            // Removing the earlier runnable first means that when calls come in quick succession,
            // only the latest message is applied.
            target.removeCallbacks(pendingLoading);
            pendingLoading = new Runnable() {
                @Override
                public void run() {
                    // Inside the posted runnable the target has been laid out, so its height gives
                    // the panel a minimum that stops the layout from shrinking when the target is
                    // hidden.
                    loader.setMinimumHeight(target.getHeight());
                    target.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    holder.message.setText(message);
                }
            };
            target.post(pendingLoading);
        }
    }

    public void recovery() {
        preLoad();
        if (hasInit) {
            target.removeCallbacks(pendingLoading);
            loader.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
        }
    }

    private static class LoaderHolder {

        private TextView message;

        private ProgressBar progressBar;

        public LoaderHolder(View root) {

            message = (TextView) root.findViewById(R.id.tv_loader_message);
            progressBar = (ProgressBar) root.findViewById(R.id.pb_loader_progress);
        }
    }
}
