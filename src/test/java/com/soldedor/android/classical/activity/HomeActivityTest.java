/*
 * Drives the dictionary home screen under Robolectric against the stub dictionary server that
 * DictTestEnv starts, checking what the screen renders and which activities its controls start.
 * The first test seeds a daily word and installs a media-info provider so ShadowMediaPlayer
 * records each source it is asked to play. It then configures two indexes through IndexJumpHelper
 * and checks the word's text, its audio, refresh, the index grid, and three taps, each read back
 * with getNextStartedActivity. The other tests cover a page destroyed before the storage
 * permission arrives and a config with no indexes. texts flattens the visible text of a view tree,
 * so assertions can look for strings without layout ids.
 */
package com.soldedor.android.classical.activity;

import static com.nd.testing.Waits.idleUntil;
import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.DepthOneActivity;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

/**
 * The dictionary's home page: the index grid from the component's config, the daily word from the
 * server, and the entries to search, the indexes and settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class HomeActivityTest {

    @Test
    public void showsTheConfiguredIndexesAndTheDailyWordAndOpensSearchIndexAndSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned stub server is where the home page's daily words come from; words added to
        // it are what the page loads.
        DictServer server = DictTestEnv.start(app);
        // The mp3 path carries the ${ref_path} placeholder; the assertion below expects it played
        // as PackageUtils.CS_DOMAIN followed by /xue2.mp3, so the page must substitute the prefix.
        server.addWord(new JSONObject().put("identifier", "w1").put("title", "学").put("spell", "xué")
                .put("explain", "学习").put("mp3", "${ref_path}/xue2.mp3"));
        // the sources the player is given, each a playable clip
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // add on a list returns true, so every source is both recorded and answered with a
        // non-null MediaInfo, making it playable; played keeps the order of the requests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo() : null);
        // Each index gets a type and a display name; the names are the strings the grid assertion
        // looks for.
        Map<String, Object> properties = new HashMap<>();
        properties.put("spell_index_type", "1");
        properties.put("spell_index_name", "音序");
        properties.put("stroke_index_type", "1");
        properties.put("stroke_index_name", "笔画");
        // IndexJumpHelper is reached through instance(), so this config must be in place before
        // the activity is built for its grid to pick it up.
        IndexJumpHelper.instance().init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", properties));

        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The daily word arrives asynchronously from the server, so the test polls until its
        // explanation is on screen.
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("学习"));
        List<String> texts = texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("学") && texts.contains("xué"));
        // the spell holds its speaker; a tap plays the word
        TextView spell = (TextView) home.findViewById(R.id.tv_zd_spell);
        // Index 0 of getCompoundDrawables is the left drawable, the speaker.
        assertNotNull(spell.getCompoundDrawables()[0]);
        spell.performClick();
        waitFor(() -> !played.isEmpty());
        // Exactly one source must be played, with the placeholder replaced; a second play or an
        // unreplaced path fails the equality.
        assertEquals(Arrays.asList(DataSource.toDataSource(PackageUtils.CS_DOMAIN + "/xue2.mp3")), played);
        // Running the main looper lets the one-click lock taken by the spell tap open before
        // refresh is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // the refresh icon shows; a tap loads the next word
        ImageView refresh = (ImageView) home.findViewById(R.id.iv_cd_home_refresh);
        assertTrue(refresh.isShown() && refresh.getDrawable() != null);
        // The next word is added before the tap so the refresh finds it; seeing its explanation
        // proves the page replaced the first word.
        server.addWord(new JSONObject().put("identifier", "w2").put("title", "习").put("spell", "xí").put("explain", "练习"));
        refresh.performClick();
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("练习"));

        ViewGroup grid = (ViewGroup) home.findViewById(R.id.indexWrapView);
        // One child per configured index, two here.
        assertEquals(2, grid.getChildCount());
        assertTrue(texts(grid).toString(), texts(grid).contains("音序") && texts(grid).contains("笔画"));

        home.findViewById(R.id.enter_search).performClick();
        // next consumes the started-activity queue, so each tap is checked against its own intent
        // in order; a tap that starts nothing gives null and getComponent throws.
        assertEquals(SearchWordActivity.class.getName(), next(app).getComponent().getClassName());
        grid.getChildAt(0).performClick();
        assertEquals(DepthOneActivity.class.getName(), next(app).getComponent().getClassName());
        // a button takes one click until the main looper runs again
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_home_uc).performClick();
        assertEquals(SettingActivity.class.getName(), next(app).getComponent().getClassName());
        // the buttons' one-click lock is shared by all screens: let it open again
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClosedHomePageStopsWaitingForTheStoragePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        // The page goes through its full lifecycle to destroy before any permission is granted.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // the permission comes after the page is gone: the page no longer takes the first start's step
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // idleUntil gives up with false if the first-start flag in shared preferences never turns
        // true within its bound, so the assertion shows the grant reached no destroyed page.
        assertFalse(idleUntil(3000, 10, () -> new SharedPreferencesUtil(app).getBoolean("dict_app_started", false)));
    }

    @Test
    public void aDictionaryConfiguredWithNoIndexesShowsItsHomePageWithAnEmptyGrid() throws Exception {
        DictTestEnv.start(RuntimeEnvironment.getApplication());
        // An empty property map configures no index and replaces whatever config an earlier test
        // left in the helper.
        IndexJumpHelper.instance().init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", new HashMap<String, Object>()));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.indexWrapView);
        assertEquals(0, grid.getChildCount());
        // Zero height checks that the empty grid takes no space, not only that it has no children.
        assertEquals(0, grid.getHeight());
    }

    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Collects depth-first, in child order, from the given view down.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text under a
        // hidden parent never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels don't pad the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
