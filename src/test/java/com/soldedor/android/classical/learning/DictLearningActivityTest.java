/*
 * Checks that the textbooks page spaces its first three grid cells evenly. The test starts the
 * test environment, builds the page, and hands it three empty textbook entries directly. It then
 * measures and lays out only the grid at a fixed size, and compares the gaps between neighbouring
 * cells with 20dp.
 */
package com.soldedor.android.classical.learning;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.utils.ScreenUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The textbooks page's grid of the textbooks viewed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class DictLearningActivityTest {

    @Test
    public void theTextbooksStandInThreeColumnsWithEqualGaps() throws Exception {
        DictTestEnv.start(RuntimeEnvironment.getApplication());
        DictLearningActivity page = Robolectric.buildActivity(DictLearningActivity.class).setup().get();
        // the stand-in serves no view log of textbooks: the page gets them as its presenter hands them
        page.gotTextbooks(Arrays.asList(new TextBookInfo(), new TextBookInfo(), new TextBookInfo()));
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.rv_textbooks);
        // The grid is measured and laid out on its own at 300 by 400 px, so its children have
        // positions without a window layout pass.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 400);
        // The expected gap is 20dp converted to pixels at the test screen's density.
        int gap = ScreenUitls.dp2px(page, 20);
        // Each gap runs from one cell's right edge to the next cell's left edge, so cells 0, 1 and
        // 2 must sit on one row with equal spacing.
        assertEquals(gap, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        assertEquals(gap, grid.getChildAt(2).getLeft() - grid.getChildAt(1).getRight());
    }
}
