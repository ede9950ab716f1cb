package com.soldedor.android.classical.reader;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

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

import java.util.Arrays;
import java.util.Collections;

/**
 * The reader of the new student dictionary (dict 10), opened from a word card's book button: its
 * letter list comes from the server's pages, and a signed-in user's bookmarks are kept on the
 * server: one added is listed when the reader opens again, and can be deleted there.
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
            first.pause().stop().destroy();

            ActivityController<ReaderActivity> again = Robolectric.buildActivity(ReaderActivity.class,
                    ReaderPaidTest.bookButton(app, card)).setup();
            waitFor(() -> bookmarks(again.get()).getCount() == 1 && again.get().getCurrentPageNum() == 1);
            again.get().findViewById(R.id.ll_bookmark).performClick();
            waitFor(() -> bookmarks(again.get()).getCount() == 0);
        } finally {
            AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
            uc.stop();
        }
    }

    private static Adapter bookmarks(Activity reader) {
        return ((ListView) reader.findViewById(R.id.dict_bookmark_lv)).getAdapter();
    }
}
