/*
 * Tests the offline package feature end to end against the stub dictionary server and, when
 * sign-in is needed, a stub account server. The first test signs a user in, opens the packages
 * page through the settings entry, checks that the pay layout blocks the download, activates the
 * device, then starts DictDownloadService from the page's queued Intent and checks the unzipped
 * file and the imported index. The other two tests start the service straight from a hand-built
 * package Intent: one checks that a failed task leaves the service's task map, the other that a
 * row on a destroyed screen gets no error. Results are observed through listeners registered on
 * DictDownloadService and by polling with waitFor.
 */
package com.soldedor.android.classical.setting.service.downloadservice;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageUrlEntity;
import com.soldedor.android.classical.setting.activity.OfflinePackageActivityV2;
import com.soldedor.android.classical.setting.activity.SettingActivity;
import com.soldedor.android.classical.setting.widget.OfflinePackageItem;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offline packages, behind the paid activation: the page that the settings open lists the server's
 * packages; for a signed-in user its download button shows the pay layout until the device is
 * activated, then downloads the newest zip, unzips it into the dictionary's storage and imports its
 * index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class OfflinePackageDownloadTest {
    /**
     * Holds the index files and the zip built by basePackage; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept as a field so tearDown can stop the account server; tests that never start one leave it
     * null.
     */
    private UcServer uc;

    @After
    public void tearDown() {
        // Logging out after every test keeps one test's signed-in user out of the next.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.uc_component/logout");
        if (uc != null) {
            uc.stop();
        }
    }

    @Test
    public void anActivatedDeviceDownloadsUnzipsAndImportsTheBasePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // Emptying the offline word index first means the hasData check at the end can only pass
        // through this download's import.
        StoreManager.getInstance().getWordIndexOfflineDao().realmDelete();
        // The server lists the base package and serves basePackage's encrypted zip as its file.
        server.addPackage("base", "Base", 3, basePackage());
        uc = UcServer.start(0);
        // Points the account client at the local account server before the user is created and
        // signed in.
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        uc.addAccount("reader", "secret1", "Reader");
        Setups.logIn("reader", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // not activated: the page's download button shows the pay layout instead
        OfflinePackageActivityV2 page = openPage(app);
        View download = button(page);
        download.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_offline_content).getVisibility());
        // No service was queued, so the click while not activated did not start a download.
        assertTrue(shadowOf(app).getNextStartedService() == null);
        // The page is finished so the second visit builds a fresh page that reads the new
        // activation state.
        page.finish();

        DictTestEnv.activate(server, "PKG-0001");
        // Confirms that the activation call took effect before the page is opened again.
        assertTrue(PayHelper.getInstance().getPayActivateState().getActivateState());

        // activated: the page shows its packages, and the button downloads, unzips and imports
        page = openPage(app);
        assertEquals(View.GONE, page.findViewById(R.id.pay_layout).getVisibility());
        final List<String> events = new ArrayList<>();
        // Registered before the click so no event is missed; only cancel, complete and error are
        // recorded, so the first entry is the outcome of the task.
        DictDownloadService.registerListener(new DictDownloadService.DictDownloadUnzipListener() {
            public void onDownloadProgress(String type, int progress) {
            }

            public void onCancelDownload(String type) {
                events.add("cancel");
            }

            public void onUnzipCheck(String type) {
            }

            public void onUnzipProgress(String type, int progress) {
            }

            public void onComplete(String type) {
                events.add("complete " + type);
            }

            public void onError(String type) {
                events.add("error " + type);
            }
        });
        // a tap within half a second of the last is taken for a double tap and dropped
        Thread.sleep(600);
        button(page).performClick();
        // Runs the work the click posted to the main looper, which shows the confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // off Wi-Fi the download is confirmed first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted, which queues the service start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(DictDownloadService.class.getName(), command.getComponent().getClassName());
        // The queued Intent is run by hand; without this the download never begins.
        Robolectric.buildService(DictDownloadService.class, command).create().startCommand(0, 1);

        waitFor(() -> !events.isEmpty());
        assertEquals("complete base", events.get(0));
        // The zip's entries sit under "words/", so this path shows the archive was unpacked into a
        // "bases" folder of the dictionary storage.
        assertTrue(new File(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_pinyin.json").exists());
        // The import is checked by polling because it may finish after the completion event.
        waitFor(() -> StoreManager.getInstance().getWordIndexOfflineDao().hasData());
    }

    @Test
    public void aPackageThatIsNoZipEndsItsTaskSoItCanBeDownloadedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // The file's bytes are plain text, so the download can succeed but the unzip must fail.
        server.addPackage("resource", "Resource", 2, "not a zip".getBytes("UTF-8"));
        // The package info is built by hand: one version 2 entry whose URL is the file the server
        // serves for this type and version.
        OfflinePackageUrlEntity.PackUrlInfo pkg = new OfflinePackageUrlEntity.PackUrlInfo();
        pkg.setVersion(2);
        pkg.setUrl(server.url() + "/files/resource2.zip");
        OfflinePackageEntity.OfflinepkgInfo info = new OfflinePackageEntity.OfflinepkgInfo();
        info.setType("resource");
        info.setPkgs(Collections.singletonList(pkg));
        Intent command = new Intent(app, DictDownloadService.class)
                .putExtra(DictDownloadService.EXTRA_COMMAND, DictDownloadService.COMMAND_START)
                .putExtra(DictDownloadService.EXTRA_PACKAGE, info);
        // The server answers no request while the test holds it, so the task is seen before its download fails.
        synchronized (server) {
            Robolectric.buildService(DictDownloadService.class, command).create().startCommand(0, 1);
            // The service keeps its running task in a map keyed by the package type, and the task
            // is present while the download is held up.
            assertTrue(DictDownloadService.getTaskMap().containsKey("resource"));
        }
        // Once the failure is handled, the task is gone from the map, which is what lets the same
        // type be started again.
        waitFor(() -> !DictDownloadService.getTaskMap().containsKey("resource"));
    }

    @Test
    public void theRowOfAClosedScreenIsToldNoMoreOfTheDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        OfflinePackageUrlEntity.PackUrlInfo pkg = new OfflinePackageUrlEntity.PackUrlInfo();
        pkg.setVersion(1);
        // The server was never given a stroke package, so this URL fails and the error path runs.
        pkg.setUrl(server.url() + "/files/stroke1.zip");
        OfflinePackageEntity.OfflinepkgInfo info = new OfflinePackageEntity.OfflinepkgInfo();
        info.setType("stroke");
        info.setTitle("Stroke");
        info.setSize(1);
        info.setPkgs(Collections.singletonList(pkg));
        // a screen shows the package's row, and is closed
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        OfflinePackageItem row = new OfflinePackageItem(screen.get());
        row.setData(info);
        screen.get().setContentView(row);
        // Lets the row finish any work it posted while being attached before the screen is taken
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();

        // the package's download then fails (the server has no such file): the closed screen's row is not told
        final List<String> events = new ArrayList<>();
        // This listener only records errors; its first event shows the failure has been handed out
        // to listeners.
        DictDownloadService.DictDownloadUnzipListener listener = new DictDownloadService.DictDownloadUnzipListener() {
            public void onDownloadProgress(String type, int progress) {
            }

            public void onCancelDownload(String type) {
            }

            public void onUnzipCheck(String type) {
            }

            public void onUnzipProgress(String type, int progress) {
            }

            public void onComplete(String type) {
            }

            public void onError(String type) {
                events.add("error " + type);
            }
        };
        DictDownloadService.registerListener(listener);
        try {
            Intent command = new Intent(app, DictDownloadService.class)
                    .putExtra(DictDownloadService.EXTRA_COMMAND, DictDownloadService.COMMAND_START)
                    .putExtra(DictDownloadService.EXTRA_PACKAGE, info);
            Robolectric.buildService(DictDownloadService.class, command).create().startCommand(0, 1);
            waitFor(() -> !events.isEmpty());
            assertEquals("error stroke", events.get(0));
            // No toast after the error is taken as proof that the destroyed screen's row did not
            // react to it.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // Removed in finally so the listener does not outlive this test, even when an
            // assertion fails.
            DictDownloadService.unregisterListener(listener);
        }
    }

    /** The offline packages page as the settings page's entry opens it, with the server's one package listed. */
    private static OfflinePackageActivityV2 openPage(Application app) throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs work the settings page posted while starting, before its package entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.rt_setting_package).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // Makes sure the entry opens the packages page and not some other screen.
        assertEquals(OfflinePackageActivityV2.class.getName(), open.getComponent().getClassName());
        OfflinePackageActivityV2 page = Robolectric.buildActivity(OfflinePackageActivityV2.class, open).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_offline_package);
        // The list is filled from the server asynchronously, so the page is only returned once its
        // single package row is there.
        waitFor(() -> list.getAdapter().getCount() == 1);
        return page;
    }

    /** The package's download button. */
    private static View button(OfflinePackageActivityV2 page) {
        ListView list = (ListView) page.findViewById(R.id.lv_offline_package);
        // A ListView creates no child rows until it is measured and laid out, so a fixed 480 by
        // 800 pass is made to get row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The progress circle in the first row acts as the package's download button.
        return list.getChildAt(0).findViewById(R.id.progressCircleViewPackage);
    }

    /** A base package as the server ships it: the index files in a zip with the packages' password. */
    private byte[] basePackage() throws Exception {
        // Creates root/words/index, so the zip made from "words" holds entries under
        // "words/index/".
        File index = folder.newFolder("words", "index");
        write(new File(index, "levelOne_pinyin.json"), "{\"items\":[{\"key\":\"a\",\"seq\":1,\"total\":1}]}");
        // The flattened index holds one entry whose uuid matches the word id used elsewhere,
        // enough for the import to leave data behind.
        write(new File(index, "flattenIndex_pinyin.json"),
                "{\"total\":1,\"items\":[{\"seq\":1,\"path\":\"a/ā\",\"uuid\":\"w1\",\"key\":\"阿\",\"wyw_type\":1,\"wyw_spell\":\"ā\",\"datetime\":0}]}");
        File zip = new File(folder.getRoot(), "base3.zip");
        ZipParameters parameters = new ZipParameters();
        // Deflate compression with standard zip encryption and the packages' password, so the
        // service has to decrypt while it unzips.
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("@dic7410~");
        new ZipFile(zip).addFolder(new File(folder.getRoot(), "words"), parameters);
        return Files.readAllBytes(zip.toPath());
    }

    /**
     * Writes the text as UTF-8 so the Chinese and accented characters in the index survive.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
