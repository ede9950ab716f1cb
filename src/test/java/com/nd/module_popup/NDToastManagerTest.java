/*
 * Shows a message through the collections module's ToastUtils and reads Robolectric's latest
 * toast, checking that the text field in its custom view, found by this popup module's R.id.text,
 * holds the same string.
 */
package com.nd.module_popup;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nd.module_collections.ui.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The popup toast that the collections module shows through its ToastUtils. */
@RunWith(RobolectricTestRunner.class)
public class NDToastManagerTest {

    @Test
    public void collectionsMessagesShowInThePopupToast() {
        ToastUtils.show(RuntimeEnvironment.getApplication(), "Favorite deleted");
        // getView() is the toast's custom view; a plain system toast would have no view with this
        // module's id.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Favorite deleted", text.getText().toString());
    }
}
