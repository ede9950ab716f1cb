/*
 * Drives the launch path in one Robolectric test: the manifest's Application initialises the app
 * factory, the splash starts the guide, the guide's go-on button starts the main container, and
 * its tab hosts the home page. Each hop reads the intent the previous activity started and builds
 * the next activity from it. The steps must therefore run in this order, with the main looper
 * idled between them so that posted starts have happened. Every screen is laid out at 360 by 640
 * and drawn to a PNG, and its visible texts are collected for the assertions.
 */
package com.nd.app.factory.dictionary.wenyanwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.component.MainContainerActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.testing.Setups;
import com.nd.ui.activity.GuideActivity;
import com.soldedor.android.classical.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as the start command runs it (README): the Application of the manifest starts the
 * app factory, the launcher opens the guide, the guide's button the main tab page, whose tab shows
 * the dictionary's home page. Each screen is saved as a PNG (in target/start-screens) and its
 * texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The start.screens system property overrides the folder; a relative path resolves against the
     * test's working directory.
     */
    private static final File SCREENS = new File(System.getProperty("start.screens", "target/start-screens"));

    @Test
    public void launcherLeadsThroughTheGuideToTheMainTab() throws IOException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DictionaryApplication);
        AppFactory factory = AppFactory.instance();
        assertTrue(factory.isInited());
        // every configured component whose class is in the app is created and initialised
        List<String> created = new ArrayList<String>();
        // Entries whose entry class cannot be loaded are skipped rather than failing the test, so
        // the printed count of created components can be lower than the number of entries.
        for (ComponentEntry entry : factory.getComponentEntries()) {
            String id = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            if (classExists(entry.mEntryClass)) {
                assertNotNull(id, factory.getComponent(id));
                assertEquals(id, factory.getComponent(id).getId());
                created.add(id);
            }
        }
        System.out.println("components: " + created.size() + " of " + factory.getComponentEntries().size() + " " + created);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot("1-splash", splash);
        // Runs whatever the splash posted to the main looper, so that a start it posted has
        // happened before follow looks for the started intent.
        shadowOf(Looper.getMainLooper()).idle();

        Activity guide = follow(splash, GuideActivity.class);
        // the guide's pages load their images through the image loader, off the main thread
        ImageView page = (ImageView) guide.findViewById(lib.dependency.nd.com.guide.R.id.iv_guide_content);
        // Polls at most 100 times with a 50 ms sleep, so for about five seconds. Each round lays
        // out and idles again, because the image arrives from another thread and a result handed
        // back to the main looper must be run before the drawable is set.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            layout(guide);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the guide page shows no image", page.getDrawable());
        shot("2-guide", guide);
        guide.findViewById(lib.dependency.nd.com.guide.R.id.iv_guide_go_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This must come before the main container is built, because the container hosts its tab
        // page through a local activity manager.
        Setups.allowChildActivities();
        Activity main = follow(guide, MainContainerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = shot("3-main-tab", main);
        // The collected texts are the failure message, so a missing tab label shows what the
        // screen did contain.
        assertTrue(texts.toString(), texts.contains("首页"));
        // the tab shows the dictionary's home page
        assertEquals(HomeActivity.class, ((MainContainerActivity) main).getLocalActivityManager().getCurrentActivity().getClass());
    }

    /**
     * Linkage errors and runtime exceptions are caught as well as ClassNotFoundException, because
     * loading a class runs its static initialiser. Any such failure counts as the class being
     * absent.
     */
    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | RuntimeException | LinkageError e) {
            return false;
        }
    }

    /** Starts the activity that the given one started, which must be of the class. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup drives create, start, post-create, resume and visible, so the returned activity is
        // already showing.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static View layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact specs force the decor to 360 by 640 whatever the configured display is, so it
        // matches the bitmap drawn in shot.
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        return decor;
    }

    /** Saves the activity's window as a PNG and prints and returns its texts. */
    private static List<String> shot(String name, Activity activity) throws IOException {
        View decor = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists, so isDirectory is checked first and
        // only a folder that is still missing throws.
        if (!SCREENS.isDirectory() && !SCREENS.mkdirs()) {
            throw new IOException("cannot create " + SCREENS);
        }
        File file = new File(SCREENS, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        List<String> texts = new ArrayList<String>();
        collectTexts(decor, texts);
        System.out.println("screen " + name + " (" + activity.getClass().getName() + ") " + file + ": " + texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree, so texts under an invisible parent are
        // never collected even if the children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and texts are gathered depth first in child order, so the list
        // follows the view tree from top to bottom.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
