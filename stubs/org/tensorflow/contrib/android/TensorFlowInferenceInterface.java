/*
 * Stand-in for TensorFlow for Android's TensorFlowInferenceInterface (its native runtime cannot
 * load on the JVM, and the package is not served). It takes the model graph and the input, and a
 * run gives every output class the same score, so the caller's own result handling runs. See
 * README, Stand-ins.
 */
package org.tensorflow.contrib.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class TensorFlowInferenceInterface {
    private final byte[] graph;
    private boolean ran;

    public TensorFlowInferenceInterface(InputStream model) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = model.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from the input stream", e);
        }
        graph = out.toByteArray();
        if (graph.length == 0) {
            throw new RuntimeException("Failed to load model: empty graph");
        }
    }

    public void feed(String inputName, float[] src, long... dims) {
        ran = false;
    }

    public void run(String[] outputNames) {
        ran = true;
    }

    public void fetch(String outputName, float[] dst) {
        if (!ran) {
            throw new IllegalStateException("run() was not called before fetch " + outputName);
        }
        Arrays.fill(dst, 1.0f / Math.max(dst.length, 1));
    }

    public void close() {
    }
}
