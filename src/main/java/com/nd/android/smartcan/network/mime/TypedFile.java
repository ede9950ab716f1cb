/*
 * Wraps a file on disk as both a request body and a readable input, reading the file afresh each
 * time it is written or opened.
 */
package com.nd.android.smartcan.network.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file body.
 */
public class TypedFile implements TypedOutput, TypedInput {

    private static final int BUFFER_SIZE = 4096;

    private final String mMimeType;
    private final File mFile;

    public TypedFile(String mimeType, File file) {
        if (file == null) {
            throw new NullPointerException("file");
        }
        // A null type falls back to application/octet-stream.
        mMimeType = mimeType == null ? "application/octet-stream" : mimeType;
        mFile = file;
    }

    public File file() {
        return mFile;
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        // File.length gives 0 for a missing file and otherwise the file's size at the moment of
        // the call.
        return mFile.length();
    }

    @Override
    public String fileName() {
        return mFile.getName();
    }

    @Override
    public InputStream in() throws IOException {
        // Each call opens a new stream, which the caller must close.
        return new FileInputStream(mFile);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        // Copies in 4096-byte chunks. The file stream is closed here, but out is left open for the
        // caller.
        InputStream in = new FileInputStream(mFile);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
