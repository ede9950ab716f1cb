/*
 * Handles uncaught exceptions by building a crash report and saving it to a timestamped file in an
 * errorLog cache directory. The report holds the thread, the app version, the exception type and
 * location parsed from the stack trace, and the full trace. After saving, it calls the subclass
 * hook appColosUponDeal, shows a toast, then waits and ends the process. Later, reportError hands
 * each saved log to the subclass's submitError and keeps any file the submission does not accept.
 */
package com.torsavio.smartbaseutils.app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.torsavio.smartbaseutils.utils.ApkHelper;
import com.torsavio.smartbaseutils.utils.FileUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Milliseconds that exitApp sleeps, giving the toast time to appear before the process ends.
     */
    public static final int TIME_WAIT = 3000;
    private Context ctx;

    public CrashHandler(Context ctx) {
        this.ctx = ctx;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If any step throws, the exception is swallowed and the remaining steps, exitApp
        // included, are skipped.
        try {
            final StringBuilder info = new StringBuilder();
            info.append("ThreadId:" + thread.getId()).append("\n");
            info.append("ThreadName:" + thread.getName()).append("\n");
            info.append("VersionName:"
                    + ApkHelper.getInstance().getVersionName(ctx)).append("\n");
            info.append("VersionCode:"
                    + ApkHelper.getInstance().getVersionCode(ctx)).append("\n");
            String throwableMsg = getThrowableMsg(ex);
            info.append("Exception Type:")
                    .append(getExceptioinType(throwableMsg)).append("\n");
            info.append("Exception Location:")
                    .append(getExceptionLocation(throwableMsg)).append("\n");
            info.append("Detail:").append(throwableMsg);

            saveErrorLog(info.toString());
            appColosUponDeal();
            showToast();
            exitApp();
        } catch (Exception e) {
        }
    }

    /**
     * Prints the full stack trace into an in-memory buffer and decodes it with the default
     * charset; returns an empty string if that fails.
     */
    private String getThrowableMsg(Throwable ex) {
        PrintStream printStream = null;
        ByteArrayOutputStream baos = null;
        String msg = "";
        try {
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            msg = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return msg;
    }

    private void showToast() {
        new Thread() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The new thread needs its own Looper for the Toast to be shown; loop() then
                // blocks this thread until the process dies.
                Looper.prepare();
                try {
                    Toast.makeText(ctx, "crash", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                Looper.loop();
            }

        }.start();
    }

    private void exitApp() {
        try {
            // The finally block runs even when the sleep is interrupted and the catch returns, so
            // the process is ended either way.
            Thread.sleep(TIME_WAIT);
        } catch (Exception e) {
            return;
        } finally {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void saveErrorLog(String content) {
        // Without a context no log is written.
        if (ctx == null) {
            return;
        }
        // 保存日志
        File file = FileUtil.initDiskCacheDir(ctx, "/errorLog");
        // The name is the current time in milliseconds; a file that already exists with that name
        // is deleted before writing, otherwise its directories and the file are created.
        File fileErrorLog = new File(file, System.currentTimeMillis() + ".log");
        try {
            if (fileErrorLog.exists()) {
                fileErrorLog.delete();
            } else {
                fileErrorLog.getParentFile().mkdirs();
                fileErrorLog.createNewFile();
            }
            FileUtil.write2File(fileErrorLog, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void appColosUponDeal();

    public abstract boolean submitError(String result);

    /**
     * A log is deleted only when submitError returns true, so failed submissions remain for the
     * next call; a failure on one file does not stop the others.
     */
    public void reportError() {
        File file = FileUtil.initDiskCacheDir(ctx, "/errorLog"
                + File.separator);
        File[] files = file.listFiles();
        for (File f : files) {
            try {
                String error = FileUtil.read2File(f);
                if (submitError(error)) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "Exception" counts only within the first 40 characters, otherwise "OutOfMemoryError" is
     * tried. For "java.lang.NullPointerException: x" the match is at 21, the text is cut to index
     * 30, and the part after the last dot gives "NullPointerException".
     */
    private static String getExceptioinType(String msg) {
        String s = "unknow";
        try {
            String regexp = "Exception";
            int regexpLen = regexp.length();

            int exIndex = msg.indexOf(regexp);
            if (exIndex > 40 || exIndex == -1) {
                regexp = "OutOfMemoryError";
                regexpLen = regexp.length();
                exIndex = msg.indexOf(regexp);
            }

            if (exIndex == -1) {
                s = "unknow";
            } else {
                msg = msg.substring(0, exIndex + regexpLen);
                int start = msg.lastIndexOf(".") + 1;
                s = msg.substring(start);
            }
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Finds a fixed package prefix as plain text, then the first "(Name.java:N)" frame after it,
     * and strips the parentheses, so "(MainActivity.java:42)" gives "MainActivity.java:42".
     */
    private static String getExceptionLocation(String msg) {
        String s = "unknow";
        try {
            String regexp = "com.igg.pokerdeluxe";
            String regexp2 = "\\(([a-zA-Z0-9_]+)\\.java:([0-9]+)\\)";
            int pkgIndex = msg.indexOf(regexp);
            if (pkgIndex == -1) {
                s = "unknow";
            } else {
                msg = msg.substring(pkgIndex);

                Pattern p = Pattern.compile(regexp2);
                Matcher m = p.matcher(msg);
                if (m.find()) {
                    String result = m.group();
                    s = result.substring(1, result.length() - 1);
                } else {
                    s = "unknow";
                }
            }
        } catch (Exception e) {
        }
        return s;
    }
}
