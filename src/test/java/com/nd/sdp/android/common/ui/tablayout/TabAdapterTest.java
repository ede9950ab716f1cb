/*
 * Three Robolectric tests drive the tab adapter directly through setData and addData. They check
 * its item count after a list is handed over twice or after a null, and use a registered data
 * observer to see which notifications an append fires and in what order.
 */
package com.nd.sdp.android.common.ui.tablayout;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.nd.sdp.android.common.ui.tablayout.adapter.TabAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tab popup's grid adapter, as TabPopupWindow.setData hands it the caller's tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabAdapterTest {

    @Test
    public void theSameTabsGivenAgainStayTheAdaptersAndTheCallers() {
        TabAdapter<String> adapter = new TabAdapter<>();
        // The tabs are copied into an ArrayList so that the later add works, because the list from
        // Arrays.asList alone is fixed-size and its add throws UnsupportedOperationException.
        List<String> tabs = new ArrayList<>(Arrays.asList("0~4画", "5~9画"));
        adapter.setData(tabs);
        tabs.add("10~14画");
        // The same list object is handed over again after it grew from two entries to three, so
        // both the caller's list and the adapter's count must show three, not five.
        adapter.setData(tabs);
        assertEquals(Arrays.asList("0~4画", "5~9画", "10~14画"), tabs);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aTabAddedAfterTheTabsWereClearedJoinsThem() {
        TabAdapter<String> adapter = new TabAdapter<>();
        // After null, addData still needs a list to append to, so the count must go from 0 to 1.
        adapter.setData(null);
        adapter.addData("0~4画");
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aTabAddedToShownTabsIsReportedAsInsertedAtTheEnd() {
        TabAdapter<String> adapter = new TabAdapter<>();
        adapter.setData(new ArrayList<>(Arrays.asList("0~4画", "5~9画", "10~14画")));
        final List<String> reports = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only the start position of each report is recorded, so the list captures both the
            // order of the calls and where each one began.
            public void onItemRangeChanged(int start, int count) { reports.add("changed " + start); }
            public void onItemRangeInserted(int start, int count) { reports.add("inserted " + start); }
        });
        adapter.addData("15~19画");
        // Tabs sit at positions 0 to 2, so a fourth one is inserted at 3, and a change report from
        // 0 follows it.
        assertEquals(Arrays.asList("inserted 3", "changed 0"), reports);
    }
}
