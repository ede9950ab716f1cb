package com.soldedor.android.classical.setting.service.downloadservice;

import static com.soldedor.android.classical.DictTestEnv.answer;
import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline packages, behind the paid activation: the list from the server, the download of the
 * newest zip, its unzipping into the dictionary's storage and the import of its index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class OfflinePackageDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anActivatedDeviceDownloadsUnzipsAndImportsTheBasePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        StoreManager.getInstance().getWordIndexOfflineDao().realmDelete();

        DictTestEnv.activate(server, "PKG-0001");
        assertTrue(PayHelper.getInstance().getPayActivateState().getActivateState());

        server.addPackage("base", "Base", 3, basePackage());
        List<OfflinePackageEntity.OfflinepkgInfo> packages = answer(cb -> DictServiceFactory.getFactory()
                .getHttpApi(null).postOfflinepkgUpdateInfo(new ArrayList<OfflinePackageEntity.ParamItems>(), cb));
        OfflinePackageEntity.OfflinepkgInfo base = packages.get(0);
        assertEquals("base", base.getType());

        final List<String> events = new ArrayList<>();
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
        DictDownloadService.sendCommandToService(app, DictDownloadService.COMMAND_START, base);
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DictDownloadService.class, command).create().startCommand(0, 1);

        waitFor(() -> !events.isEmpty());
        assertEquals("complete base", events.get(0));
        assertTrue(new File(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_pinyin.json").exists());
        waitFor(() -> StoreManager.getInstance().getWordIndexOfflineDao().hasData());
    }

    /** A base package as the server ships it: the index files in a zip with the packages' password. */
    private byte[] basePackage() throws Exception {
        File index = folder.newFolder("words", "index");
        write(new File(index, "levelOne_pinyin.json"), "{\"items\":[{\"key\":\"a\",\"seq\":1,\"total\":1}]}");
        write(new File(index, "flattenIndex_pinyin.json"),
                "{\"total\":1,\"items\":[{\"seq\":1,\"path\":\"a/ā\",\"uuid\":\"w1\",\"key\":\"阿\",\"wyw_type\":1,\"wyw_spell\":\"ā\",\"datetime\":0}]}");
        File zip = new File(folder.getRoot(), "base3.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("@dic7410~");
        new ZipFile(zip).addFolder(new File(folder.getRoot(), "words"), parameters);
        return Files.readAllBytes(zip.toPath());
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
