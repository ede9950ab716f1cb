package com.soldedor.android.classical.search;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.search.adapter.RadicalSearchAdapter;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search as the home page opens it: typed characters or pinyin list the matching words (a radical
 * also the characters of that radical, on a second tab), a word the
 * server does not know shows the no-result text in place of them, a word opens the H5 word card.
 */
@RunWith(RobolectricTestRunner.class)
// the handwriting recognizer and the gif decoder are native: instrumented, their library loads and calls do nothing
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.nd.sdp.android.inputmethod.handwriting",
        "pl.droidsonroids.gif"}, shadows = ShadowGifInfoHandle.class)
public class SearchWordActivityTest {

    @Test
    public void typedCharactersOrPinyinListTheWordsAndAWordOpensItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addWord(new JSONObject().put("identifier", "w1").put("word", "安").put("spell", "ān").put("explain", "平安"));
        server.addWord(new JSONObject().put("identifier", "w2").put("word", "安全").put("spell", "ān quán").put("explain", "没有危险"));
        server.addWord(new JSONObject().put("identifier", "w3").put("word", "山").put("spell", "shān").put("explain", "高起的地面"));
        server.addWord(new JSONObject().put("identifier", "w4").put("word", "木").put("spell", "mù").put("explain", "树")
                .put("bs", "木").put("rest_stroke", 0));
        server.addWord(new JSONObject().put("identifier", "w5").put("word", "林").put("spell", "lín").put("explain", "成片的树")
                .put("bs", "木").put("rest_stroke", 4));
        server.addWord(new JSONObject().put("identifier", "w6").put("word", "村").put("spell", "cūn").put("explain", "村庄")
                .put("bs", "木").put("rest_stroke", 3));

        SearchWordActivity.start(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        final Activity search = Robolectric.buildActivity(SearchWordActivity.class, start).setup().get();
        EditText box = (EditText) search.findViewById(R.id.search_et);
        final ListView words = (ListView) search.findViewById(R.id.lv_match);

        box.setText("安");
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 2);
        // a radical lists, beside the words that hold it, the characters of that radical by their other strokes
        box.setText("木");
        waitFor(() -> search.findViewById(R.id.elv_radical) != null
                && ((ExpandableListView) search.findViewById(R.id.elv_radical)).getExpandableListAdapter().getGroupCount() == 3);
        ExpandableListAdapter radicals = ((ExpandableListView) search.findViewById(R.id.elv_radical)).getExpandableListAdapter();
        assertEquals("林", ((RadicalSearchAdapter) radicals).getChild(2, 0).getWord());
        assertEquals(1, ((ListView) search.findViewById(R.id.listview_match)).getAdapter().getCount());
        // the radicals are listed on a light ground, as the words beside them
        int ground = ((ColorDrawable) search.findViewById(R.id.radical_search_match_root).getBackground()).getColor();
        assertTrue(Integer.toHexString(ground), Color.red(ground) >= 0xCC && Color.green(ground) >= 0xCC && Color.blue(ground) >= 0xCC);
        assertTrue(search.findViewById(R.id.tabs).isShown() && !words.isShown());
        box.setText("龘");
        final TextView none = (TextView) search.findViewById(R.id.tv_msg_no_result);
        String noResult = String.format(app.getString(R.string.dict_load_no_result_text), "龘");
        waitFor(() -> noResult.equals(none.getText().toString()));
        assertTrue(search.findViewById(R.id.common_load_not_result).isShown() && !words.isShown());
        box.setText("shan");
        waitFor(() -> words.getAdapter().getCount() == 1);

        words.performItemClick(words.getAdapter().getView(0, null, words), 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getStringExtra("wantLoadURL").startsWith("file:///android_asset/webapp/index.html#/?env="));
    }
}
