/*
 * Unzips one archive into its own parent folder on a pool thread and reports progress to an
 * optional Handler. It opens the archive, applies the password when the archive is encrypted, and
 * checks that every entry path stays inside the target folder. It then starts extraction in the
 * background and polls the ProgressMonitor once a second. Each report is a Message whose what is a
 * CompressStatus value and whose Bundle carries the caller's type under CompressKeys.TYPE, plus a
 * percentage or an error text. When asked, the zip file is marked for deletion on exit.
 */
package com.soldedor.android.classical.utils.uzip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public class UzipTask implements Runnable {

    /**
     * Set once by the constructor. The type is sent back in every message, so one handler can tell
     * several tasks apart.
     */
    File zipFile;
    String passwd;
    String type;
    Handler handler;
    boolean isDeleteZipFile;
    public UzipTask(File zipFile, String passwd, String type, Handler handler, boolean isDeleteZipFile){
        this.zipFile = zipFile;
        this.passwd = passwd;
        this.type = type;
        this.handler=handler;
        this.isDeleteZipFile = isDeleteZipFile;
    }

    @Override
    public void run() {
        ZipFile zFile = null;
        try {
            zFile = new ZipFile(zipFile);
        } catch (ZipException e) {
            e.printStackTrace();
        }

        if (zFile.isValidZipFile()) {

            try {
                if (zFile.isEncrypted()) {
                    zFile.setPassword(passwd.toCharArray());
                }
            } catch (ZipException e) {
                e.printStackTrace();
            }

            // Files are extracted beside the archive, into the folder that contains it.
            File destDir = zipFile.getParentFile();
            try {
                // The check runs before extraction, so an archive that names an entry outside
                // destDir is refused with an ERROR message and nothing is written.
                checkEntryPaths(zFile, destDir);
            } catch (ZipException e) {
                e.printStackTrace();
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CompressKeys.ERROR, e.getMessage());
                    bundle.putString(CompressKeys.TYPE, type);
                    Message message = new Message();
                    message.what = CompressStatus.ERROR;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                if (isDeleteZipFile) {
                    zipFile.deleteOnExit();
                }
                return;
            }

            ProgressMonitor progressMonitor = zFile.getProgressMonitor();
            // With this set, extractAll returns at once and unzips on another thread, which the
            // loop below follows through progressMonitor.
            zFile.setRunInThread(true);
            try {
                zFile.extractAll(destDir.getAbsolutePath());
            } catch (ZipException e) {
                e.printStackTrace();
            }
            try {
                // Without a handler there is nobody to report progress to
                if(handler==null){
                    // This return still passes through finally, so the archive is still marked for
                    // deletion when no handler is given.
                    return;
                }
                Bundle startBundle=new Bundle();
                startBundle.putString(CompressKeys.TYPE,type);
                Message startMessage=new Message();
                startMessage.what=CompressStatus.START;
                startMessage.setData(startBundle);
                handler.sendMessage(startMessage);
                // Polls once a second until the extraction ends. The monitor resets its percentage
                // to 0 when it ends, so an ended monitor counts as 100 percent, or as an error.
                while (true) {
                    Thread.sleep(1000);
                    boolean ended = progressMonitor.getState() == ProgressMonitor.STATE_READY;
                    if (ended && progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                        // An extraction failure becomes an InterruptedException, so the single
                        // catch below reports it as ERROR with the monitor's exception text.
                        throw new InterruptedException(String.valueOf(progressMonitor.getException()));
                    }
                    int percentDone = ended ? 100 : progressMonitor.getPercentDone();
                    Bundle bundle = new Bundle();
                    bundle.putInt(CompressKeys.PERCENT, percentDone);
                    bundle.putString(CompressKeys.TYPE,type);
                    Message message = new Message();
                    message.what = CompressStatus.HANDLING;
                    message.setData(bundle);
                    handler.sendMessage(message);
                    // The value reaches 100 once the monitor has ended, and a COMPLETED message
                    // then follows that final HANDLING message.
                    if (percentDone >= 100) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString(CompressKeys.TYPE,type);
                        Message message1 = new Message();
                        message1.what = CompressStatus.COMPLETED;
                        message1.setData(bundle1);
                        handler.sendMessage(message1);
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // Sends ERROR both for a failed extraction and for an interrupted sleep, carrying
                // the exception message.
                Bundle bundle = new Bundle();
                bundle.putString(CompressKeys.ERROR,e.getMessage());
                bundle.putString(CompressKeys.TYPE,type);
                Message message = new Message();
                message.what = CompressStatus.ERROR;
                message.setData(bundle);
                handler.sendMessage(message);
                e.printStackTrace();
            }finally {
                if(isDeleteZipFile){
                    // deleteOnExit removes the archive only when the JVM exits, not right away.
                    zipFile.deleteOnExit();
                }
            }
        } else if (handler != null) {
            // An archive that fails the validity check is only reported here and is never marked
            // for deletion.
            Bundle bundle = new Bundle();
            bundle.putString(CompressKeys.ERROR, "invalid zip file");
            bundle.putString(CompressKeys.TYPE, type);
            Message message = new Message();
            message.what = CompressStatus.ERROR;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Example: with destDir /a/b, the entry ../c resolves to /a/c. That path lacks the prefix
     * /a/b/, so it is rejected. The trailing separator also stops a sibling path such as /a/bc
     * from passing as inside /a/b.
     */
    private static void checkEntryPaths(ZipFile zFile, File destDir) throws ZipException {
        try {
            String destPath = destDir.getCanonicalPath();
            String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
            List headers = zFile.getFileHeaders();
            // An archive with no header list has nothing to check.
            if (headers == null) {
                return;
            }
            for (Object header : headers) {
                String name = ((FileHeader) header).getFileName();
                String entryPath = new File(destDir, name).getCanonicalPath();
                if (!entryPath.equals(destPath) && !entryPath.startsWith(destPrefix)) {
                    throw new ZipException("entry outside target folder: " + name);
                }
            }
        } catch (IOException e) {
            // I/O failures while resolving paths are rethrown as ZipException, so run reports them
            // the same way as an entry outside the folder.
            throw new ZipException(e);
        }
    }
}
