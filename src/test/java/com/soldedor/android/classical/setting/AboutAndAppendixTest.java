package com.soldedor.android.classical.setting;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.setting.activity.AboutActivity;
import com.soldedor.android.classical.setting.activity.AppendixHomeActivity;
import com.soldedor.android.classical.setting.activity.AppendixInfoActivity;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.soldedor.android.classical.setting.activity.UseProtocolActivity;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings list's appendixes, listed from the server, each opening its page; and the about
 * page's protocols, each opening its page from the assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class AboutAndAppendixTest {

    @Test
    public void theAppendixesAreListedAndOpenTheirPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addAppendix(new JSONObject().put("title", "常用标点符号").put("desc", "句号、逗号").put("items", new JSONArray()));
        Activity settings = Robolectric.buildActivity(DictSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_appendix_home).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppendixHomeActivity.class.getName(), open.getComponent().getClassName());

        Activity appendixes = Robolectric.buildActivity(AppendixHomeActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) appendixes.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        list.getChildAt(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AppendixInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("常用标点符号", ((AppendixIllustrationEntity.Appendix) page.getSerializableExtra("appendix_info")).getTitle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theProtocolsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.use_protocol).performClick();
        assertEquals("file:///android_asset/protocol/user.html", protocolPage(app));
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.privacy_protocol).performClick();
        assertEquals("file:///android_asset/protocol/privacy.html", protocolPage(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page that the protocol screen just asked for opens. */
    private static String protocolPage(Application app) {
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UseProtocolActivity.class.getName(), open.getComponent().getClassName());
        Activity protocol = Robolectric.buildActivity(UseProtocolActivity.class, open).setup().get();
        return shadowOf(DictTestEnv.webView(protocol.getWindow().getDecorView())).getLastLoadedUrl();
    }
}
