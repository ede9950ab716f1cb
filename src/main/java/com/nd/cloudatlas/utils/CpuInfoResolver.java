/*
 * Reads processor details from Linux files. getCpuInfo parses the first two lines of
 * /proc/cpuinfo, and getNumberOfCPUCores counts the cpuN directories under /sys/devices/system/cpu
 * that pass CPU_FILTER. getCurCPUFreq reads cpu0's current scaling frequency. The static methods
 * are independent and return empty strings, -1 or 0 on the read failures they catch.
 */
package com.nd.cloudatlas.utils;

import android.os.Build;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Cpu信息解析工具类
 */
public class CpuInfoResolver {
    private static final int CPU_INFO_UNKNOWN=-1;
    private static final String CurPath="/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

    // 匹配 "cpu" 后仅跟数字的目录名
    private static final FileFilter CPU_FILTER = new FileFilter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Accepts "cpu" followed only by digits: cpu0 and cpu12 pass, while cpufreq fails at 'f'.
        // The loop starts after the prefix, so a bare "cpu" also passes.
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (!path.startsWith("cpu")) {
                return false;
            }
            for (int i = 3; i < path.length(); i++) {
                if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };

    private CpuInfoResolver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Cpu型号及频率信息
     */
    public static String[] getCpuInfo () {
        // Element 0 joins every whitespace-separated token of the first line after the first two,
        // each followed by a space, so "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ". Element 1
        // is the third token of the second line. Only IOException is caught, so an empty file or a
        // short second line throws out of the method.
        final String CPU_INFO_PATH = "/proc/cpuinfo";
        String[] cpuInfo = { "", "" };
        try {
            FileReader fileReader = new FileReader(CPU_INFO_PATH);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            int i;

            // 第一行为cpu型号
            String[] rowData = bufferedReader.readLine().split("\\s+");
            for (i = 2; i < rowData.length; i++) {
                cpuInfo[0] += (rowData[i] + " ");
            }
            // 第二行为frequency频率
            rowData = bufferedReader.readLine().split("\\s+");
            cpuInfo[1] += rowData[2];

            bufferedReader.close();
        } catch (IOException e) {
            // noop
        }

        return cpuInfo;
    }

    public static int getNumberOfCPUCores() {
        // API 10 and below report one core without reading sysfs.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try{
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed; the resulting
            // NullPointerException is caught and mapped to -1.
            File[] files = dir.listFiles(CPU_FILTER);
            cores = files.length;
        }catch(SecurityException e) {
            cores = CPU_INFO_UNKNOWN;
        }catch(NullPointerException e) {
            cores = CPU_INFO_UNKNOWN;
        }
        return cores;
    }

    public static int getCurCPUFreq(){
        FileReader fr= null;
        BufferedReader br= null;
        int result= 0;
        try{
            fr=new FileReader(CurPath);
            br=new BufferedReader(fr);
            // Returns 0 if the file is missing or unreadable; a null or non-numeric line is not
            // caught and throws.
            String text=br.readLine();
            result=Integer.parseInt(text.trim());
        }catch (FileNotFoundException e){
            LogProxy.e(e.getMessage(),e);
        } catch (IOException e) {
            LogProxy.e(e.getMessage(),e);
        }finally{
            if(fr!=null){
                try{
                    fr.close();
                }catch (IOException e){
                    LogProxy.e(e.getMessage(),e);
                }
            }
            if(br!=null){
                try{
                    br.close();
                }catch (IOException e){
                    LogProxy.e(e.getMessage(),e);
                }
            }
        }
        return result;
    }
}
