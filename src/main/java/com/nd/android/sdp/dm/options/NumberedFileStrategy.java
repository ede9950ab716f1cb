/*
 * Finds a path that does not exist yet by bumping a "(n)" counter in the last path segment. An
 * existing last counter is incremented; otherwise "(1)" goes before the last extension dot or at
 * the end.
 */
package com.nd.android.sdp.dm.options;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberedFileStrategy implements UniqueFileStrategy {

    public NumberedFileStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public File getUniqueFile(File targetFile) {
        // Each pass builds from the previous candidate: if "a.txt" and "a(1).txt" both exist, the
        // loop tries "a(1).txt" and returns "a(2).txt".
        while (targetFile.exists()) {
            String fileName = buildNextName(targetFile.getAbsolutePath());
            targetFile = new File(fileName);
        }
        return targetFile;
    }

    /**
     * 构造下一个文件名，通过“(数字)”标识
     *
     * @param originalName 原始的文件名
     * @return 下一个文件名
     */
    public String buildNextName(String originalName) {
        StringBuilder nextName = new StringBuilder(originalName);
        // The region starts after the last "/", so parenthesised digits in directory names are
        // never counted.
        Matcher m = Pattern.compile("\\(\\d+\\)").matcher(originalName)
                .region(originalName.lastIndexOf("/") + 1, originalName.length());
        if (m.find()) {
            int start, end;
            // Walks every match so start and end end up on the last "(n)" in the file name.
            do {
                // 得到最后出现的位置
                start = m.start();
                end = m.end();
            } while (m.find());
            String indexStr = originalName.substring(start, end);
            m = Pattern.compile("\\d+").matcher(indexStr);
            m.find();
            // A digit run too large for an int makes parseInt throw NumberFormatException.
            int index = Integer.parseInt(m.group());
            // Only the last counter changes, wherever it sits: "r(3)(7).pdf" becomes "r(3)(8).pdf"
            // and "a(2)b.txt" becomes "a(3)b.txt".
            nextName.replace(start, end, "(" + (index + 1) + ")");
        } else {
            int index = originalName.lastIndexOf(".");
            // True when there is no dot (both indexes -1) or the dot is only in a directory, so
            // "/d.v/file" becomes "/d.v/file(1)".
            if (originalName.lastIndexOf("/") >= index) {
                nextName.append("(1)");
            } else {
                if (index >= 0) {
                    // The last dot is replaced, so "/a/b.tar.gz" becomes "/a/b.tar(1).gz".
                    nextName.replace(index, index + 1, "(1).");
                } else {
                    //无后缀名的情况
                    nextName.append("(1)");
                }
            }
        }
        return nextName.toString();
    }
}
