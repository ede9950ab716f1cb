/*
 * Drives the voice-input page against a local DictServer seeded with two hot words, with the audio
 * permission granted first. It checks that the component's page URI resolves to VoiceActivity. It
 * then waits for the hot-word list to fill, clicks "秋", and expects SearchWordActivity to be
 * started with that word. Last, it presses and quickly releases the microphone, and expects the
 * state text to move from the press hint to the failure text. The hotWords helper reads the list's
 * adapter into strings, so both the wait and the position lookup follow whatever order the adapter
 * holds.
 */
package com.soldedor.android.classical.search;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.model.HotWord;
import com.soldedor.android.classical.stub.DictServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice input as the component gives it: the server's hot words, each opening search, and a press
 * of the microphone, which the speech stand-in ends with nothing heard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class VoiceActivityTest {

    @Test
    public void listsTheHotWordsAndAPressThatHearsNothingFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addHotWord("春");
        server.addHotWord("秋");
        // The permission is granted before VoiceActivity is built, so the microphone press later
        // runs with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // A bare Activity serves only as the context that AppFactory resolves the page URI from;
        // the assert checks the mapping without launching the page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(VoiceActivity.class.getName(), AppFactory.instance()
                .getPage(from, new PageUri("cmp://com.nd.sdp.component.cmp-dictionary/dictionary_voice_input_page")).getClassName());
        Activity voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        final ListView words = (ListView) voice.findViewById(R.id.lv_hot_word);
        // The list fills asynchronously from the server, so the test waits for the word and then
        // looks up its position rather than assuming the server's order.
        waitFor(() -> hotWords(words).contains("秋"));
        int autumn = hotWords(words).indexOf("秋");
        // The view, position and id passed to performItemClick all use the same index found above.
        words.performItemClick(words.getAdapter().getView(autumn, null, words), autumn, autumn);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchWordActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("秋", search.getStringExtra("search_word"));

        View microphone = voice.findViewById(R.id.iv_voice);
        // Both events share this down time, so the ACTION_UP below comes 50 ms after the press.
        long now = SystemClock.uptimeMillis();
        microphone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TextView state = (TextView) voice.findViewById(R.id.tv_talk_state);
        assertEquals(voice.getString(R.string.dict_say_hint_click), state.getText().toString());
        // a tap too short to be speech stops the session, and nothing was heard
        microphone.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(voice.getString(R.string.dict_say_result_fail), state.getText().toString());
    }

    /**
     * The loop condition re-checks the adapter on each pass, so the method returns an empty list
     * before the adapter is set instead of throwing inside waitFor.
     */
    private static List<String> hotWords(ListView words) {
        List<String> out = new ArrayList<>();
        for (int i = 0; words.getAdapter() != null && i < words.getAdapter().getCount(); i++) {
            // Each item is cast to HotWord, so the adapter must hold HotWord items.
            out.add(((HotWord) words.getAdapter().getItem(i)).getCharacter());
        }
        return out;
    }
}
