/*
 * Binds a ReaderActivity's view fields and two click handlers to views found under a given root
 * view, and clears them again. The constructor looks up each required view by id in source,
 * casting where a concrete type is named, and writes the result straight into the activity's
 * fields. It then wraps two buttons in debouncing click listeners that forward to activity
 * methods. unbind reverses this: it nulls the fields, detaches both listeners through the kept
 * button references and drops the target, so a second call throws. The constructor must run on the
 * UI thread before the activity reads any of these fields.
 */
package com.soldedor.android.classical.reader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.pay.PayLayout;
import com.soldedor.android.classical.reader.view.ChooseLetterView;
import com.soldedor.android.classical.reader.view.NoCacheViewPager;
import com.nd.sdp.imapp.fix.Hack;

public class ReaderActivity_ViewBinding<T extends ReaderActivity> implements Unbinder {
    /**
     * Held so unbind can clear the same activity's fields; it becomes null after unbind, which is
     * how the guard in unbind detects a repeated call.
     */
    protected T target;

    /**
     * Kept reference to the download button so unbind can remove its listener without looking the
     * view up again.
     */
    private View view2131689778;

    /**
     * Kept reference to the close button, for the same reason as the download button above.
     */
    private View view2131689772;

    @UiThread
    public ReaderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.mChooseLetterView = Utils.findRequiredViewAsType(source, R.id.chooseLetterView, "field 'mChooseLetterView'", ChooseLetterView.class);
        target.mTvSeekbarTips = Utils.findRequiredViewAsType(source, R.id.tv_seekbar_tips, "field 'mTvSeekbarTips'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mLlCatalog = Utils.findRequiredViewAsType(source, R.id.ll_catalog, "field 'mLlCatalog'", LinearLayout.class);
        target.mLlBookmark = Utils.findRequiredViewAsType(source, R.id.ll_bookmark, "field 'mLlBookmark'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoCacheViewPager.class);
        target.mLlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mLlLoadingView'", LinearLayout.class);
        // The guide containers are fetched with findRequiredView, so no type check is made on
        // them; each is followed by its overlay image and dismiss button.
        target.mReadHomeGuideView = Utils.findRequiredView(source, R.id.guide_reader_home_ll, "field 'mReadHomeGuideView'");
        target.mOverlayIv = Utils.findRequiredViewAsType(source, R.id.iv_overlay_reader_home_bg, "field 'mOverlayIv'", ImageView.class);
        target.mDismissBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_dismiss_reader_home_btn, "field 'mDismissBtnIv'", ImageView.class);

        target.mReadPinyinGuideView = Utils.findRequiredView(source, R.id.guide_reader_pinyin_ll, "field 'mReadPinyinGuideView'");
        target.mOverlayPinyinIv = Utils.findRequiredViewAsType(source, R.id.iv_overlay_reader_pinyin_bg, "field 'mOverlayPinyinIv'", ImageView.class);
        target.mDismissPinyinBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_dismiss_reader_pinyin_btn, "field 'mDismissPinyinBtnIv'", ImageView.class);
        target.mReadBushouGuideView = Utils.findRequiredView(source, R.id.guide_reader_bushou_ll, "field 'mReadBushouGuideView'");
        target.mOverlayBushouIv = Utils.findRequiredViewAsType(source, R.id.iv_overlay_reader_bushou_bg, "field 'mOverlayBushouIv'", ImageView.class);
        target.mDismissBushouBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_dismiss_reader_bushou_btn, "field 'mDismissBushouBtnIv'", ImageView.class);

        target.mReadZdzwGuideView = Utils.findRequiredView(source, R.id.guide_reader_zdzw_ll, "field 'mReadZdzwGuideView'");
        target.mOverlayZdzwIv = Utils.findRequiredViewAsType(source, R.id.iv_overlay_reader_zdzw_bg, "field 'mOverlayZdzwIv'", ImageView.class);
        target.mDismissZdzwBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_dismiss_reader_zdzw_btn, "field 'mDismissZdzwBtnIv'", ImageView.class);

        target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", PayLayout.class);
        // Here the description names the method, so a missing button is reported against
        // goSettingActivity rather than a field.
        View view = Utils.findRequiredView(source, R.id.btn_go_download, "method 'goSettingActivity'");
        view2131689778 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap calls goSettingActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.goSettingActivity();
            }
        });
        // The same local is reused for the close button; it is copied into its field first so
        // unbind can remove this listener later.
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onClose'");
        view2131689772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target was cleared, fails here instead of silently
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChooseLetterView = null;
        target.mTvSeekbarTips = null;
        target.mDrawerLayout = null;
        target.mLlCatalog = null;
        target.mLlBookmark = null;
        target.mViewPager = null;
        target.mLlLoadingView = null;

        target.mReadHomeGuideView = null;
        target.mOverlayIv = null;
        target.mDismissBtnIv = null;

        target.mReadPinyinGuideView = null;
        target.mOverlayPinyinIv = null;
        target.mDismissPinyinBtnIv = null;

        target.mReadBushouGuideView = null;
        target.mOverlayBushouIv = null;
        target.mDismissBushouBtnIv = null;

        target.mReadZdzwGuideView = null;
        target.mOverlayZdzwIv = null;
        target.mDismissZdzwBtnIv = null;

        target.mPayLayout = null;
        // Listeners are removed before the references are dropped; the anonymous listeners capture
        // target, so leaving them on the views would keep the activity reachable.
        view2131689778.setOnClickListener(null);
        view2131689778 = null;
        view2131689772.setOnClickListener(null);
        view2131689772 = null;

        // Cleared last so any later unbind hits the guard above.
        this.target = null;
    }
}
