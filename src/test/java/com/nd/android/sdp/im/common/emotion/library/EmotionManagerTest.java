package com.nd.android.sdp.im.common.emotion.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Emotions: the groups from the assets and the recent ones, a panel page of a group whose tapped
 * emotion goes into the input and to the front of the recents, and emotion codes of a text turned
 * into the emotions' pictures (as the collections' keyword list shows its tags).
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionManagerTest {

    @Test
    public void theGroupsComeFromTheAssetsAndEmotionCodesInTextBecomeTheirPictures() {
        Application app = RuntimeEnvironment.getApplication();
        EmotionManager.getInstance().init();
        assertEquals("recent", EmotionManager.getInstance().getGroups().keySet().iterator().next());
        Group classic = EmotionManager.getInstance().getGroups().get("classic");
        assertEquals(4, classic.getEmotions().size());

        // a page of the panel: the group's emotions in a row, each tagged with its emotion
        View page = classic.getGridView(app, 0, 700, null, null);
        TableRow row = (TableRow) ((TableLayout) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
        assertEquals(4, row.getChildCount());
        Emotion laugh = (Emotion) row.getChildAt(1).getTag();
        final List<Emotion> typed = new ArrayList<>();
        laugh.click(app, new IInputView() {
            public void onEmotionClick(Emotion emotion) { typed.add(emotion); }
            public void onBackSpace() { }
        });
        assertSame(laugh, typed.get(0));
        assertSame(laugh, EmotionRecentsManager.getInstance(app).get(0));

        CharSequence text = EmotionManager.getInstance().decode("Good [classic:smile] day [classic:none]", 20, 20);
        EmotionSpan[] spans = ((Spanned) text).getSpans(0, text.length(), EmotionSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(20, ((Spanned) text).getSpanEnd(spans[0]));
        assertEquals("smile", spans[0].getEmotion().getId());
        assertEquals(20, spans[0].getDrawable().getBounds().width());
        assertTrue(spans[0].getDrawable().getIntrinsicWidth() > 0);
    }
}
