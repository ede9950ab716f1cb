/*
 * Static helpers for writing files. One opens a buffered output stream after making sure the
 * parent directory exists; the download processor uses it for its temp file. The other copies a
 * whole file through NIO channels and only logs failures instead of throwing.
 */
package com.nd.smartcan.datatransfer.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {

    private static final String TAG = "FileUtils";
    private FileUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates any missing parent directories, then throws FileNotFoundException if they still do
     * not exist. With append true, new bytes go after the existing content; otherwise the file is
     * truncated.
     */
    public static OutputStream openOutput(File file, boolean append, int bufferSize) throws FileNotFoundException {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (!parent.exists()) {
            throw new FileNotFoundException("Could not create directory " + parent.toString());
        }

        return new BufferedOutputStream(new FileOutputStream(file, append), bufferSize);
    }

    public static File getSDPath() {
        return Tools.getSDRootDir();
    }

    /**
     * Copies the whole source and forces both channels to storage. A null argument or an
     * IOException is only logged, so the caller gets no sign of failure.
     */
    public static void fileChannelCopy(File source, File target) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            if (source != null) {
                if (target != null) {
                    fi = new FileInputStream(source);
                    fo = new FileOutputStream(target);
                    in = fi.getChannel();
                    out = fo.getChannel();
                    in.transferTo(0, in.size(), out);
                    in.force(true);
                    out.force(true);
                    fi.close();
                    fo.close();
                } else {
                    Logger.w(TAG,"目标文件不存在");
                }
            } else {
                Logger.w(TAG,"源文件不存在");
            }
        } catch (IOException e) {
            Logger.w(TAG,"fileChannelCopy:" + e.getMessage());
        } finally {
            // Closing the channels here as well frees them when the transfer throws before the
            // closes above.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.w(TAG,"fileChannelCopy:" + e.getMessage());
            }
        }
    }
}
