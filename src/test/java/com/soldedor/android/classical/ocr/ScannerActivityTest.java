package com.soldedor.android.classical.ocr;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.dm.service.download.DownloadService;
import com.nd.testing.Waits;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.activity.HomeActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The camera scanner with its recognition model downloaded, on Robolectric's camera: the camera
 * opens onto the preview surface, the flash switches its torch, a press of the take-word button
 * starts scanning, and leaving the page closes the camera. With no model, the home page's camera
 * opens the scanner's download dialog, which downloads the model from the server and starts the
 * camera. Closing the prompt to update an older model starts the camera with the model it has.
 * (The recogniser's image step is native and does not run here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class ScannerActivityTest {

    @Test
    public void opensTheCameraOnItsSurfaceScansWhilePressedAndClosesItOnLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // version 2 of the recognition model, downloaded as the model dialog does it
        giveTheModel(app, 2);

        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        ScannerActivity scanner = controller.get();
        // the model is up to date: the camera starts on the preview surface once it exists
        Waits.waitFor(() -> surface(scanner) != null);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface(scanner)).getFakeSurfaceHolder();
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

    @Test
    public void withTheModelOnTheDeviceTheCameraStartsWhenTheServerCannotTellItsVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the server knows no recognition model: the request for its version fails
        DictTestEnv.start(app).removeResource("OCR");
        File model = new File(PackageUtils.NEW_LANGUAGE_PATH);
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), new byte[70]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        waitFor(() -> surface(scanner) != null);
    }

    @Test
    public void withNoModelTheHomeCameraDownloadsItFromTheServerAndTheScannerStartsWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // the recognition model (any graph that is not empty, for the TensorFlow stand-in) on the
        // content server, where the resource's url names it
        byte[] model = "a recognition graph".getBytes(StandardCharsets.UTF_8);
        server.addFile("ocr-model-2", model);
        server.addResource("OCR", 2, server.url() + "/download?dentryId=ocr-model-2");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_home_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // no model on the device: the download dialog, and off Wi-Fi its confirmation
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_btn).performClick();
        // the download manager's service takes the download, with the session the server gave
        Intent[] command = new Intent[1];
        waitFor(() -> (command[0] = shadowOf(app).getNextStartedService()) != null
                && DownloadService.class.getName().equals(command[0].getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, command[0]).create().startCommand(0, 1);

        waitFor(() -> surface(scanner) != null);
        assertFalse(download.isShowing());
        assertArrayEquals(model, Files.readAllBytes(new File(PackageUtils.NEW_LANGUAGE_PATH).toPath()));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("/download?dentryId=ocr-model-2&session=")));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface(scanner)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(scanner.getCaptureActivityHandler() != null);
    }

    @Test
    public void closingTheModelsUpdatePromptStartsTheCameraWithTheModelItHas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // version 2 of the model on the device, version 3 on the server
        giveTheModel(app, 3);

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(surface(scanner) != null);
    }

    /** The model at version 2 on the device, the camera allowed, and the given version on the server. */
    private static void giveTheModel(Application app, int onServer) throws Exception {
        DictServer server = DictTestEnv.start(app);
        server.addResource("OCR", onServer, server.url() + "/files/model" + onServer);
        new SharedPreferencesUtil(app).putInt("tess_data_version", 2);
        File model = new File(PackageUtils.NEW_LANGUAGE_PATH);
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), new byte[70]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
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
