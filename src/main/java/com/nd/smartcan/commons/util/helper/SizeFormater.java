/*
 * Converts between size strings such as "1.5MB" and byte counts, using 1024 as the step between B,
 * KB, MB and GB. The two static methods share no state: parsing returns 0 rather than throwing on
 * bad input, and formatting picks the unit at which the value first falls below 1024, stopping at
 * GB.
 */
package com.nd.smartcan.commons.util.helper;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * @描述 文件大小工具
 */
public class SizeFormater {

    private static final String TAG = "SizeFormater";

    public SizeFormater() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @描述 把字符串转换成长整形
     */
    public static long parseSizeStringToLong(String paramSizeStr) {
        // Starts at 0, which is what null or unparseable input returns.
        long size = 0;
        if (paramSizeStr != null) {
        try {
            try {
                size = Long.parseLong(paramSizeStr);
            } catch (NumberFormatException e) {
                String fixSize = "";
                String pre = "";
                int len = paramSizeStr.length();
                for (int i = 0; i < len; i++) {
                    char ca = paramSizeStr.charAt(i);
                    if (Character.isDigit(ca) || ca == '.') {
                        fixSize = fixSize + ca;
                    } else {
                        pre = pre + ca;
                    }
                }
                if ("".equals(fixSize)) {
                    fixSize = "0";
                }
                double tempSize = Double.parseDouble(fixSize);
                if ((pre.equalsIgnoreCase("KB")) || (pre.equalsIgnoreCase("K")) ) {
                    tempSize *= 1024;
                }else if ((pre.equalsIgnoreCase("MB")) || (pre.equalsIgnoreCase("M")) ) {
                    tempSize *= 1024*1024;
                }else if ((pre.equalsIgnoreCase("GB")) || (pre.equalsIgnoreCase("G")) ) {
                    tempSize *= 1024*1024*1024;
                }
                // The cast truncates toward zero, so 1.9 becomes 1.
                size = (long) tempSize;
            }
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        }
        return size;
    }

    public static String parseLongToSizeString(long paramSize, int parseAccuracy){
        String sizeStr = "";

        // Only parseAccuracy 1 to 4 keeps that many decimal places; any other value rounds to a
        // whole number, which still prints with ".0".
        float scaleNum = 1;
        switch (parseAccuracy) {
            case 1:
                scaleNum = 10;
                break;
            case 2:
                scaleNum = 100;
                break;
            case 3:
                scaleNum = 1000;
                break;
            case 4:
                scaleNum = 10000;
                break;
            default:
                scaleNum = 1;
                break;
        }

        float size = paramSize;
        // Each else-if divides size by 1024 inside its test, so later branches see the reduced
        // value: 1536 with accuracy 2 gives 1.5, then round(150) / 100 = "1.5KB"; 1024 MB and
        // above always end in GB.
        if (size < 1024) {
            sizeStr = (float)Math.round(size * scaleNum) / scaleNum + "B";
        } else if (( size /= 1024) < 1024) {
                sizeStr = (float)Math.round(size * scaleNum) / scaleNum + "KB";
        } else if (( size /= 1024) < 1024) {
                sizeStr = (float)Math.round(size * scaleNum) / scaleNum + "MB";
        } else {
                size /= 1024;
                sizeStr = (float)Math.round(size * scaleNum) / scaleNum + "GB";
        }
        return sizeStr;
    }
}
