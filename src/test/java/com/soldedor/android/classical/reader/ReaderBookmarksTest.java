package com.soldedor.android.classical.reader;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.reader.view.HorizonSideBar;
import com.soldedor.android.classical.stub.DictServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The reader of the new student dictionary (dict 10), opened from a word card's book button: its
 * letter list comes from the server's pages, and a signed-in user's bookmarks are kept on the
 * server: one added is listed when the reader opens again, and can be deleted there after the
 * delete dialog asks.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary id and PayHelper are kept process-wide
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
        "com.soldedor.android.classical.reader.presenter"})
public class ReaderBookmarksTest {

    @Test
    public void theReaderListsTheLettersAndASignedInUsersBookmarksStayOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        ConfigProperty.init(new ConfigBean("com.nd.sdp.component:cmp-dictionary",
                Collections.<String, Object>singletonMap(ConfigProperty.KEY_DICT_ID, "10")));
        UcServer uc = UcServer.start(0);
        try {
            GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
            uc.addAccount("reader", "secret1", "Reader");
            Setups.logIn("reader", "secret1");
            DictTestEnv.activate(server, "READ-0010");
            ReaderPaidTest.addPages(server);
            Activity card = ReaderPaidTest.card(app);
            assertEquals(View.VISIBLE, card.findViewById(R.id.ll_book).getVisibility());

            ActivityController<ReaderActivity> first = Robolectric.buildActivity(ReaderActivity.class,
                    ReaderPaidTest.bookButton(app, card)).setup();
            // the letter chooser offers the letters of the server's pages
            first.get().findViewById(R.id.ll_pos).performClick();
            assertEquals(View.VISIBLE, first.get().findViewById(R.id.chooseLetterView).getVisibility());
            waitFor(() -> Arrays.asList("D", "S").equals(HorizonSideBar.mLetters));
            waitFor(() -> server.requests().toString().contains("/dictionary/tags?"));
            first.get().findViewById(R.id.ll_bookmark).performClick();
            waitFor(() -> bookmarks(first.get()).getCount() == 1);
            // left as a user leaves it (its added-bookmark note, still due, then does not show)
            first.get().finish();
            first.pause().stop().destroy();

            ActivityController<ReaderActivity> again = Robolectric.buildActivity(ReaderActivity.class,
                    ReaderPaidTest.bookButton(app, card)).setup();
            waitFor(() -> bookmarks(again.get()).getCount() == 1 && again.get().getCurrentPageNum() == 1);
            // in the drawer's bookmark tab a long press asks first: Cancel keeps it, Delete removes it
            again.get().findViewById(R.id.ll_catalog).performClick();
            again.get().findViewById(R.id.bookmark_guide_ll).performClick();
            Dialog ask = longPressBookmark(again.get());
            assertEquals(app.getString(R.string.dict_bookmark_delete_tip), ((TextView) ask.findViewById(R.id.message)).getText().toString());
            tap(ask.findViewById(R.id.negativeButton), android.R.string.cancel);
            assertFalse(ask.isShowing());
            tap(longPressBookmark(again.get()).findViewById(R.id.positiveButton), R.string.dict_bookmark_delete);
            waitFor(() -> bookmarks(again.get()).getCount() == 0);
        } finally {
            AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
            uc.stop();
        }
    }

    /** The dialog a long press on the first of the drawer's bookmarks opens. */
    private static Dialog longPressBookmark(Activity reader) throws Exception {
        ListView list = (ListView) reader.findViewById(R.id.dict_bookmark_lv);
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> list.getChildCount() == 1 && !list.isLayoutRequested());
        float y = list.getChildAt(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()
                + ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a dialog button that shows its word and has room to be tapped. */
    private static void tap(View button, int word) {
        assertEquals(button.getContext().getString(word), ((TextView) button).getText().toString());
        assertTrue(button.getWidth() > 0 && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Adapter bookmarks(Activity reader) {
        return ((ListView) reader.findViewById(R.id.dict_bookmark_lv)).getAdapter();
    }
}
