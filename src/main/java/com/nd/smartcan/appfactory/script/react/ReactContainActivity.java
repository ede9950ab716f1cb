/*
 * Hosts a React page for the component named in the "__APP_FACTORY_COMPONENT_ID" intent extra. It
 * reports its lifecycle to LightUpdateHelper so updates to that component can be applied, and it
 * supplies the component's private data path to the page. The back key depends on two flags: when
 * the activity is embedded in a container, the default back action is suppressed and onKeyUp
 * reports the key as unhandled.
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.NdReactActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.event.IComponentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReactContainActivity extends NdReactActivity implements IKeyEventInterface, ILightAppUpdate {
    /**
     * Set true by getExtendParam when the parent is an IContainInterface, or by
     * ndDispatchKeyEvent. No shown code sets it back to false.
     */
    private boolean mIsRunInContainer = false;
    /**
     * Set by invokeDefaultOnBackPressed while the activity is in a container. The next back-key
     * onKeyUp consumes it and resets it.
     */
    private boolean mIsReplaceDefault = false;
    private String mComponentId;

    public ReactContainActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a component id, none of the LightUpdateHelper lifecycle calls are made.
        mComponentId = getIntent().getStringExtra("__APP_FACTORY_COMPONENT_ID");
        if (mComponentId != null) {
            LightUpdateHelper.onCreate(mComponentId, LightComponent.REACT);
        }
    }

    @Override
    public void layout(View reactContainerView) {
        setContentView(reactContainerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mComponentId != null) {
            LightUpdateHelper.onResume(this, this, mComponentId, LightComponent.REACT);
        }
    }

    @Override
    protected void onDestroy() {
        if (mComponentId != null) {
            LightUpdateHelper.onDestroy(mComponentId, 1);
        }
        super.onDestroy();
    }

    @Override
    protected Map<String, Object> getContextObjects() {
        Map<String, Object> contextObjects = new HashMap<>();

        String componentId = getIntent().getStringExtra("__APP_FACTORY_COMPONENT_ID");
        // The installed REACT record for this id decides the private data path handed to the page.
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, LightComponent.REACT);
        String componentDataPath = Path.getPrivateDataPath(this, lightComponent);

        contextObjects.put("data_path", componentDataPath);
        contextObjects.put("type", "react");
        contextObjects.put("component_id", componentId);

        return contextObjects;
    }

    @Override
    protected IComponentContext getComponentContext() {
        // The component id is read from the intent on each call rather than cached.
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
                return getIntent().getStringExtra("__APP_FACTORY_COMPONENT_ID");
            }

            @Override
            public Context getContext() {
                return ReactContainActivity.this;
            }
        };
    }

    @Override
    public Map<String, Object> getExtendParam() {
        // Detecting the container here sets the flag as a side effect, and the page receives it as
        // "_maf_top_page".
        Activity parent = getParent();
        if (parent != null && parent instanceof IContainInterface) {
            mIsRunInContainer = true;
        }
        return new HashMap<String, Object>() {
            {
                put("_maf_top_page", mIsRunInContainer);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        };
    }

    @Override
    public boolean registerMenu(Map<String, String> map) {
        return false;
    }

    @Override
    public boolean unRegisterMenu(String s) {
        return false;
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent keyEvent) {
        // A key delivered by a container proves the activity is embedded.
        mIsRunInContainer = true;
        return dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Suppose invokeDefaultOnBackPressed runs during super.onKeyUp while the activity is in a
        // container. super returns true with the flag set, so the flag is cleared and false is
        // returned, which lets the container handle back. Outside a container the flag is false
        // and super's result is returned unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean ret = super.onKeyUp(keyCode, event);
            if (ret && mIsReplaceDefault) {
                // 如果父类处理了按键，且替代了默认按键，手动设置为不处理
                mIsReplaceDefault = false;
                ret = false;
            } else {
                mIsReplaceDefault = false;
            }
            return ret;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected IInfoProvider installInfoProvider() {
        return NdInfoProvider.defaultInstance();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // In a container, the default back action is skipped and only recorded for onKeyUp to act
        // on.
        if (mIsRunInContainer) {
            mIsReplaceDefault = true;
        } else {
            mIsReplaceDefault = false;
            super.invokeDefaultOnBackPressed();
        }
    }

    @Override
    public String getWantLoadLightUrl() {
        // Gives the key of the bundle the root view is set to load, while getCurrentLightUrl gives
        // the activity's current bundle key.
        return mNdReactRootView.getBundleFileKey();
    }

    @Override
    public String getCurrentLightUrl() {
        return getBundleFileKey();
    }

    @Override
    public void reload(String bundleName) {
        ArrayList<String> bundleNames = new ArrayList<>();
        bundleNames.add(bundleName);
        // A single name is wrapped in a list and reloaded with force set.
        reload(bundleNames, true);
    }

    @Override
    public void reload(ArrayList<String> bundleNames, boolean force) {
        // The force argument is not passed on, and true is always used.
        super.reload(bundleNames, true);
    }

}
