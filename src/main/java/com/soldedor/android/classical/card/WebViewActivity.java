/*
 * Builds the card page on top of the framework's H5 container. After the container's own content
 * is set up, it adds one full-screen overlay holding the mask, loading view, load-failure message,
 * pay layout, collect guide and toolbar, with only the loading view and toolbar shown at first.
 * Callers then switch the layers through hideLoading, loadFail, showMaskView, showPayLayout and
 * initOverlayImgResource. Commands go through a PageDelegate that is started on create and restart
 * and stopped on stop, and the linked helper saves and restores its state with the page.
 */
package com.soldedor.android.classical.card;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.pay.PayLayout;
import com.soldedor.android.classical.view.loadingview.LoadingView;
import com.nd.smartcan.appfactory.script.webkit.H5containerActivity;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.Map;

/**
 * The word card's page: the framework's H5 container showing the card from assets (extra
 * "wantLoadURL"), with the card's own layers over it: loading, load failure (tap to load again),
 * a dimming mask, the collect guide, the pay layout and the toolbar. The card's helper links
 * itself here when the page is created, wires the toolbar and keeps its state across a restart. The page carries the commands of the
 * card's data service.
 */
public class WebViewActivity extends H5containerActivity implements CommandTransfer {
    /**
     * Runs the commands posted by the card's data service; its onStart and onStop calls follow the
     * page's own start and stop.
     */
    private final PageDelegate mPageDelegate = new PageDelegate(this);
    private CommonCardJs mCommonCardJs;
    /**
     * Set through setHelper; saving and restoring state go to it only once it is set.
     */
    private IActivityLifiCycle mHelper;
    private View mLoading;
    private TextView mLoadFail;
    private View mMask;
    private TextView mGuide;
    private PayLayout mPayLayout;
    private View mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageDelegate.onStart();
        // Added with addContentView after super.onCreate, so the overlay lies over the container's
        // content; within it, children added later lie over earlier ones.
        FrameLayout overlay = new FrameLayout(this);
        mMask = new View(this);
        mMask.setBackgroundColor(Color.parseColor("#66000000"));
        mLoading = new LoadingView(this);
        // Given a white background over the full screen, so it covers the page beneath when shown.
        mLoadFail = message(R.string.dict_load_no_network_text);
        mLoadFail.setBackgroundColor(Color.WHITE);
        mLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadFail.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                // Loads again the URL the page was opened with, taken from the intent extra
                // wantLoadURL, with the loading view shown again.
                reload(getIntent().getStringExtra("wantLoadURL"));
            }
        });
        mGuide = message(R.string.dict_collection_guide);
        mGuide.setTextColor(Color.WHITE);
        mGuide.setBackgroundColor(Color.parseColor("#99000000"));
        mGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuide.setVisibility(View.GONE);
            }
        });
        mPayLayout = new PayLayout(this);
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.addView(mMask, full);
        overlay.addView(mLoading, full);
        overlay.addView(mLoadFail, full);
        overlay.addView(mPayLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The guide and toolbar are added last, so they lie over the mask, loading view, failure
        // message and pay layout.
        overlay.addView(mGuide, full);
        mToolbar = LayoutInflater.from(this).inflate(R.layout.dict_card_toolbar, overlay, false);
        overlay.addView(mToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Only the loading view and the toolbar stay visible until a caller changes the layers.
        mMask.setVisibility(View.GONE);
        mLoadFail.setVisibility(View.GONE);
        mGuide.setVisibility(View.GONE);
        mPayLayout.setVisibility(View.GONE);
        addContentView(overlay, full);
    }

    private TextView message(int text) {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        mPageDelegate.postCommand(command, callback);
    }

    @Override
    public <T> void postCommand(RetrieveDataCommand<T> command, T entity, Map<String, Object> uriTemplateValues, boolean isCache) {
        mPageDelegate.postCommand(command, entity, uriTemplateValues, isCache);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPageDelegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    public void setCommonCardJs(CommonCardJs commonCardJs) {
        mCommonCardJs = commonCardJs;
    }

    /** The collect dialog's answer (request 4097) goes on to the card's module. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code, once the card's module has been
        // set.
        if (mCommonCardJs != null) {
            mCommonCardJs.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Links the card's helper, which wires the toolbar: back, collect, search, the paper book and more. */
    public void setHelper(IActivityLifiCycle helper) {
        mHelper = helper;
        // Only these two helper types wire the toolbar; any other helper is kept for saving state
        // but leaves the toolbar as inflated.
        if (helper instanceof CommonCardJsHelper) {
            ((CommonCardJsHelper) helper).initView(this, mToolbar);
        } else if (helper instanceof WordMistakeCardJsHelper) {
            ((WordMistakeCardJsHelper) helper).initView(this, mToolbar);
        }
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    public void loadFail() {
        // Swaps the loading view for the failure message, which a tap turns back into loading.
        mLoading.setVisibility(View.GONE);
        mLoadFail.setVisibility(View.VISIBLE);
    }

    public void initOverlayImgResource() {
        mGuide.setVisibility(View.VISIBLE);
    }

    public void showMaskView(boolean isShow) {
        mMask.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showPayLayout(boolean isVisible) {
        mPayLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void refreshPayLayout() {
        mPayLayout.setLoginTip();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mHelper != null) {
            // Without a linked helper, only the activity's own state is saved.
            mHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mHelper != null) {
            mHelper.onRestoreInstanceState(savedInstanceState);
        }
    }
}
