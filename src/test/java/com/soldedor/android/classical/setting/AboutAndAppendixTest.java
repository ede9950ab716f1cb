/*
 * Checks the settings list's appendix row and the about page's rows against a local DictServer.
 * The first test follows the chain settings row, then AppendixHomeActivity, then
 * AppendixInfoActivity, and then shows that restarting the component makes the list fetch again.
 * The second and third tests wait until AboutActivity has stored its fetched picture info in
 * preferences before clicking any row. The picturePage and protocolPage helpers each take the
 * intent just started, build that page, and report what it shows. Between clicks, the main looper
 * is idled so that each click is handled separately.
 */
package com.soldedor.android.classical.setting;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.view.SubsamplingScaleImageView;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.AppFactory;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.setting.activity.AboutActivity;
import com.soldedor.android.classical.setting.activity.AppendixHomeActivity;
import com.soldedor.android.classical.setting.activity.AppendixInfoActivity;
import com.soldedor.android.classical.setting.activity.CommonImageAppendixActivity;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.soldedor.android.classical.setting.activity.UseProtocolActivity;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * The settings list's appendixes, listed from the server, each opening its page; and the about
 * page's rows: its notes on use and production team, each opening its picture page with the
 * picture the server gives, and its protocols, each opening its page from the assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class AboutAndAppendixTest {

    @Test
    public void theAppendixesAreListedAndOpenTheirPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // A single appendix with an empty items array, so the list is expected to hold exactly one
        // row.
        server.addAppendix(new JSONObject().put("title", "常用标点符号").put("desc", "句号、逗号").put("items", new JSONArray()));
        Activity settings = Robolectric.buildActivity(DictSettingActivity.class).setup().get();
        // Robolectric only records the started intent; the test builds the target activity from it
        // by hand on the next lines.
        settings.findViewById(R.id.rl_appendix_home).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppendixHomeActivity.class.getName(), open.getComponent().getClassName());

        Activity appendixes = Robolectric.buildActivity(AppendixHomeActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) appendixes.findViewById(R.id.recycler_view);
        // The list fills asynchronously from the server, so its count is polled.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView creates no child views until it is measured and laid out; the exact 320
        // by 470 size makes getChildAt(0) exist for the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        list.getChildAt(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AppendixInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("常用标点符号", ((AppendixIllustrationEntity.Appendix) page.getSerializableExtra("appendix_info")).getTitle());
        // Drains what the click posted before the component is restarted.
        shadowOf(Looper.getMainLooper()).idle();

        // a new start of the component clears what it kept: the list is the server's again
        server.addAppendix(new JSONObject().put("title", "汉语拼音方案").put("items", new JSONArray()));
        // The second appendix is added before this call, so a count of 2 can only come from a
        // fresh fetch. The same intent is reused to open the page again.
        AppFactory.instance().getComponent("com.nd.sdp.component.cmp-dictionary").afterInit();
        final RecyclerView again = (RecyclerView) Robolectric.buildActivity(AppendixHomeActivity.class, open).setup().get()
                .findViewById(R.id.recycler_view);
        waitFor(() -> again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theAboutRowsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // The two pictures get different widths, 30 and 40, so getSWidth tells which file each
        // page loaded.
        server.addFile("illustrate.png", png(30, 20));
        server.addFile("team.png", png(40, 10));
        // Each location names one of the files added above under the server's files path.
        server.setAboutPicInfo(new JSONObject()
                .put("illustrate", new JSONArray().put(new JSONObject().put("title", "使用说明").put("location", "${ref_path}/files/illustrate.png")))
                .put("teamMember", new JSONArray().put(new JSONObject().put("title", "出版团队").put("location", "${ref_path}/files/team.png"))));
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the page keeps the picture info it fetched
        waitFor(() -> !new SharedPreferencesUtil(app).getString(AboutActivity.KEY_ABOUT + "_" + ConfigProperty.getDictId()).isEmpty());
        // The row is clicked only after the wait above, so it acts on the stored info rather than
        // racing the fetch.
        about.findViewById(R.id.rl_product_introduction).performClick();
        assertEquals(30, picturePage(app, "使用说明").getSWidth());
        about.findViewById(R.id.rl_production_team).performClick();
        assertEquals(40, picturePage(app, "出版团队").getSWidth());
        about.findViewById(R.id.use_protocol).performClick();
        // The protocol rows load fixed asset URLs, not anything from the server.
        assertEquals("file:///android_asset/protocol/user.html", protocolPage(app));
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.privacy_protocol).performClick();
        assertEquals("file:///android_asset/protocol/privacy.html", protocolPage(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyListOfTheAboutInfoShowsTheNoDataText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // The illustrate list is empty and teamMember is absent, so the row has no picture to
        // open.
        server.setAboutPicInfo(new JSONObject().put("illustrate", new JSONArray()));
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> !new SharedPreferencesUtil(app).getString(AboutActivity.KEY_ABOUT + "_" + ConfigProperty.getDictId()).isEmpty());
        about.findViewById(R.id.rl_product_introduction).performClick();
        // With nothing to show, the row shows the no-network text as a toast and starts no page,
        // which the null check confirms.
        assertEquals(app.getString(R.string.dict_load_no_network_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the dimensions matter: the bitmap is blank, and PNG ignores the quality value of 100
     * because it is lossless.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The picture page that the about page just asked for opens, with its title, and shows its picture. */
    private static SubsamplingScaleImageView picturePage(Application app, String title) throws Exception {
        // Consumes the next started intent, so each call must follow exactly one row click.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonImageAppendixActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(title, open.getStringExtra(CommonImageAppendixActivity.APPENDIX_IMG_TITLE));
        Activity page = Robolectric.buildActivity(CommonImageAppendixActivity.class, open).setup().get();
        SubsamplingScaleImageView picture = (SubsamplingScaleImageView) page.findViewById(R.id.iv_appendix);
        // getSWidth is the decoded source width, so it stays 0 until the picture has loaded; the
        // wait requires the view to be both visible and filled.
        waitFor(() -> picture.getVisibility() == View.VISIBLE && picture.getSWidth() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return picture;
    }

    /** The page that the protocol screen just asked for opens. */
    private static String protocolPage(Application app) {
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UseProtocolActivity.class.getName(), open.getComponent().getClassName());
        Activity protocol = Robolectric.buildActivity(UseProtocolActivity.class, open).setup().get();
        // DictTestEnv.webView looks up the WebView inside the page's decor view, and the shadow
        // reports the last URL that was loaded.
        return shadowOf(DictTestEnv.webView(protocol.getWindow().getDecorView())).getLastLoadedUrl();
    }
}
