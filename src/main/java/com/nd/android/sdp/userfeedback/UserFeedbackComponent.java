/*
 * Plugs the user-feedback module into the app framework as a component. onInit feeds the service
 * config and component id into Feedback and registers two React skin packages. afterInit injects
 * mOperator, copies app_name and org_id into Feedback's defaults, sets up image loading, starts a
 * background model fetch and refreshes RBAC. goPage opens the feedback activity directly for
 * guests; for signed-in users it does so only after an asynchronous RBAC check, shown with a
 * progress dialog held in mRbacDialog. Login repeats the RBAC refresh and model fetch, and logout
 * clears session data and the cached RBAC sets.
 */
package com.nd.android.sdp.userfeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.userfeedback.di.Dagger;
import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackFragmentActivity;
import com.nd.android.sdp.userfeedback.ui.util.SessionManager;
import com.nd.ent.EntToastUtil;
import com.nd.sdp.android.rnskin.image.RNSkinColorManagerPackage;
import com.nd.sdp.android.rnskin.image.RNSkinPackage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.react.NdReactInstanceManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import utils.ListenerUtils.SocialLoginListenerUtils;

public class UserFeedbackComponent extends ComponentBase {
    private static final String COMPONENT_ID = "com.nd.oa.user_feedback";
    private static final String PAGE_FEEDBACK = "user_feedback";
    private static final String PROPERTY_APP_NAME = "app_name";
    private static final String PROPERTY_ORG_ID = "org_id";
    private static final String TAG = "UserFeedbackComponent";
    /**
     * Permission code checked before opening the page. It has no leading !, so access needs this
     * code in the component's cached resource set.
     */
    private static final String RBAC_ENTER_LIMIT = "com.nd.oa.user_feedback.enterLimit";
    /**
     * Describes the execution of updateRBAC. It is set once in the static initializer and used to
     * build a fresh join point on every updateRBAC call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Null until afterInit injects it; downloadModel dereferences it, so injection must come
     * first.
     */
    @Inject
    FeedbackOperator mOperator;
    /**
     * Progress dialog shown during the RBAC check, or null when none is open.
     */
    private ProgressDialog mRbacDialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("UserFeedbackComponent.java", UserFeedbackComponent.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "updateRBAC", "com.nd.android.sdp.userfeedback.UserFeedbackComponent", "",
                        "", "", "void"), 108);
    }

    public UserFeedbackComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // A missing config manager, or a missing service bean for this component id, fails init
        // with an AssertionFailedError.
        Assert.assertNotNull(configManager);

        IConfigBean configBean = configManager.getServiceBean(getId());
        Assert.assertNotNull(configBean);

        Feedback.instance.init(configBean);
        Feedback.instance.setComponentId(getId());
        NdReactInstanceManager.getInstance().addReactPackage(new RNSkinPackage());
        NdReactInstanceManager.getInstance().addReactPackage(new RNSkinColorManagerPackage());
    }

    @Override
    public void afterInit(){
        super.afterInit();
        // Injection precedes downloadModel below because the background fetch calls mOperator.
        Dagger.instance.userFeedbackCmp().inject(this);
        // Absent properties come back as empty strings, and these then replace Feedback's
        // defaults.
        String orgName = getComponentConfigBean().getProperty(PROPERTY_APP_NAME,"");
        String orgID = getComponentConfigBean().getProperty(PROPERTY_ORG_ID,"");
        Feedback.instance.setDefaultOrgId(orgID);
        Feedback.instance.setDefaultOrgName(orgName);

        ImageLoaderIniter.INSTANCE.init();
        downloadModel();
        updateRBAC();
    }

    // The RBAC refresh runs as RbacAspect's around advice, wrapping the empty body below.
    @RbacUpdate(componentIds = COMPONENT_ID)
    private void updateRBAC() {
        try {
            // The component is both this and target of the join point. The state array order
            // matters because UserFeedbackComponent$AjcClosure1 reads state[0] as the component
            // and state[1] as the join point.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] state = {this, point};
            aspect.updateRbac(new UserFeedbackComponent$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Anything thrown by the advice is rethrown as is, checked exceptions included, though
            // this method declares none.
            throw rethrowUnchecked(e);
        }
    }

    static final void updateRBAC_aroundBody0(UserFeedbackComponent component, JoinPoint joinPoint) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loginEvent(MapScriptable param) {
        // RBAC is refreshed before the base handler runs; the model fetch and the
        // feedback_login_broadcast notice follow.
        updateRBAC();
        super.loginEvent(param);
        downloadModel();
        SocialLoginListenerUtils.getInstance().notifyLoginSuccess("feedback_login_broadcast");
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // Clearing the cache means a later checkRbac finds no set and returns false for plain
        // codes until checkRbacAsync refills it.
        SessionManager.getInstance().initData();
        UserFeedbackRbacManager.instance().clear();
    }

    @Override
    public void goPage(Context context, PageUri page) {
        // A null page or context opens nothing.
        if (page == null || context == null) {
            return;
        } else {
            // Guests skip the permission check; checkRbacAsync would also report true for them.
            if (UCManager.getInstance().isGuest()){
                doGoPage(context, page);
            } else {
                onRbacComponentAccess(context, page);
            }
        }
    }

    private void doGoPage(Context context, PageUri page) {
        String pageName = page.getPageName();
        Log.i(TAG, "goPage, pageName: " + pageName);
        PageWrapper pw = getPage(context, page);
        // Only a page resolved to FeedbackFragmentActivity starts an activity.
        if (pw.getClassName().equals(FeedbackFragmentActivity.class.getCanonicalName())) {
            Intent starter = new Intent(context, FeedbackFragmentActivity.class);
            // Without an activity in the context chain, as with an application context, starting
            // an activity needs FLAG_ACTIVITY_NEW_TASK.
            if (getActivity(context) == null)
                starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }
    }

    @Nullable
    private Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity appears; a context that is
        // neither yields null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pPageUri) {
        if (pPageUri == null) {
            return null;
        }
        String pageName = pPageUri.getPageName();
        Log.i(TAG, "getPage, pageName: " + pageName);
        Class<? extends Activity> clazz = null;
        // Matching ignores case, so User_Feedback also maps to the feedback activity; any other
        // name gives null.
        if (PAGE_FEEDBACK.equalsIgnoreCase(pageName)) {
            clazz = FeedbackFragmentActivity.class;
        }
        if (clazz != null) {
            return new PageWrapper(clazz.getCanonicalName(), null);
        } else {
            return null;
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }

    private void downloadModel() {
        // Runs on the io scheduler. Local models for the default org name and the user's org id
        // are read first. Only when that list is empty are models fetched from the network, and
        // the fetched list is only logged here.
        Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> t) {
                try {
                    List<Model> models_local = mOperator.getModels_local(Feedback.instance.getDefaultOrgName(),mOperator.getCurrentUserOrgId());
                    if (models_local.isEmpty()) {
                        List<Model> models_net = mOperator.getModels_net(Feedback.instance.getDefaultOrgName(),mOperator.getCurrentUserOrgId());
                        Log.i(TAG, "downloadModel() success with models_net=[" + models_net + "]");
                    }
                    // Only the three listed checked exceptions are logged and passed on, and the
                    // subscriber below ignores both completion and errors.
                    t.onCompleted();
                } catch (SQLException e) {
                    Log.e(TAG, e.getMessage(), e);
                    t.onError(e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                    t.onError(e);
                } catch (DaoException e) {
                    Log.e(TAG, e.getMessage(), e);
                    t.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    private void onRbacComponentAccess(final Context context, final PageUri page) {
        // The dialog needs a context that can show windows; it is skipped when no activity is found.
        showProgress(context);

        // The RBAC answer arrives through this callback. Toasts are posted to the main looper so
        // they show whichever thread the callback runs on.
        UserFeedbackRbacManager.instance().checkRbacAsync(COMPONENT_ID, RBAC_ENTER_LIMIT, new UserFeedbackRbacManager.RbacCheckCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onResult(boolean hasRbac) {
                // The dialog is closed first on every path: granted, denied and failed.
                dismissProgress();
                if (hasRbac) {
                    doGoPage(context, page);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            EntToastUtil.show(context, context.getString(R.string.userfeedback_rbac_enter_limit));
                        }
                    });
                }
            }

            @Override
            protected void onError(Throwable e) {
                dismissProgress();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        EntToastUtil.show(context, context.getString(R.string.userfeedback_update_rbac_error));
                    }
                });
            }
        });
    }

    private void showProgress(Context context) {
        // Closing any earlier dialog keeps at most one tracked in mRbacDialog. With no activity,
        // none is shown and the field stays null.
        dismissProgress();
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        mRbacDialog = new ProgressDialog(activity);
        mRbacDialog.setMessage(context.getString(R.string.userfeedback_initialize));
        mRbacDialog.show();
    }

    private void dismissProgress() {
        // The null check and reset make repeated dismissals harmless; onResult and onError both
        // call this.
        if (mRbacDialog != null) {
            mRbacDialog.dismiss();
            mRbacDialog = null;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrowUnchecked(e) to end a path.
        throw (T) thrown;
    }
}
