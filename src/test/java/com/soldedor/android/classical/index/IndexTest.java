package com.soldedor.android.classical.index;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.datastore.IStoreLoadBack;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The pinyin index from the home page's entry, on the offline package's index: its first level
 * lists the syllables, a syllable lists its words, and a word opens its card. The particles index
 * lists the particles of the offline package without a network, those of the server with one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class IndexTest {
    private static final String INDEX = "/bases/words/index/";

    @Test
    public void theSyllablesListTheirWordsAndAWordOpensItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        StoreManager.getInstance().getWordIndexOfflineDao().realmDelete();
        write(INDEX + "levelOne_pinyin.json", "{\"items\":[{\"key\":\"a\",\"seq\":1,\"total\":2},{\"key\":\"an\",\"seq\":3,\"total\":1}]}");
        write(INDEX + "flattenIndex_pinyin.json", "{\"total\":3,\"items\":["
                + "{\"seq\":1,\"path\":\"a/ā\",\"uuid\":\"w1\",\"key\":\"阿\",\"wyw_type\":1,\"wyw_spell\":\"ā\",\"datetime\":0},"
                + "{\"seq\":2,\"path\":\"a/á\",\"uuid\":\"w2\",\"key\":\"嗄\",\"wyw_type\":1,\"wyw_spell\":\"á\",\"datetime\":0},"
                + "{\"seq\":3,\"path\":\"an/ān\",\"uuid\":\"w3\",\"key\":\"安\",\"wyw_type\":1,\"wyw_spell\":\"ān\",\"datetime\":0}]}");
        final String[] imported = new String[1];
        DictApp.getInstance().checkOffDataInsert(new IStoreLoadBack() {
            @Override
            public void onLoadSuccess() {
                imported[0] = "loaded";
            }

            @Override
            public void onError(String message) {
                imported[0] = message;
            }
        });
        waitFor(() -> imported[0] != null);
        assertEquals("loaded", imported[0]);

        Map<String, Object> properties = new HashMap<>();
        properties.put("spell_index_type", "2");
        properties.put("spell_index_name", "音序检索");
        IndexJumpHelper.instance().init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", properties));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        final Activity index = Robolectric.buildActivity(DepthTwoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView syllables = (RecyclerView) index.findViewById(R.id.rv_left);
        final RecyclerView words = (RecyclerView) index.findViewById(R.id.rv_right);

        waitFor(() -> texts(index, words).equals("阿 嗄"));
        assertEquals("a an", texts(index, syllables));
        syllables.getChildAt(1).performClick();
        waitFor(() -> texts(index, words).equals("安"));

        words.getChildAt(0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theParticlesIndexListsTheParticlesOfThePackageOfflineAndOfTheServerOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addParticle(new JSONObject().put("identifier", "w7").put("character", "之").put("spell", "zhī"));
        server.addParticle(new JSONObject().put("identifier", "w8").put("character", "乎").put("spell", "hū"));
        write(INDEX + "levelOne_pinyin.json", "{\"items\":[]}");
        write(INDEX + "emptywordsIndex.json", "{\"items\":[{\"identifier\":\"w9\",\"character\":\"者\",\"spell\":\"zhě\"}]}");
        Map<String, Object> properties = new HashMap<>();
        properties.put("particle_index_type", "1");
        properties.put("particle_index_name", "常见虚词");
        IndexJumpHelper.instance().init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", properties));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        network.setActiveNetworkInfo(null);
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        Activity offline = Robolectric.buildActivity(IndexEmptyWordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> particles(offline).equals("者"));

        network.setActiveNetworkInfo(online);
        // the index entries take one tap a second (RxBinding's throttle, on the real clock)
        Thread.sleep(1000);
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        Activity index = Robolectric.buildActivity(IndexEmptyWordActivity.class, opened).setup().get();
        waitFor(() -> particles(index).equals("之 乎"));
    }

    private static String particles(Activity index) {
        RecyclerView list = (RecyclerView) index.findViewById(com.nd.smartcan.appfactory.demo.R.id.rv_right);
        View decor = index.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText());
        }
        return out.toString();
    }

    /** The texts of a list's rows, once the screen is laid out. */
    private static String texts(Activity activity, RecyclerView list) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i)).getText());
        }
        return out.toString();
    }

    private static void write(String path, String text) throws IOException {
        File file = new File(PackageUtils.getSdcardStorage() + path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
