/*
 * Builds the discovery page for two dictionary ids and checks what it lists and what it opens. For
 * id 10 the stub server is given two edu products and three learning items of different types. The
 * page must show only the product for dictionary 11 and open its download through a chooser; the
 * full products page must list both. It must offer six columns, whose pages list the matching
 * learn items. For id 12 the column list kept in DiscoveryData is cleared before and after, so it
 * is rebuilt for that id. product builds the JSON a single product is served as.
 */
package com.soldedor.android.classical.discovery.activity;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.discovery.DiscoveryData;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discovery page as the component gives it: the edu products the server shares for this
 * dictionary, each opening its download, with a page of all others, and the learning columns, each
 * opening its items.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary id set here and the discovery columns are kept process-wide
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.discovery"})
public class DiscoveryActivityTest {

    @Test
    public void listsTheSharedProductsAndTheColumnsItemsAndOpensThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // the new student dictionary is one with learning columns
        Map<String, Object> properties = new HashMap<>();
        // Id 10 is the dictionary under test; neither product id, 11 or 4, equals it.
        properties.put(ConfigProperty.KEY_DICT_ID, "10");
        ConfigProperty.init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", properties));
        server.addEduProduct(product(11, "新编小学生字典", "http://127.0.0.1/pupil.apk"));
        server.addEduProduct(product(4, "成语词典", "http://127.0.0.1/idioms.apk"));
        server.addLearnItem(new JSONObject().put("type", "ZILI").put("identifier", "l1").put("word", "日")
                .put("title", "日的字理").put("content", "象太阳之形"));
        server.addLearnItem(new JSONObject().put("type", "BISHUN").put("identifier", "l2").put("word", "火")
                .put("title", "火的笔顺").put("content", "先点后撇"));
        server.addLearnItem(new JSONObject().put("type", "CIYIBIANXI").put("identifier", "l3").put("word", "观看")
                .put("title", "观看、观察").put("content", "看是用眼，观察是仔细地看"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The component's discovery page uri resolves to DiscoveryActivity through AppFactory.
        assertEquals(DiscoveryActivity.class.getName(), AppFactory.instance()
                .getPage(from, new PageUri("cmp://com.nd.sdp.component.cmp-dictionary/dictionary_discovery_page")).getClassName());
        Activity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        final ListView products = (ListView) discovery.findViewById(R.id.listview);
        // the student dictionary is shown the pupil dictionary, not the idioms one
        waitFor(() -> products.getAdapter().getCount() == 1);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        // The download starts through a chooser; its wrapped intent in EXTRA_INTENT carries the
        // product's download url as data.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/pupil.apk",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // the full list leaves out only this dictionary's own product
        discovery.findViewById(R.id.ll_more).performClick();
        // The more tap starts EduProductsActivity, and its captured intent builds that page.
        Activity all = Robolectric.buildActivity(EduProductsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView allProducts = (ListView) all.findViewById(R.id.tv_content);
        // Both products are listed, since neither belongs to dictionary 10.
        waitFor(() -> allProducts.getAdapter().getCount() == 2);

        GridView columns = (GridView) discovery.findViewById(R.id.gridview);
        // Six columns, a count that does not depend on the three learn items on the server.
        assertEquals(6, columns.getAdapter().getCount());
        // The column at position 1 lists only the ZILI item, whose word 日 is the row's title.
        columns.getAdapter().getView(1, null, columns).findViewById(R.id.ll_column).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity column = Robolectric.buildActivity(LearnColumnActivity.class, open).setup().get();
        final ListView items = (ListView) column.findViewById(R.id.lv_left_menu);
        waitFor(() -> items.getAdapter().getCount() == 1);
        TextView word = (TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_title);
        assertEquals("日", word.getText().toString());

        // a discrimination row shows each character of its title in a cell of its own, side by side
        columns.getAdapter().getView(2, null, columns).findViewById(R.id.ll_column).performClick();
        Activity discrimination = Robolectric.buildActivity(LearnColumnActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView rows = (RecyclerView) discrimination.findViewById(R.id.lv_content);
        waitFor(() -> rows.getChildCount() > 0);
        ViewGroup cells = (ViewGroup) rows.getChildAt(0).findViewById(R.id.view_tian_wrap);
        assertEquals(4, cells.getChildCount());
        int right = 0;
        // Each cell needs a width, must start at or after the previous cell's right edge, and must
        // end inside the wrapper: cells at 0-40 and then 40-80 pass, while 0-40 and then 30-70
        // fail as overlapping.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            assertTrue(i + ": " + cell.getLeft() + "-" + cell.getRight() + " of " + cells.getWidth(),
                    cell.getWidth() > 0 && cell.getLeft() >= right && cell.getRight() <= cells.getWidth());
            right = cell.getRight();
        }
    }

    @Test
    public void theCharacterSourceDictionaryListsEachOfItsColumnsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        Map<String, Object> properties = new HashMap<>();
        properties.put(ConfigProperty.KEY_DICT_ID, "12");
        ConfigProperty.init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", properties));
        // the columns are built once a process, for the dictionary of the time
        DiscoveryData.mLearncolumnList = null;
        try {
            Activity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
            GridView columns = (GridView) discovery.findViewById(R.id.gridview);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < columns.getAdapter().getCount(); i++) {
                titles.add(((TextView) columns.getAdapter().getView(i, null, columns).findViewById(R.id.tv_title)).getText().toString());
            }
            // Exactly these four titles, in this order and each once.
            assertEquals(Arrays.asList("古文字演变", "注意", "辨析", "简繁体字"), titles);
            // the first opens the evolution of its characters
            columns.getAdapter().getView(0, null, columns).findViewById(R.id.ll_column).performClick();
            // The param extra names the column's type, which is what the opened page receives.
            assertEquals("GUWENZIYANBIAN", shadowOf(app).getNextStartedActivity().getStringExtra("param"));
        } finally {
            // Cleared again so whichever test runs next builds the columns for its own dictionary.
            DiscoveryData.mLearncolumnList = null;
        }
    }

    // dictId becomes type_id, the value the page compares with its own dictionary id; the content
    // repeats the title, and the image path uses the ${ref_path} placeholder.
    private static JSONObject product(int dictId, String title, String download) throws Exception {
        return new JSONObject().put("type_id", dictId).put("title", title).put("content", title)
                .put("img_url", "${ref_path}/" + dictId + ".png").put("android_download_url", download);
    }
}
