package com.nd.android.sdp.userfeedback;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.sdp.userfeedback.stub.FeedbackServer;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackFragmentActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.testing.Setups;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The dictionary's feedback page (cmp://com.nd.oa.user_feedback/user_feedback): it shows the
 * feedback server's form for the app and sends what the user wrote to the server.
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
                .put("items", new JSONArray());
        server.addModel(model);

        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(card, "cmp://com.nd.oa.user_feedback/user_feedback");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackFragmentActivity.class.getName(), intent.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(FeedbackFragmentActivity.class, intent).setup().get();
        // the server's form: the feedback type (its first type chosen) and its two types
        waitFor(5000, 20, () -> {
            RecyclerView form = (RecyclerView) page.findViewById(R.id.recyclerview);
            return form != null && form.getAdapter().getItemCount() == 3;
        });
        Button submit = (Button) page.findViewById(R.id.btn_submit);
        ((EditText) page.findViewById(R.id.et_opinion)).setText("The entry for 好 lacks its old sound");
        ((EditText) page.findViewById(R.id.et_contact)).setText("reader@example.org");
        assertTrue(submit.isEnabled());
        submit.performClick();

        waitFor(5000, 20, () -> !server.feedbacks().isEmpty());
        List<JSONObject> sent = server.feedbacks();
        assertEquals(1, sent.size());
        JSONObject feedback = sent.get(0);
        assertEquals("m-dict", feedback.getString("model_id"));
        assertEquals("The entry for 好 lacks its old sound", feedback.getString("content"));
        assertEquals("reader@example.org", feedback.getString("contact"));
        assertEquals("Wrong entry", feedback.getString("feedback_type"));
        // sent: the form starts again empty
        waitFor(5000, 20, () -> ((EditText) page.findViewById(R.id.et_opinion)).getText().length() == 0);
    }
}
