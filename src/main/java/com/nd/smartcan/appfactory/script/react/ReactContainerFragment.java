/*
 * Hosts one React page inside a fragment. getReactFragment checks a "react" page uri and attaches
 * the arguments Bundle that ReactUri.getBundle builds. The lifecycle callbacks then read the
 * component id from those arguments and report it to LightUpdateHelper on create, resume and
 * destroy. The fragment also supplies NdReactFragment with context objects, a component context,
 * extra launch parameters and an info provider. The reload methods let the update helper swap the
 * loaded bundle. Arguments must be set before onCreate, because nearly every method reads them
 * through getArguments().
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.NdReactFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * react容器Fragment类
 *
 * @see NdReactFragment
 *
 */
public class ReactContainerFragment extends NdReactFragment implements IKeyEventInterface, ILightAppUpdate{
    /** The component context of each open React page, by the id of its React context. */
    public static final SparseArray<IComponentContext> sComponentContextCache = new SparseArray<IComponentContext>();


    /**
     * Read from the arguments in onCreate. When the key is absent it stays null and all three
     * LightUpdateHelper calls are skipped.
     */
    String mComponentId;//组件id
    private String TAG = ReactContainerFragment.class.getName();

    public ReactContainerFragment() {
        // Boolean.FALSE unboxes to false, so this print never runs. The branch only puts a
        // reference to Hack in the class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If no arguments were set, getArguments() returns null and the lookup that follows
        // throws. getReactFragment always sets them before returning the fragment.
        super.onCreate(savedInstanceState);

        //更新相关
        mComponentId = getArguments().getString(ReactUri.INTENT_KEY_COMPONENT_ID);
        if (null != mComponentId) {
            LightUpdateHelper.onCreate(mComponentId, LightComponent.REACT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mComponentId) {
            LightUpdateHelper.onResume(this, getActivity(), mComponentId, LightComponent.REACT);
        }
    }

    @Override
    public void onDestroy() {
        if(null != mComponentId) {
            LightUpdateHelper.onDestroy(mComponentId,1);
        }
        super.onDestroy();
    }

    @Override
    protected Map<String, Object> getContextObjects() {
        Map<String, Object> map = new HashMap<String, Object>();
        String componentId = getArguments().getString(ReactUri.INTENT_KEY_COMPONENT_ID);
        // The component is looked up by id and by the REACT type. "component_id" is the same key
        // that ConfigManager.updateConfig reads from its NativeContext.
        LightComponent component = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, LightComponent.REACT);
        String dataPath = Path.getPrivateDataPath(getActivity(), component);
        map.put("data_path", dataPath);
        map.put("type", "react");
        map.put("component_id", componentId);
        return map;
    }

    @Override
    protected IComponentContext getComponentContext() {
        // Each getter reads the arguments or the activity at the time it is called, not when this
        // object is created. getContext returns null once the fragment is detached, since
        // getActivity() is then null.
        return new IComponentContext() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ComponentType getComponentType() {
                return ComponentType.React;
            }

            @Override
            public String getComponentId() {
                return getArguments().getString(ReactUri.INTENT_KEY_COMPONENT_ID);
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        };
    }

    @Override
    public void layout(View reactContainerView) {
    }

    @Override
    public Map<String, Object> getExtendParam() {
        //是否运行在容纳Activity中
        boolean isRunInContainer = false;
        // The instanceof test also rejects null. "_maf_top_page" is true only when the hosting
        // activity is a child of an activity that implements IContainInterface.
        Activity parentActivity = getActivity().getParent();
        if (parentActivity != null && parentActivity instanceof IContainInterface) {
            isRunInContainer = true;
        }
        HashMap<String, Object> extend = new HashMap<String, Object>();
        extend.put("_maf_top_page", isRunInContainer);
        return extend;
    }

    /**
     * Menus are not supported. Both menu calls do nothing and report false.
     */
    @Override
    public boolean registerMenu(Map<String, String> arg0) {
        return false;
    }

    @Override
    public boolean unRegisterMenu(String arg0) {
        return false;
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent event) {
        // Key events are passed back to the hosting activity, so the fragment must be attached.
        return getActivity().dispatchKeyEvent(event);
    }

    @Override
    protected IInfoProvider installInfoProvider() {
        return NdInfoProvider.defaultInstance();
    }

    /// Fragment是由Activity管理，所以以下方法直接忽略
    @Override
    public void invokeDefaultOnBackPressed() {
        // Fragment是由Activity管理，所以此方法可以直接忽略
    }

    @Override
    public void finish() {
        // Fragment是由Activity管理，所以此方法可以直接忽略
    }

    @Override
    public String getWantLoadLightUrl() {
        // Reads the key from the root view rather than from the fragment, so mNdReactRootView must
        // already exist when this is called.
        return mNdReactRootView.getBundleFileKey();
    }

    @Override
    public String getCurrentLightUrl() {
        return getBundleFileKey();
    }

    @Override
    public void reload(String wantLoadUrl) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(wantLoadUrl);
        // One url becomes a one-element list, and the main module is always requested.
        reload(list, true);
    }

    @Override
    public void reload(ArrayList<String> wantLoadUrlList, boolean needMainModule) {
        // needMainModule is not forwarded: the parent reload always receives true.
        super.reload(wantLoadUrlList, true);
    }

    /**
     * 根据uri获取Fragment
     * @param context 上下文
     * @param uri react 协议uri
     * @return Fragment
     */
    public static Fragment getReactFragment(Context context, String uri) {
        // The fragment is built first, but on any failed check below it is dropped and null is
        // returned. For example, a uri whose protocol is "http" gives null.
        Fragment fragment = new ReactContainerFragment();
        PageUri pageUri = new PageUri(uri);
        if(!"react".equals(pageUri.getProtocol())) {
            Logger.e(ReactContainerFragment.class, "uir is invalid: " + uri);
            return null;
        }
        String packageName = pageUri.getPlugin();  //组件id
        String componentName = pageUri.getPageName();
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(componentName)) {
            Logger.e(ReactContainerFragment.class, "plugin and page are all necessary!");
            return null;
        }

        // getBundle returns null when no bundle file path can be built, for instance when no React
        // component with this plugin id is installed.
        ReactUri reactUri = new ReactUri(pageUri);
        Bundle bundle = reactUri.getBundle(context);
        if (bundle == null) {
            return null;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

}
