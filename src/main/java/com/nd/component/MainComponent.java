package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.component.devtool.DevToolFragmentActivity;
import com.nd.component.utils.ContainerHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The main component (com.nd.smartcan.appfactory.main_component): its "main" page is the tab
 * container, MainContainerActivity, which shows the tabs of a page of the configuration (the
 * "pageid" parameter, "tab" by default); "main_fragment" is the fragment container and
 * "develop" the debug tool. It runs the app's update check that a page asks for
 * (BEGIN_CHECK_UPDATE); the update module answers with CHECK_UPDATE_VERSION.
 */
public class MainComponent extends ComponentBase {

    private static final String TAG = "MainComponent";
    /** The debug tool's page. */
    private static final String PAGE_DEVELOP = "develop";

    private WeakReference<Activity> mContainer;

    @Override
    public void onInit() {
        AppFactory.instance().registerEvent(getContext(), MainContainerConstant.BEGIN_CHECK_UPDATE, getId(), "checkNewVersion", true);
    }

    /** The update check that the user asked for. */
    public MapScriptable checkNewVersion(Context context, MapScriptable param) {
        AppUpdate.instance().beginCheckUpdate(context, false, true, MainContainerActivity.class.getName());
        return null;
    }

    @Override
    public void onDestroy() {
        mContainer = null;
    }

    /** The intent that opens the container of the page, or null when the page is none of this component's. */
    private Intent getContainerIntent(Context context, PageUri pageUri) {
        ContainerHelper helper = new ContainerHelper(pageUri);
        if (!helper.canSupport()) {
            Logger.w(TAG, "no page " + pageUri);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, helper.getContainerClassName());
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        String pageId = params == null ? null : params.get(MainContainerConstant.KEY_PAGE_ID);
        intent.putExtra(MainContainerConstant.KEY_PAGE_ID, TextUtils.isEmpty(pageId) ? MainContainerConstant.DEFAULT_TAB_PAGE_ID : pageId);
        intent.putExtra(MainContainerConstant.KEY_MAINCOMPONENT_ID, getId());
        intent.putExtra("_apf_main_page", params != null && "true".equals(params.get("_apf_main_page")));
        return intent;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = PAGE_DEVELOP.equals(pageUri.getPageName())
                ? new Intent(context, DevToolFragmentActivity.class) : getContainerIntent(context, pageUri);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Intent intent = getContainerIntent(context, pageUri);
        if (intent == null) {
            return null;
        }
        PageWrapper wrapper = new PageWrapper(intent.getComponent().getClassName(), pageUri);
        wrapper.setIntent(intent);
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity container = mContainer == null ? null : mContainer.get();
        Context context = container != null ? container : getContext();
        if (callBackListener != null && callBackListener.getActivityContext() != null) {
            context = callBackListener.getActivityContext();
        }
        goPage(context, pageUri);
    }

    /** Keeps the open container, so that pages opened for a result start from it. */
    public void saveContext(Activity activity) {
        mContainer = new WeakReference<Activity>(activity);
    }

    public void destroyContext() {
        mContainer = null;
    }
}
