/*
 * An end-to-end Robolectric test of the aggregated search. A local HTTP server answers the portal
 * request with JSON naming the portal's provider codes and one suggested keyword. The test
 * registers two local text providers, opens the search activity from the intent the manager
 * started, and waits for the suggested keyword on the portal page. It then types that keyword,
 * checks the sectioned results, clicks the suggestion and reads the portal's saved history. The
 * helpers lay out a list at a fixed size and collect its visible texts depth-first, or find the
 * first TextView holding a given text.
 */
package com.nd.sdp.android.common.search_widget;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistorys;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.testing.Setups;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The search widget: its component at the start, a portal's page with the keywords the portal
 * server recommends, the results of the portal's providers in sections as a keyword is typed, and
 * the searched keyword kept in the portal's history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    /** A provider searching a list of texts for the keyword, as the app's parts register them. */
    public abstract static class TextProvider implements ISearchProvider<String>,
            com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig {
        private final List<String> mTexts;
        private final String mCode;

        /**
         * Arrays.asList keeps the order given, which fixes the order of the rows inside a section.
         */
        TextProvider(String code, String... texts) {
            mCode = code;
            mTexts = Arrays.asList(texts);
        }

        public String getSearchSourceCode() { return mCode; }
        public SearchMode getSearchMode() { return SearchMode.LOCAL; }
        /**
         * Plain substring match over every text, emitted as one list; an empty keyword matches all
         * texts, since contains("") is true.
         */
        public Observable<List<String>> getSearchObservable(ISearchCondition condition) {
            List<String> found = new ArrayList<>();
            for (String text : mTexts) {
                if (text.contains(condition.getKeyword())) {
                    found.add(text);
                }
            }
            return Observable.just(found);
        }
        /**
         * One view type only: each row is a bare TextView bound to the item's text, so result rows
         * appear as plain strings in the collected texts.
         */
        public int getItemViewType(String item) { return 0; }
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        public void onBindViewHolder(RecyclerView.ViewHolder holder, String item) { ((TextView) holder.itemView).setText(item); }
        public void onViewRecycled(RecyclerView.ViewHolder holder) { }
        public View getSearchNoneView(ViewGroup parent, String keyword) { return null; }
        public int getSectionHeaderStringResId() { return 0; }
        public int getSectionFooterStringResId() { return 0; }
        public void onDestroy() { }
        /**
         * With "学而" typed, three of the four words match but only two rows are shown, and "More
         * words" follows them; titles has a single match, so no footer appears.
         */
        public int getDefaultSectionItemCount() { return 2; }
        /**
         * The expected results show the header string as each section's title and the footer
         * string after a section that was cut off.
         */
        public CharSequence getSectionFooterString() { return "More " + mCode; }
        public CharSequence getSectionHeaderString() { return mCode; }
    }

    public static class Words extends TextProvider {
        public Words() { super("words", "学而时习之", "学而不思则罔", "学而优则仕", "温故而知新"); }
    }

    public static class Titles extends TextProvider {
        public Titles() { super("titles", "学而篇", "为政篇"); }
    }

    @Test
    public void aPortalPageRecommendsKeywordsAndShowsEachProvidersResultsInASection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The component must already be registered with the app factory under the
        // aggregation-search id, before any service setting is made.
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.aggregationsearchcomponent") instanceof SearchWidgetComponent);

        // Port 0 takes a free ephemeral port, read back through getAddress().getPort() when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/portals", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // One portal, classics, with provider codes words and titles, suggest_status 1 and
                // one suggested keyword.
                byte[] body = ("{\"items\":[{\"portal_code\":\"classics\",\"provider_codes\":[\"words\",\"titles\"],"
                        + "\"suggest_status\":1,\"suggest_items\":[{\"keyword\":\"学而\"}]}]}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length is the byte count of the UTF-8 body, not its character count; each
                // Chinese character takes three bytes.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            // Points the component's PORTAL_URL setting at the local server before the search
            // activity is started.
            Setups.service("com.nd.sdp.component.aggregationsearchcomponent", "PORTAL_URL",
                    "http://127.0.0.1:" + server.getAddress().getPort());

            SearchManager.INSTANCE.registerSearchProvider("words", Words.class);
            SearchManager.INSTANCE.registerSearchProvider("titles", Titles.class);
            // The portal is registered locally with words alone; the results asserted below
            // include a titles section as well, from the server's provider codes.
            SearchManager.INSTANCE.registerSearchPortal("classics", Collections.singletonList("words"));
            SearchManager.INSTANCE.startSearchActivity(app, "classics");
            // Under Robolectric the start only records the intent; building the activity from it
            // hands the activity the portal's extras.
            Intent intent = shadowOf(app).getNextStartedActivity();
            final BaseSearchActivity activity = Robolectric.buildActivity(BaseSearchActivity.class, intent).setup().get();

            // the portal's page: the server's recommended keyword as a tag
            final RecyclerView page = (RecyclerView) activity.findViewById(R.id.rv_list);
            // The recommended keywords load asynchronously, so the page is polled until the tag
            // appears.
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return texts(page).contains("学而"); }
            });

            // typing searches both of the portal's providers, one section each, two results a section
            activity.searchView.setQuery("学而", false);
            final RecyclerView results = (RecyclerView) activity.findViewById(R.id.rv_search_list);
            // The titles section comes last in the list, so its header showing means both
            // providers have answered.
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return texts(results).contains("titles"); }
            });
            assertEquals(Arrays.asList("words", "学而时习之", "学而不思则罔", "More words", "titles", "学而篇"), texts(results));

            // the recommended keyword searched goes into the portal's history
            activity.searchView.setQuery("", false);
            findText(page, "学而").performClick();
            assertEquals("学而", activity.searchView.getQuery().toString());
            // History is read for the classics portal under the widget's uri, and its entry 0 must
            // be the clicked keyword.
            SearchHistorys history = PortalSearchHistoryOperator.getSearchHistory(app, SearchWidgetUtil.getSearchWidgetUri(), "classics");
            assertEquals("学而", history.searchHistories.get(0).getKeyword());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Measures and lays out a RecyclerView at exactly 720x2000, so it creates and positions its
     * rows before they are read; other views are read as they are.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 2000);
        }
        collect(view, texts);
        return texts;
    }

    /**
     * Subtrees that are not VISIBLE are skipped. A non-empty TextView is added, and groups are
     * walked depth-first, which yields header, rows and footer in screen order.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first depth-first match or null; unlike collect, it ignores visibility and does
     * no layout.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
