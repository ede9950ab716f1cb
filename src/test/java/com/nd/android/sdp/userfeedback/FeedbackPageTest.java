package com.nd.android.sdp.userfeedback;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivityTest;
import com.nd.android.sdp.userfeedback.stub.FeedbackServer;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackFragmentActivity;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.stub.ContentServer;
import com.nd.testing.Setups;
import com.nd.testing.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * The dictionary's feedback page (cmp://com.nd.oa.user_feedback/user_feedback): it shows the
 * feedback server's form for the app and sends what the user wrote to the server, with the
 * pictures picked from its pictures item's cell through the photo picker, uploaded to the content
 * service in the session the feedback server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {

    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedbackServer.start(0);
        // the service's "service_host", as the component reads it at its start
        Setups.service("com.nd.oa.user_feedback", "service_host", server.url());
        Feedback.instance.init(AppFactory.instance().getConfigManager().getServiceBean("com.nd.oa.user_feedback"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFeedbackGoesToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject model = new JSONObject()
                .put("id", "m-dict")
                .put("app_name", Feedback.instance.getDefaultOrgName())
                .put("org_id", Feedback.instance.getDefaultOrgId())
                .put("disable", false)
                .put("show_contact", true)
                .put("feedback_type", new JSONArray().put("Wrong entry").put("Suggestion"))
                .put("items", new JSONArray().put(new JSONObject().put("type", 3).put("title", "Pictures").put("symbol", "pics")
                        .put("required", false).put("checks", new JSONArray())));
        server.addModel(model);
        // the pictures go to the content service through the data transfer, which works on mounted storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.url().substring(0, content.url().length() - 1));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoPickerActivityTest.MediaProvider media = Robolectric.setupContentProvider(PhotoPickerActivityTest.MediaProvider.class, "media");
        File dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        File first = PhotoPickerActivityTest.picture(new File(dir, "first.png"));
        File second = PhotoPickerActivityTest.picture(new File(dir, "second.png"));
        media.add(1, first, 100);
        media.add(2, second, 200);

        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(card, "cmp://com.nd.oa.user_feedback/user_feedback");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackFragmentActivity.class.getName(), intent.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(FeedbackFragmentActivity.class, intent).setup().get();
        // the server's form: the feedback type (its first type chosen), its two types, and the
        // pictures item with its grid
        final RecyclerView form = (RecyclerView) page.findViewById(R.id.recyclerview);
        waitFor(5000, 20, () -> form.getAdapter().getItemCount() == 5);

        // the grid's add cell asks the server for an upload session and opens the photo picker
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // what was started before: the page itself
        }
        grid(form).getChildAt(0).performClick();
        waitFor(5000, 20, () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        final RecyclerView photos = (RecyclerView) picker.findViewById(com.nd.android.sdp.common.photopicker.R.id.rv_photos);
        Waits.idleUntil(10000, 20, () -> photos.getAdapter().getItemCount() >= 3);
        photos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 720, 1280);
        // the camera cell, then the two pictures, newest first: a tap on the second one's image
        // opens the gallery over the picker at that picture, and back closes it
        photos.findViewHolderForAdapterPosition(2).itemView.findViewById(com.nd.android.sdp.common.photopicker.R.id.iv_photo).performClick();
        GalleryPager gallery = gallery(picker);
        assertEquals(1, gallery.getCurrentItem());
        assertEquals(Uri.fromFile(first), ((GalleryImage) gallery.getData().get(1)).uri);
        back(picker);
        assertNull(gallery.getParent());
        assertFalse(picker.isFinishing());
        for (int i = 1; i <= 2; i++) {
            photos.findViewHolderForAdapterPosition(i).itemView.findViewById(com.nd.android.sdp.common.photopicker.R.id.v_selected).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the preview button opens the gallery on the checked pictures, in the order checked; the
        // picker takes one gallery opening a second (on the real clock)
        Thread.sleep(1100);
        picker.findViewById(com.nd.android.sdp.common.photopicker.R.id.preview).performClick();
        gallery = gallery(picker);
        assertEquals(2, gallery.getData().size());
        assertEquals(Uri.fromFile(second), ((GalleryImage) gallery.getData().get(0)).uri);
        assertEquals(Uri.fromFile(first), ((GalleryImage) gallery.getData().get(1)).uri);
        back(picker);
        assertNull(gallery.getParent());
        picker.getCompleteButtonView().performClick();
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the two pictures and the add cell
        assertEquals(3, grid(form).getAdapter().getCount());

        Button submit = (Button) page.findViewById(R.id.btn_submit);
        ((EditText) page.findViewById(R.id.et_opinion)).setText("The entry for 好 lacks its old sound");
        ((EditText) page.findViewById(R.id.et_contact)).setText("reader@example.org");
        assertTrue(submit.isEnabled());
        submit.performClick();

        waitFor(10000, 20, () -> !server.feedbacks().isEmpty());
        List<JSONObject> sent = server.feedbacks();
        assertEquals(1, sent.size());
        JSONObject feedback = sent.get(0);
        assertEquals("m-dict", feedback.getString("model_id"));
        assertEquals("The entry for 好 lacks its old sound", feedback.getString("content"));
        assertEquals("reader@example.org", feedback.getString("contact"));
        assertEquals("Wrong entry", feedback.getString("feedback_type"));
        // the two pictures, uploaded to the content service, go as the pictures item's dentries
        JSONArray pictures = feedback.getJSONObject("model_field").getJSONArray("pics");
        assertEquals(2, pictures.length());
        for (int i = 0; i < 2; i++) {
            assertTrue(content.byId(UUID.fromString(pictures.getString(i))).data.length > 0);
        }
        // sent: the form starts again empty
        waitFor(5000, 20, () -> ((EditText) page.findViewById(R.id.et_opinion)).getText().length() == 0);
        content.stop();
    }

    /** The gallery over the picker's window, once it has come in. */
    private static GalleryPager gallery(Activity picker) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) picker.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue("no gallery over the picker", top instanceof GalleryPager);
        return (GalleryPager) top;
    }

    /** The back key, through the window as the system hands it on (the gallery takes it before the activity). */
    private static void back(Activity activity) {
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        long t = SystemClock.uptimeMillis();
        window.dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The pictures item's grid, laid out. */
    private static GridView grid(RecyclerView form) {
        form.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 720, 2560);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof GridView) {
                return (GridView) form.getChildAt(i);
            }
        }
        throw new AssertionError("no pictures grid");
    }
}
