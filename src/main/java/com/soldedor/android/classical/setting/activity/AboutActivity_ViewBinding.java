/*
 * Wires an AboutActivity to its inflated layout. The constructor looks up each required view by
 * resource id and stores it in the activity's fields. It also attaches click listeners that
 * forward taps on the foreword, product introduction, author description, production team, version
 * update, use protocol and privacy protocol views to matching activity methods. Those seven
 * clickable views are also kept in private fields so that unbind can detach their listeners later.
 * unbind may run once after construction; it clears every activity field, removes the listeners
 * and drops the target reference.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.sdp.imapp.fix.Hack;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    /**
     * The bound activity, set in the constructor and cleared by unbind, which treats null as its
     * already-unbound marker.
     */
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener; the six view fields below serve
     * the same purpose for the other clickable views.
     */
    private View viewRlAboutForeword;

    private View viewRlProductIntroduction;

    private View viewRlAuthorDescription;

    private View viewRlProductionTeam;

    private View viewRlAboutVersionUpdate;

    private View viewUseProtocol;

    private View viewPrivacyProtocol;

    /**
     * Runs on the UI thread once the layout is inflated into source. Utils.findRequiredView and
     * findRequiredViewAsType throw an IllegalStateException naming the field from the description
     * string when the id is absent or the view has the wrong type, so a layout missing any of
     * these ids fails here rather than leaving a null field.
     */
    @UiThread
    public AboutActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
        // This view is both a field and a click target, so it is found once, cast for the field,
        // remembered in viewRlAboutForeword and given a listener; the six blocks below repeat the
        // same four steps.
        view = Utils.findRequiredView(source, R.id.rl_about_foreword, "field 'mRlForeWord' and method 'startAboutForeWord'");
        target.mRlForeWord = Utils.castView(view, R.id.rl_about_foreword, "field 'mRlForeWord'", RelativeLayout.class);
        viewRlAboutForeword = view;
        // DebouncingOnClickListener hands clicks to doClick while filtering rapid repeats; the
        // anonymous listener holds target, which is why unbind has to remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.startAboutForeWord();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_product_introduction, "field 'mRlProductIntroduction' and method 'startProductIntroduction'");
        target.mRlProductIntroduction = Utils.castView(view, R.id.rl_product_introduction, "field 'mRlProductIntroduction'", RelativeLayout.class);
        viewRlProductIntroduction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.startProductIntroduction();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_author_description, "field 'mRlAuthorIntroduction' and method 'startAuthorDescription'");
        target.mRlAuthorIntroduction = Utils.castView(view, R.id.rl_author_description, "field 'mRlAuthorIntroduction'", RelativeLayout.class);
        viewRlAuthorDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.startAuthorDescription();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_production_team, "field 'mRlProductTeam' and method 'startProductionTeamActivity'");
        target.mRlProductTeam = Utils.castView(view, R.id.rl_production_team, "field 'mRlProductTeam'", RelativeLayout.class);
        viewRlProductionTeam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.startProductionTeamActivity();
            }
        });
        // Tapping the version update row calls getAppUpdateInfo on the activity.
        view = Utils.findRequiredView(source, R.id.rl_about_version_update, "field 'mAboutVersionUpdate' and method 'getAppUpdateInfo'");
        target.mAboutVersionUpdate = Utils.castView(view, R.id.rl_about_version_update, "field 'mAboutVersionUpdate'", RelativeLayout.class);
        viewRlAboutVersionUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.getAppUpdateInfo();
            }
        });
        // The two protocol entries are cast to TextView, not RelativeLayout, so castView throws if
        // the layout uses another view type for them.
        view = Utils.findRequiredView(source, R.id.use_protocol, "field 'mUseProtocol' and method 'startUseProtocolActivity'");
        target.mUseProtocol = Utils.castView(view, R.id.use_protocol, "field 'mUseProtocol'", TextView.class);
        viewUseProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.startUseProtocolActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_protocol, "field 'mPrivacyProtocol' and method 'startPrivacyProtocolActivity'");
        target.mPrivacyProtocol = Utils.castView(view, R.id.privacy_protocol, "field 'mPrivacyProtocol'", TextView.class);
        viewPrivacyProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.startPrivacyProtocolActivity();
            }
        });
        // The remaining views are bound for display only and get no listeners, so unbind only has
        // to null their activity fields.
        target.mIvNewver = Utils.findRequiredViewAsType(source, R.id.iv_newver, "field 'mIvNewver'", ImageView.class);
        target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.dict_tv_appversion, "field 'mTvAppVersion'", TextView.class);
        target.mTvForeWord = Utils.findRequiredViewAsType(source, R.id.tv_about_foreword, "field 'mTvForeWord'", TextView.class);
        target.mTvProductIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_product_introduction, "field 'mTvProductIntroduction'", TextView.class);
        // The divider views are bound as plain View, with no cast or type check.
        target.mViewForeword = Utils.findRequiredView(source, R.id.view_item_divide1, "field 'mViewForeword'");
        target.mViewProductDescription = Utils.findRequiredView(source, R.id.view_item_divide2, "field 'mViewProductDescription'");
        target.mViewAuthorDescription = Utils.findRequiredView(source, R.id.view_item_divide3, "field 'mViewAuthorDescription'");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Throws IllegalStateException on a second call because target is already null. Clearing the
     * activity fields and detaching each listener lets the activity and its views be collected
     * even while this binding object is still referenced.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mRlForeWord = null;
        target.mRlProductIntroduction = null;
        target.mRlAuthorIntroduction = null;
        target.mRlProductTeam = null;
        target.mAboutVersionUpdate = null;
        target.mUseProtocol = null;
        target.mPrivacyProtocol = null;
        target.mIvNewver = null;
        target.mTvAppVersion = null;
        target.mTvForeWord = null;
        target.mTvProductIntroduction = null;
        target.mViewForeword = null;
        target.mViewProductDescription = null;
        target.mViewAuthorDescription = null;

        // Each listener is detached before its field is dropped; all seven fields are non-null
        // here because the constructor either set them all or threw.
        viewRlAboutForeword.setOnClickListener(null);
        viewRlAboutForeword = null;
        viewRlProductIntroduction.setOnClickListener(null);
        viewRlProductIntroduction = null;
        viewRlAuthorDescription.setOnClickListener(null);
        viewRlAuthorDescription = null;
        viewRlProductionTeam.setOnClickListener(null);
        viewRlProductionTeam = null;
        viewRlAboutVersionUpdate.setOnClickListener(null);
        viewRlAboutVersionUpdate = null;
        viewUseProtocol.setOnClickListener(null);
        viewUseProtocol = null;
        viewPrivacyProtocol.setOnClickListener(null);
        viewPrivacyProtocol = null;

        // Cleared last so that a repeated unbind hits the null check at the top.
        this.target = null;
    }
}
