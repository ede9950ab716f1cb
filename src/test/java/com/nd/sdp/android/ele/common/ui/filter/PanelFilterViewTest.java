/*
 * One Robolectric test opens the filter panel activity from a panel view holding a single grade
 * condition. It picks a grade, presses OK, presses OK again unchanged, then presses reset, and
 * checks what the registered listener received each time. attachedPanelView builds the view and
 * routes every listener call into the shared results list. openPanel clicks the view and builds
 * the panel activity from the intent that the click started. optionButtons walks the panel's block
 * layout for its option buttons.
 */
package com.nd.sdp.android.ele.common.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.btn.CheckTextView;
import com.nd.sdp.android.ele.common.ui.common.OnFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.PanelFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.panel.PanelFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filter panel as the dictionary's textbook list uses it: a panel view with one grade condition. */
@RunWith(RobolectricTestRunner.class)
public class PanelFilterViewTest {

    /**
     * Each listener call appends its whole result list, so results.size() counts notifications and
     * results.get(n) holds what the nth one carried.
     */
    private final List<List<SingleFilterResult>> results = new ArrayList<>();

    private PanelFilterView attachedPanelView(Activity activity) {
        PanelFilterView view = new PanelFilterView(activity);
        activity.setContentView(view);
        List<ConditionTreeNode> grades = new ArrayList<>();
        // The options are in a fixed order: index 0 is "All" with an empty value, and index 2 is
        // "Grade 2" with SECOND_GRADE, which the test clicks and expects back.
        grades.add(new ConditionTreeNode().setText("All").setValue(""));
        grades.add(new ConditionTreeNode().setText("Grade 1").setValue("FIRST_GRADE"));
        grades.add(new ConditionTreeNode().setText("Grade 2").setValue("SECOND_GRADE"));
        grades.add(new ConditionTreeNode().setText("Grade 3").setValue("THIRD_GRADE"));
        SingleFilterCondition grade = new SingleFilterCondition().setKey("grade").setTitle("Grade");
        grade.setData(grades);
        List<AbsFilterCondition> conditions = new ArrayList<>();
        // The chained setter returns the condition itself, so it is added with its subtitle turned
        // off in the same step.
        conditions.add(grade.setShowSubTitle(false));
        view.setConditionList(conditions);
        view.addFilterChangedListener(new OnFilterChangedListener() {
            @Override
            public void onFilterResultChanged(AbsFilterView filterView, List<SingleFilterResult> list) {
                results.add(list);
            }
        });
        return view;
    }

    private ActivityController<PanelFilterActivity> openPanel(Activity activity, PanelFilterView view) {
        // The click only records a start request. getNextStartedActivity takes that intent off the
        // application's queue, so each call needs a fresh click that the view accepts, or started
        // is null and the next line throws.
        view.performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PanelFilterActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the panel through create, start and resume, so its views exist before the
        // buttons are looked up.
        return Robolectric.buildActivity(PanelFilterActivity.class, started).setup();
    }

    private static List<CheckTextView> optionButtons(Activity panel) {
        List<CheckTextView> buttons = new ArrayList<>();
        // The buttons are gathered depth-first in child order, so list indexes follow the option
        // order set in attachedPanelView.
        collect((ViewGroup) panel.findViewById(R.id.blockLayout), buttons);
        return buttons;
    }

    private static void collect(ViewGroup group, List<CheckTextView> out) {
        // Only ViewGroups that are not CheckTextViews are searched further, so nothing inside a
        // button is collected.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckTextView) {
                out.add((CheckTextView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }

    @Test
    public void aGradePickedInThePanelReachesTheListenerOnOkAndResetClearsItSilently() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelFilterView view = attachedPanelView(activity);
        assertFalse(view.isChecked());

        ActivityController<PanelFilterActivity> panel = openPanel(activity, view);
        List<CheckTextView> buttons = optionButtons(panel.get());
        // There is one button per ConditionTreeNode, with "All" included.
        assertEquals(4, buttons.size());
        buttons.get(2).performClick();
        // nothing is applied before OK
        assertTrue(view.getResult().isEmpty());
        panel.get().findViewById(R.id.btnOk).performClick();
        // Draining the main looper runs any posted work, such as the listener call and the finish,
        // before the checks below.
        ShadowLooper.idleMainLooper();
        assertTrue(panel.get().isFinishing());
        assertEquals(1, results.size());
        // This is the first result of the first notification, and its key comes from
        // setKey("grade").
        assertEquals("grade", results.get(0).get(0).getKey());
        assertEquals(Arrays.asList("SECOND_GRADE"), results.get(0).get(0).getValueList());
        assertTrue(view.isChecked());

        // OK with no change tells nobody
        panel = openPanel(activity, laterClick(view));
        panel.get().findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        // The count is still 1, so OK without a changed choice made no listener call.
        assertEquals(1, results.size());

        // reset puts the grade back to no choice at once, and the change is told
        panel = openPanel(activity, laterClick(view));
        // The re-opened panel shows the earlier choice: Grade 2 at index 2 is checked.
        assertTrue(optionButtons(panel.get()).get(2).isChecked());
        panel.get().findViewById(R.id.btnReset).performClick();
        ShadowLooper.idleMainLooper();
        // Reset takes effect without OK, both in the panel's button and in the view's result.
        assertFalse(optionButtons(panel.get()).get(2).isChecked());
        assertTrue(view.getResult().isEmpty());
        assertEquals(2, results.size());
        // The second notification carries an empty list, which means no grade is chosen.
        assertTrue(results.get(1).isEmpty());
    }

    /** The panel view ignores a second click within a second (of the real clock). */
    private static PanelFilterView laterClick(PanelFilterView view) {
        try {
            // The sleep lets real time pass, 50 ms beyond the one-second window, because looper
            // idling alone does not move the clock that the view checks.
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure, since the helper declares no checked
            // exception.
            throw new AssertionError(e);
        }
        return view;
    }
}
