/*
 * Robolectric tests of the common resources: the component is started on the default skin, and a
 * screen built on the common base activity is checked for its theme colours and status bar. A skin
 * update notified through the shared SkinManager singleton must reach an observer attached to it.
 * The loading-view tests share one helper that starts a 96 px loading view, detaches it and
 * attaches it again. They then either let its refresh loop run or draw it into a bitmap of the
 * same size and sample the centre pixel.
 */
package com.nd.sdp.android.common.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.res.widget.NdLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The common resources: CommonResComponent at the start, then a common screen's lifecycle hooks. */
@RunWith(RobolectricTestRunner.class)
public class CommonResComponentTest {

    /**
     * Adds only a TextView as content, so the theme and status bar colours the test reads come
     * from the common base activity.
     */
    public static class Screen extends CommonBaseCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    @Test
    public void theComponentInitialisesTheResourcesAndAScreenGetsTheCommonThemeAndStatusBar() {
        Application app = RuntimeEnvironment.getApplication();
        // the start initialises the skin with the app's config first; here the default skin
        initDefaultSkin(app);
        // The component gets the application as its context before onInit is called, and only
        // after the skin has been initialised.
        CommonResComponent component = new CommonResComponent();
        component.setContext(app);
        component.onInit();

        // The skin utilities must resolve this dimension to the same pixel size as the app's own
        // resources once the default skin is active.
        assertEquals(app.getResources().getDimensionPixelSize(com.nd.app.factory.dictionary.wenyanwen.R.dimen.common_toolbar_divider_height),
                CommonSkinUtils.getDimensionPixelSize(com.nd.app.factory.dictionary.wenyanwen.R.dimen.common_toolbar_divider_height));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Index 0 is colorPrimaryDark and index 1 the app's svTextColor; the status bar must carry
        // the primary dark colour, and the text colour must resolve to something other than the
        // default 0.
        TypedArray a = screen.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark,
                com.nd.app.factory.dictionary.wenyanwen.R.attr.svTextColor});
        assertTrue(a.hasValue(0));
        assertEquals(a.getColor(0, 0), screen.getWindow().getStatusBarColor());
        assertNotEquals(0, a.getColor(1, 0));
        a.recycle();
    }

    @Test
    public void aSkinUpdateReachesTheAttachedObservers() {
        Application app = RuntimeEnvironment.getApplication();
        initDefaultSkin(app);
        // A one-element array lets the anonymous observer count calls; exactly one notify must
        // give exactly one update.
        final int[] updates = new int[1];
        ISkinUpdate observer = new ISkinUpdate() {
            public void onThemeUpdate() { updates[0]++; }
        };
        SkinManager.getInstance().attach(observer);
        // back to the default skin, so the manager is left as it was
        SkinManager.getInstance().notifySkinUpdate("default_skin_path", null, null);
        // The observer is detached from the shared singleton so later tests don't count updates
        // through it.
        SkinManager.getInstance().detach(observer);

        assertEquals(1, updates[0]);
    }

    @Test
    public void aLoadingViewAttachedAgainKeepsItsRefreshLoopGoing() {
        NdLoading loading = loadingAttachedTwice();
        loading.updateProgress(100, 100);
        // 200 ms of main-looper time lets the refresh loop run at least once after the progress
        // reaches 100 of 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the loop marks the loading finished once it sees the full progress
        assertTrue(loading.isLoadingFinish());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoadingViewAttachedAgainDrawsItsImagesAtItsSize() {
        // the 48 px images scaled to the 96 px view cover its centre; unscaled they miss it
        assertNotEquals(0, Color.alpha(centreOf(loadingAttachedTwice())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesSetOnALaidOutLoadingViewAreDrawnAtItsSize() {
        NdLoading loading = loadingAttachedTwice();
        loading.setLoadingImage(R.drawable.general_loading_nd_circle, R.drawable.general_loading_nd_surface,
                R.drawable.general_loading_nd_content);
        // Running the posted main-looper work applies the new images before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0, Color.alpha(centreOf(loading)));
    }

    /**
     * Draws the view into a 96x96 bitmap, the same size as its layout, and returns the pixel at
     * (48, 48); an alpha of 0 there means nothing covered the centre.
     */
    private static int centreOf(NdLoading loading) {
        Bitmap shown = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        loading.draw(new Canvas(shown));
        return shown.getPixel(48, 48);
    }

    /** A started loading view, 96 px square, taken out of its screen and put back. */
    private static NdLoading loadingAttachedTwice() {
        // A plain Activity with a FrameLayout is enough to attach, detach and reattach the view.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(screen);
        screen.setContentView(frame);
        NdLoading loading = new NdLoading(screen);
        frame.addView(loading, new FrameLayout.LayoutParams(96, 96));
        // The view runs for 200 ms of looper time while attached, so its loop is already going
        // before it is taken out.
        loading.startLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        frame.removeView(loading);
        // addView without params reuses the 96x96 LayoutParams the view still holds after
        // removeView, so it keeps its size.
        frame.addView(loading);
        // Runs whatever the reattach posted, so callers see the view in its reattached state.
        shadowOf(Looper.getMainLooper()).idle();
        return loading;
    }

    private static void initDefaultSkin(Application app) {
        // The config returns no custom skin path and reports every save as successful, so
        // initialisation stays on the default skin.
        Skin.init(app, new SkinConfig() {
            public String getCustomSkinPath(Context context) { return null; }
            public boolean saveSkinPath(Context context, String skinInfo) { return true; }
        });
    }
}
