/*
 * Downloads a URL into a file and resumes when the file already holds bytes. It adds an HTTP Range
 * header starting at the file's length and creates the downloader reflectively. It then streams
 * the data into the file through StreamCopier, with a ProgressForwarder that reports progress and
 * relays cancellation.
 */
package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.utils.StreamCopier;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DefaultDataProcessor implements DataProcessor {

    /**
     * Public and mutable, so reassigning it changes the downloader for every later call that
     * passes a null class.
     */
    public static Class<? extends Downloader> DEFAULT_DOWNLOADER = BaseDownloader.class;

    public DefaultDataProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean processData(String url, File targetFile,
                               Class<? extends Downloader> downloaderClass, Map<String, String> headers,
                               DataProcessorListener listener) throws Throwable {

        long startPoint = 0;
        // A file of 1000 bytes gives "Range: bytes=1000-" and copying starts at offset 1000. A
        // non-null headers map passed in is modified in place.
        if (targetFile.exists()) {
            startPoint = targetFile.length();
            if (headers == null) {
                headers = new HashMap<String, String>();
            }

            // resume from the bytes already on disk
            headers.put("Range", "bytes=" + startPoint + "-");
        }

        Downloader downloader = null;
        if (downloaderClass == null) {
            downloaderClass = DEFAULT_DOWNLOADER;
        }

        // Needs an accessible no-argument constructor; reflection errors propagate through the
        // throws clause.
        downloader = downloaderClass.newInstance();

        // Java evaluates arguments left to right, so getStream runs before getContentLength is
        // read.
        return StreamCopier.copy(
                downloader.getStream(url, headers),
                targetFile,
                102400,
                startPoint,
                downloader.getContentLength(),
                new ProgressForwarder(this, listener));
    }
}
