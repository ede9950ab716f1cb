package com.nd.smartcan.commons.util.system.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes text to files.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** Writes (or appends) the text as UTF-8, creating the file and its folders first. */
    public static boolean writeFileFromString(File file, String content, boolean append) {
        if (file == null || content == null || !FileUtils.createOrExistsFile(file)) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content);
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(writer);
        }
    }

    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        return filePath != null && writeFileFromString(new File(filePath), content, append);
    }
}
