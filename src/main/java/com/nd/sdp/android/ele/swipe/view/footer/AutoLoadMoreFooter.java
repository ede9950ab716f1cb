/*
 * Footer that shows exactly one of three state views (loading, finished, failed) stacked in this
 * FrameLayout, switched by the load-state callbacks. The state views are created in
 * onFinishInflate, so the footer is expected to come from an XML layout before any callback runs.
 * Until that happens the view fields stay null. Loading is the state shown first.
 */
package com.nd.sdp.android.ele.swipe.view.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.swipe.event.OnLoadStateChangeListener;

public class AutoLoadMoreFooter extends FrameLayout implements OnLoadStateChangeListener {

    private View loadingView;
    private View loadFinishView;
    private View loadFailView;

    public AutoLoadMoreFooter(Context context) {
        super(context);
    }

    public AutoLoadMoreFooter(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadMoreFooter(Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoLoadMoreFooter(Context context,
                              AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are added only after the framework finishes inflating this view, so they come
        // after any children declared in the XML.
        initChildView();
    }

    private void initChildView() {
        // Inflating with this as the parent but attachToRoot false lets the layout's root
        // parameters resolve against a FrameLayout while deferring the add to the calls below.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.esv_footer_state_loading, this, false);
        loadingView.setVisibility(View.VISIBLE);

        loadFinishView = LayoutInflater.from(getContext()).inflate(R.layout.esv_footer_state_load_finish, this, false);
        loadFinishView.setVisibility(View.GONE);

        loadFailView = LayoutInflater.from(getContext()).inflate(R.layout.esv_footer_state_load_fail, this, false);
        loadFailView.setVisibility(View.GONE);

        // FrameLayout stacks all three at the same spot, so visibility alone decides which state
        // is seen.
        addView(loadingView);
        addView(loadFinishView);
        addView(loadFailView);
    }

    @Override
    public void onLoading() {
        // Each callback makes one view VISIBLE and the other two GONE. GONE rather than INVISIBLE
        // keeps hidden states from taking up space.
        loadingView.setVisibility(View.VISIBLE);
        loadFinishView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinish() {
        loadingView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFail() {
        loadingView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }
}
