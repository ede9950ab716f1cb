/*
 * Puts a screen's content view inside a new frame along with three overlays: a loading view, a
 * retry message and an empty message. Exactly one of the four is visible at a time. The
 * constructor does the re-parenting once, through generate, and ends in the content state. Each
 * show method then calls show, which makes one view visible and hides the other three.
 */
package com.soldedor.android.classical.view.pagestate;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.loadingview.LoadingView;

/**
 * Shows one of a screen part's states over it: loading, a retry prompt, an empty prompt, or the
 * content itself. {@link #generate} wraps the content view in place.
 */
public class PageManager {
    private final View mContent;
    private final View mLoading;
    private final TextView mRetry;
    private final TextView mEmpty;

    /**
     * The content must already sit in a ViewGroup. Its index and layout params are read before it
     * is removed, and the frame goes back at that index with those params, so the parent lays out
     * the frame where the content was.
     */
    private PageManager(View content, View.OnClickListener onRetry) {
        mContent = content;
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout wrapper = new FrameLayout(content.getContext());
        // Inside the frame the content fills the whole area, and the frame takes over the
        // content's old size.
        wrapper.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoading = new LoadingView(content.getContext());
        mRetry = message(content, R.string.dict_load_no_network_text);
        mEmpty = message(content, R.string.dict_search_not_match_word);
        // Without onRetry the retry message still shows, but a tap on it does nothing.
        if (onRetry != null) {
            mRetry.setOnClickListener(onRetry);
        }
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapper.addView(mLoading, center);
        wrapper.addView(mRetry, center);
        wrapper.addView(mEmpty, center);
        parent.addView(wrapper, index, lp);
        // The overlays were added visible, so this hides them and makes the content the starting
        // state.
        showContent();
    }

    private static TextView message(View content, int text) {
        TextView view = new TextView(content.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /**
     * Wraps the activity's view with this id; a tap on the retry prompt goes to onRetry.
     */
    public static PageManager generate(Activity activity, int contentId, View.OnClickListener onRetry) {
        return new PageManager(activity.findViewById(contentId), onRetry);
    }

    /**
     * The check is by identity, so passing any other view hides all four.
     */
    private void show(View shown) {
        mContent.setVisibility(shown == mContent ? View.VISIBLE : View.GONE);
        mLoading.setVisibility(shown == mLoading ? View.VISIBLE : View.GONE);
        mRetry.setVisibility(shown == mRetry ? View.VISIBLE : View.GONE);
        mEmpty.setVisibility(shown == mEmpty ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showRetry() {
        show(mRetry);
    }

    public void showEmpty() {
        show(mEmpty);
    }

    public void showContent() {
        show(mContent);
    }
}
