/*
 * Assembles a multipart/form-data body from named parts. Each part's header is built and encoded
 * once, in addPart, and stored in a list parallel to the bodies, so header i always belongs to
 * body i. length and writeTo walk both lists together and finish with the closing-boundary footer.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body: named parts, each a TypedOutput (a file part carries its file name).
 */
public class TypedMultipart implements TypedOutput {

    private static final Charset UTF8 = Charset.forName(DEFAULT_ENCODING);

    private final List<byte[]> mHeaders = new ArrayList<>();
    private final List<TypedOutput> mBodies = new ArrayList<>();
    private final String mBoundary;
    private final byte[] mFooter;

    public TypedMultipart() {
        // A random UUID makes it unlikely that the boundary appears inside any part's data.
        this(UUID.randomUUID().toString());
    }

    public TypedMultipart(String boundary) {
        mBoundary = boundary;
        // The closing delimiter. Its leading CRLF ends the last part's data.
        mFooter = ("\r\n--" + boundary + "--\r\n").getBytes(UTF8);
    }

    public void addPart(String name, TypedOutput body) {
        if (name == null || body == null) {
            throw new NullPointerException("name and body must not be null");
        }
        StringBuilder header = new StringBuilder();
        // Every part after the first starts with CRLF, which ends the previous part's data. No
        // body therefore needs its own trailing line break.
        header.append(mBodies.isEmpty() ? "" : "\r\n").append("--").append(mBoundary).append("\r\n");
        header.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (body.fileName() != null) {
            header.append("; filename=\"").append(body.fileName()).append('"');
        }
        header.append("\r\nContent-Type: ").append(body.mimeType());
        // The header takes the body's length as it is now. A negative length leaves out the
        // Content-Length line, and length() then returns -1. A body should not change size after
        // it has been added.
        if (body.length() >= 0) {
            header.append("\r\nContent-Length: ").append(body.length());
        }
        header.append("\r\n\r\n");
        mHeaders.add(header.toString().getBytes(UTF8));
        mBodies.add(body);
    }

    public int getPartCount() {
        return mBodies.size();
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /** The whole length, or -1 when a part does not know its own. */
    @Override
    public long length() {
        // With no parts the body is just the footer. Example: headers of 80 and 90 bytes, bodies
        // of 10 and 20 bytes and a footer of f bytes give 200 + f.
        long total = mFooter.length;
        for (int i = 0; i < mBodies.size(); i++) {
            long partLength = mBodies.get(i).length();
            if (partLength < 0) {
                return -1;
            }
            total += mHeaders.get(i).length + partLength;
        }
        return total;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < mBodies.size(); i++) {
            out.write(mHeaders.get(i));
            mBodies.get(i).writeTo(out);
        }
        out.write(mFooter);
    }

    @Override
    public String fileName() {
        return null;
    }
}
