package com.nd.smartcan.appfactory.script.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The React container: a React page of a light component opens on the React Native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReactContainerTest {

    @Test
    public void reactPageOpensInTheReactContainer() {
        // Fails early if Robolectric did not create DictionaryApplication as the application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers version 1500 of the component in the data location; the version number
        // reappears as a path segment in the bundle name checked below.
        LightAppFactory.getInstance().getLightComponentList().add(
                new LightComponent("com.nd.test.rnpage", LightComponent.REACT, 1500L, LightComponent.Location.DATA), false);

        AppFactory.instance().goPage(from, "react://com.nd.test.rnpage/main/home");
        // Runs whatever goPage posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReactContainActivity.class.getName(), started.getComponent().getClassName());
        // the page's script is the main bundle of the component's installed version
        String bundle = started.getStringArrayListExtra("bundle_name").get(0);
        // Only the suffix is compared, so the directory in front of react_app is not pinned.
        assertTrue(bundle, bundle.endsWith("react_app/com.nd.test.rnpage/1500/main/main/main.bundle"));

        // Building the container from the started intent hands it the extras that goPage set, the
        // bundle name among them.
        Activity container = Robolectric.buildActivity(ReactContainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactRootView root = find(container.getWindow().getDecorView());
        assertNotNull(root);
        assertNotNull(root.getReactInstanceManager());
    }

    /**
     * Depth-first search of the view tree: a view that is itself a ReactRootView is returned, a
     * ViewGroup's children are searched in index order, and null means none was found.
     */
    private static ReactRootView find(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
