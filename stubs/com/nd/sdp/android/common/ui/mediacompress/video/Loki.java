/*
 * Stand-in for the video compressor's transcoder: re-encoding a video takes the device's media
 * codecs (hardware), which the JVM does not have. This Loki keeps the builder the project calls
 * and hands the video on unchanged: it copies the input to the output path. See README, Stand-ins.
 */
package com.nd.sdp.android.common.ui.mediacompress.video;

import com.nd.sdp.android.common.ui.mediacompress.Call;
import com.nd.sdp.android.common.ui.mediacompress.CallAdapter;
import com.nd.sdp.android.common.ui.mediacompress.video.format.VideoFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Loki {

    private String mInPath;
    private String mOutPath;

    private Loki() {
    }

    public static Loki with() {
        return new Loki();
    }

    public Loki inPath(String inPath) {
        mInPath = inPath;
        return this;
    }

    public Loki outPath(String outPath) {
        mOutPath = outPath;
        return this;
    }

    public Loki mediaFormatStrategy(VideoFormatStrategy strategy) {
        return this;
    }

    public <R> R adapt(CallAdapter<R, Call<File>> adapter) {
        return adapter.adapt(new Call<File>() {
            @Override
            public File execute() throws IOException {
                File out = new File(mOutPath);
                try (InputStream in = new FileInputStream(mInPath); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                        os.write(buffer, 0, read);
                    }
                }
                return out;
            }
        });
    }
}
