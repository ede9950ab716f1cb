/*
 * Shows the loading dialog fragment twice in one activity: once with a message and not cancelable,
 * once with no message and cancelable. It then checks the message view's visibility and text and
 * the cancelable flag. Each show is followed by executePendingTransactions, so the fragment's view
 * exists before getView is read.
 */
package com.nd.ent.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.ent.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading dialog as the feedback page raises it while it sends: its message, not cancelable. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogFragmentTest {

    @Test
    public void showsTheMessageAndHoldsUnlessCancelable() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(
                LoadingDialogParam.builder().setMessage("Sending").setCancelable(false).build());
        dialog.show(activity.getSupportFragmentManager(), "loading");
        activity.getSupportFragmentManager().executePendingTransactions();
        // Idles the main looper so that anything the dialog posted while it was shown has run
        // before the message view is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = (TextView) dialog.getView().findViewById(R.id.tv_fragent_loading_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Sending", message.getText().toString());
        // Not cancelable here, as asked through the param builder, so a back press or an outside
        // tap must not dismiss the dialog.
        assertFalse(dialog.isCancelable());

        LoadingDialogFragment quiet = LoadingDialogFragment.newInstance(
                LoadingDialogParam.builder().setCancelable(true).build());
        quiet.show(activity.getSupportFragmentManager(), "quiet");
        activity.getSupportFragmentManager().executePendingTransactions();
        // With no message set, the message view is gone rather than showing an empty text.
        assertEquals(View.GONE, quiet.getView().findViewById(R.id.tv_fragent_loading_message).getVisibility());
        assertTrue(quiet.isCancelable());
    }
}
