/*
 * Runs the content service SDKs against ContentServer, whose URL becomes the base for content and
 * download requests, and against an HttpServer where a test needs a server that misbehaves. setUp
 * assembles the framework on the Robolectric application, mounts external storage and starts the
 * server before each test, and tearDown stops it. Tests upload through CSClient or the model
 * Dentry. They then read the data back through server.byId, downloads by id, path or range, the
 * image loader, or CSObjectManager methods reached by reflection. Asynchronous calls report
 * through listeners that write into one-element arrays, which the tests poll while idling the main
 * looper.
 */
package com.nd.smartcan.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.CSObjectManager;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.stub.ContentServer;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.selfimageloader.core.CsTargetImageSize;
import com.nd.testing.Setups;
import com.nd.testing.Waits;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import org.json.JSONException;
import org.json.JSONObject;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** The content service SDK against the stand-in content server on 127.0.0.1: a file goes up and comes down again. */
@RunWith(RobolectricTestRunner.class)
public class ContentServiceTest {

    /**
     * Started fresh for each test in setUp and stopped in tearDown; tests look up stored files
     * through byId.
     */
    private ContentServer server;
    private Application app;
    /**
     * One random session id for the whole test instance, handed to every SDK call that takes a
     * session.
     */
    private final IGetSession session = new IGetSession() {
        private final UUID id = UUID.randomUUID();

        @Override
        public UUID getSession() {
            return id;
        }
    };

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        Setups.assembleMaf(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ContentServer.start();
        // Both base URLs end in v0.1/, which relies on server.url() ending in a slash, as the
        // substring calls in later tests also do.
        CsBaseManager.setContentBaseUrl(server.url() + "v0.1/");
        CsBaseManager.setDownloadBaseUrl(server.url() + "v0.1/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes the content to a file of that name in the cache directory, replacing any earlier one,
     * and returns the file.
     */
    private File localFile(String name, byte[] content) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void uploadThenDownloadByIdAndPath() throws Exception {
        // Non-ASCII text makes the byte-for-byte comparisons also check that the UTF-8 bytes
        // survive the transfer.
        byte[] content = "classical chinese: 學而時習之".getBytes("UTF-8");
        File local = localFile("note.txt", content);

        // Synchronous upload to a remote path; the returned dentry must carry a server id and the
        // file name taken from that path.
        Dentry dentry = CSClient.uploadCoverByPathSync("dict", local.getAbsolutePath(), "/dict/note.txt", "", 1,
                null, session);
        assertNotNull(dentry.getDentryId());
        assertEquals("note.txt", dentry.getName());
        // Compares against what the server stored, not only against what the SDK returned.
        assertArrayEquals(content, server.byId(dentry.getDentryId()).data);

        File byId = CSClient.downloadByIdSync("dict", dentry.getDentryId(),
                new File(app.getCacheDir(), "by-id.txt").getAbsolutePath(), "", 0, null, session);
        assertArrayEquals(content, Files.readAllBytes(byId.toPath()));

        // One-element arrays let the anonymous listener store results that the test thread reads
        // after waiting.
        final File[] done = new File[1];
        final long[] progress = new long[1];
        CSClient.downloadByPath("dict", "/dict/note.txt", new File(app.getCacheDir(), "by-path.txt").getAbsolutePath(),
                "", 0, new IDownLoadProcessListener() {
                    @Override
                    public void onNotifyProgress(String taskId, long p, long total, float speed) {
                        // Keeps only the latest progress value, which after success must equal the
                        // file's byte count.
                        progress[0] = p;
                    }

                    @Override
                    public void onNotifySuccess(String taskId, File fileDst) {
                        done[0] = fileDst;
                    }

                    @Override
                    public void onNotifyFail(String taskId, Exception e) {
                        // fail here throws an AssertionError on whatever thread runs the listener.
                        fail(e.toString());
                    }
                }, null, session);
        // Polls with the same limits as await below, idling the main looper, until the success
        // callback has set the file; the next assertion reports a timeout.
        Waits.idleUntil(10000, 10, () -> done[0] != null);
        assertNotNull("the download by path finished", done[0]);
        assertEquals(content.length, progress[0]);
        assertArrayEquals(content, Files.readAllBytes(done[0].toPath()));
    }

    /** Waits on the main looper for the data transfer's answer: the result, or the failure thrown. */
    private static Object await(final Object[] answer) throws Exception {
        // Stops waiting as soon as either callback has stored something, so a failure ends the
        // wait just as a result does.
        Waits.idleUntil(10000, 10, () -> answer[0] != null);
        // A failure callback stores the exception itself; rethrowing it lets a test catch the
        // SDK's own exception type, as the JSONException test does.
        if (answer[0] instanceof Exception) {
            throw (Exception) answer[0];
        }
        // Still null only when the wait ran out, and this then fails with a readable message.
        assertNotNull("the transfer finished", answer[0]);
        return answer[0];
    }

    /**
     * Adapts a one-element array to the transfer listener: success stores the result object,
     * failure stores the exception, and begin and progress are ignored.
     */
    private static IDataProcessListener into(final Object[] answer) {
        return new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isCached) {
            }

            @Override
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isCached, long done, long total) {
            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isCached, Object result) {
                answer[0] = result;
            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isCached, Exception e) {
                answer[0] = e;
            }
        };
    }

    @Test
    public void firstSdkUploadsInChunksToCsManagersUrlAndDownloadsByRange() throws Exception {
        // the service config's form, as CsComponent hands it on: scheme and host
        String host = server.url().substring(0, server.url().length() - 1);
        CsManager.setContentBaseUrl(host);
        CsManager.setContentDownBaseUrl(host);
        byte[] content = new byte[10];
        for (int i = 0; i < content.length; i++) {
            // The values 250 to 259 wrap past 255 and give -6 to -1 and then 0 to 3, so the stored
            // data holds both negative and zero bytes.
            content[i] = (byte) (250 + i);
        }
        com.nd.smartcan.content.model.Dentry dentry = new com.nd.smartcan.content.model.Dentry.DentryBuilder()
                .setName("page.bin").setPath("/dict").setScope(1).build();
        // Ten bytes in chunks of four are sent as 4, 4 and 2 bytes.
        Object[] up = new Object[1];
        // 4-byte chunks: three posts, the last answered with the dentry
        dentry.upload(localFile("page.bin", content).getAbsolutePath(), new ExtendUploadData(), app,
                session.getSession(), into(up), 4, 0, 0);
        // The upload result is turned into text and parsed as JSON; its dentry_id names the stored
        // file.
        UUID id = UUID.fromString(new JSONObject(String.valueOf(await(up))).getString("dentry_id"));
        assertArrayEquals(content, server.byId(id).data);

        Object[] down = new Object[1];
        File local = new File(app.getCacheDir(), "page-down.bin");
        // Downloads by id alone into a new local file; the last argument is true here, while the
        // next test passes false with a file already present.
        com.nd.smartcan.content.model.Dentry.download(local.getAbsolutePath(),
                new com.nd.smartcan.content.model.Dentry.DentryBuilder().setDentryId(id).build(), 0, false,
                session.getSession(), into(down), true);
        // Only completion matters here; the result value is not inspected.
        await(down);
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void firstSdkDownloadKeepsTheLocalFileWhenNotToOverwrite() throws Exception {
        // A two-byte file already sits at the target path, and the dentry id is random.
        File local = localFile("kept.bin", new byte[]{1, 2});
        try {
            com.nd.smartcan.content.model.Dentry.download(local.getAbsolutePath(),
                    new com.nd.smartcan.content.model.Dentry.DentryBuilder().setDentryId(UUID.randomUUID()).build(), 0,
                    false, session.getSession(), into(new Object[1]), false);
            // Reached only if download returns instead of throwing DaoException from the call
            // itself.
            fail("a download that is not to overwrite keeps the local file");
        } catch (DaoException expected) {
            assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(local.toPath()));
        }
    }

    @Test
    public void firstSdkUploadFailsWhenTheServerAnswersAChunkWithoutJson() throws Exception {
        final AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request with status 200 and an HTML body, and counts only the POSTs.
        busy.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.incrementAndGet();
            }
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        try {
            // Only the content base URL is pointed at this server, and uploads go there.
            CsManager.setContentBaseUrl("http://127.0.0.1:" + busy.getAddress().getPort());
            Object[] up = new Object[1];
            // Ten bytes in four-byte chunks, as in the successful upload.
            new com.nd.smartcan.content.model.Dentry.DentryBuilder().setName("page.bin").setPath("/dict").setScope(1)
                    .build().upload(localFile("page.bin", new byte[10]).getAbsolutePath(), new ExtendUploadData(), app,
                            session.getSession(), into(up), 4, 0, 0);
            try {
                await(up);
                fail("a chunk answered without JSON is not uploaded");
            } catch (JSONException expected) {
                // All three chunk posts were made before the failure came back, so a non-JSON
                // answer does not stop the remaining chunks from being sent.
                assertEquals(3, posts.get());
            }
        } finally {
            // stop(0) closes the server without waiting for open exchanges to finish.
            busy.stop(0);
        }
    }

    /**
     * Native graphics mode gives real PNG encoding and decoding, which the compress and load steps
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void csImageLoaderLoadsAnImageOfTheService() throws Exception {
        // A 64 by 32 picture gives a 2:1 ratio that must survive scaling toward a 16 by 16 target.
        Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Dentry dentry = CSClient.uploadCoverByPathSync("dict", localFile("seal.png", png.toByteArray()).getAbsolutePath(),
                "/dict/seal.png", "", 1, null, session);
        // The range download URL is built from CsManager's download base, set here without the
        // trailing slash.
        CsManager.setContentDownBaseUrl(server.url().substring(0, server.url().length() - 1));

        CsImageLoader.getInstance().init(new CsImageLoaderConfiguration.Builder(app).build());
        Bitmap loaded = CsImageLoader.getInstance().loadImageSync(
                CsManager.getDownCsUrlByRangeDen(dentry.getDentryId().toString()), new CsTargetImageSize(16, 16),
                new CsDisplayImageOptions.Builder().build());
        assertNotNull(loaded);
        // Decoded at a reduced size, the width must still be twice the height, for example 32 by
        // 16.
        assertEquals(2 * loaded.getHeight(), loaded.getWidth());
        assertEquals(Color.RED, loaded.getPixel(0, 0));
    }

    @Test
    public void copyByUrlCopiesTheFileTheUrlNames() throws Exception {
        Dentry source = CSClient.uploadCoverByPathSync("dict", localFile("src.txt", new byte[]{7, 8, 9}).getAbsolutePath(),
                "/dict/src.txt", "", 1, null, session);
        // The source's download URL comes from the SDK itself, so the copy is given the form the
        // SDK produces.
        String srcUrl = CSClient.getDownloadUrlByDentryId("dict", source.getDentryId().toString(), 0, null, session);
        // copyByUrl is the object manager's own, for the SDK's classes
        Method copyByUrl = CSObjectManager.class.getDeclaredMethod("copyByUrl", String.class, String.class, int.class,
                IGetToken.class, IGetSession.class, String.class);
        // setAccessible lets the test call the method whatever its access level.
        copyByUrl.setAccessible(true);

        // Copies to a new path in the same service; the copy takes its name from that path and
        // holds the same bytes on the server.
        Dentry copy = (Dentry) copyByUrl.invoke(new CSObjectManager(), "dict", "/dict/copy.txt", 1, null, session, srcUrl);
        assertEquals("copy.txt", copy.getName());
        assertArrayEquals(new byte[]{7, 8, 9}, server.byId(copy.getDentryId()).data);
    }

    @Test
    public void directUrlOfAStaticUrlWithoutQueryString() throws Exception {
        Method getDirectUrlByCsUrl = CSObjectManager.class.getDeclaredMethod("getDirectUrlByCsUrl", String.class, String.class);
        getDirectUrlByCsUrl.setAccessible(true);

        // A static URL of the form <base>v0.1/<session>/static/<path> maps to the direct download
        // action with path and session as query parameters, here /dict/a.png and abc.
        assertEquals(server.url() + "v0.1/download/actions/direct?path=/dict/a.png&session=abc",
                getDirectUrlByCsUrl.invoke(new CSObjectManager(), "dict", server.url() + "v0.1/abc/static/dict/a.png"));
    }

    @Test
    public void coverByPathReplacesTheFileAndAMissingFileIsRefused() throws Exception {
        Dentry first = CSClient.uploadCoverByPathSync("dict", localFile("a.txt", new byte[]{1, 2, 3}).getAbsolutePath(),
                "/dict/a.txt", "", 1, null, session);
        Dentry second = CSClient.uploadCoverByPathSync("dict", localFile("b.txt", new byte[]{4, 5}).getAbsolutePath(),
                "/dict/a.txt", "", 1, null, session);
        // Uploading to an existing path replaces the file there: the id stays the same and the
        // stored bytes change from 1 2 3 to 4 5.
        assertEquals(first.getDentryId(), second.getDentryId());
        assertArrayEquals(new byte[]{4, 5}, server.byId(first.getDentryId()).data);

        File missing = new File(app.getCacheDir(), "missing");
        try {
            // A random id names no stored file, so the synchronous download throws IOException.
            CSClient.downloadByIdSync("dict", UUID.randomUUID(), missing.getAbsolutePath(), "", 0, null, session);
            fail("a dentry that is not there cannot be downloaded");
        } catch (IOException expected) {
            // No partial file is left at the target path after the failure.
            assertTrue(!missing.exists());
        }
    }
}
