package com.soldedor.android.classical.reader;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reader behind the paid activation: an unpaid device gets the pay layout, and not the page
 * under it.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, as PayActivationTest has: PayHelper is one per process
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
        "com.soldedor.android.classical.reader"})
public class ReaderPayTest {

    @Test
    public void anUnpaidDeviceIsShownThePayLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addPage(new JSONObject().put("page_code", 0).put("page_no", 1).put("type", "FL").put("image_id", "p0")
                .put("width", 200).put("height", 100).put("title", "1"));
        assertEquals(false, PayHelper.getInstance().getPayActivateState().getActivateState());
        final ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        final View pay = reader.findViewById(R.id.pay_layout);
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        // the refused page's picture does not show under the pay layout
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.readerView).getVisibility());
        assertTrue(server.requests().toString().contains("/dictionary/pages/detail?deviceId="));
    }
}
