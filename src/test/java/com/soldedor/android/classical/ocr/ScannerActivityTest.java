package com.soldedor.android.classical.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.testing.Waits;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.ocr.camera.CameraManager;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera scanner with its recognition model downloaded, on Robolectric's camera: the camera
 * opens onto the preview surface, the flash switches its torch, a press of the take-word button
 * starts scanning, and leaving the page closes the camera. (The recogniser's image step is native
 * and does not run here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class ScannerActivityTest {

    @Test
    public void opensTheCameraOnItsSurfaceScansWhilePressedAndClosesItOnLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // version 2 of the recognition model, downloaded as the model dialog does it
        server.addResource("OCR", 2, server.url() + "/files/model2");
        new SharedPreferencesUtil(app).putInt("tess_data_version", 2);
        File model = new File(PackageUtils.NEW_LANGUAGE_PATH);
        model.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(model);
        out.write(new byte[70]);
        out.close();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        ScannerActivity scanner = controller.get();
        // the model is up to date: the camera starts on the preview surface once it exists
        Waits.waitFor(() -> surface(scanner) != null);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface(scanner))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(scanner.getCaptureActivityHandler() != null);

        scanner.findViewById(R.id.iv_flash).performClick();
        assertTrue(CameraManager.getInstance().isFlashlightOn());

        View takeWord = scanner.findViewById(R.id.tv_btn_take_word);
        long now = SystemClock.uptimeMillis();
        takeWord.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.tv_take_word_bottom_tip).getVisibility());
        takeWord.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, scanner.findViewById(R.id.tv_take_word_bottom_tip).getVisibility());

        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CameraManager.getInstance().isFlashlightOn());
    }

    private static SurfaceView surface(ScannerActivity scanner) {
        ViewGroup root = (ViewGroup) scanner.findViewById(R.id.rl_camera_root).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) root.getChildAt(i);
            }
        }
        return null;
    }
}
