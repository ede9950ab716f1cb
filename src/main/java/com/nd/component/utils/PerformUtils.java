package com.nd.component.utils;

import com.nd.component.upload.StartTimeJsonBean;
import com.nd.component.upload.StartTimeJsonBeanGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.ListCursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public final class PerformUtils {
    public static final String PROVIDER_NAME = "com.sdp.apf.benchmark.launch";
    public static final String PROVIDER_KEY = "path";
    public static final String PROVIDER_MD5_KEY = "md5";

    public static final String ID_IM_COM = "com.nd.social.im";

    public static final int GENERATE_SUCCESS = 0;
    public static final int NO_RECORD        = 1;
    public static final int GENERATE_FAIL    = 2;

    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_LIST_NULL = 1;
    public static final int UPLOAD_FAIL         = 2;
    public static final int UPLOAD_SUCCESS_PARTIALLY = 3;
    public static final int UPLOAD_HOST_FAIL = 4;



    public PerformUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Writes one JSON file per boot record into dirPath, named by its time tag, and appends each
     * file to fileList. The first write error stops the loop and returns GENERATE_FAIL, leaving
     * files already written in fileList. An empty or null boot list returns NO_RECORD.
     */
    public static int generateJsonFiles(String dirPath, ArrayList<File> fileList) {
        int status = GENERATE_SUCCESS;
        ApfEventBeanOrmDao beanOrm = new ApfEventBeanOrmDao();
        List<ApfEventBean> bootList = PerformanceUtils.getBootList(beanOrm);
        if(bootList != null && bootList.size() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for(ApfEventBean bean : bootList){
                StartTimeJsonBean startTimeJsonBean = StartTimeJsonBeanGenerator.generateJsonBean(beanOrm, bean);
                //生成了json文件
                String fileName = sdf.format(startTimeJsonBean.getTimeTag()) +".json";
                // Makes the timestamp filename-friendly. For example, "2020-01-02 03:04:05.json"
                // becomes "2020_01_02_03_04_05.json".
                fileName = replaceBlank(fileName);
                File jsonFile = new File(dirPath + File.separator + fileName);
                if(jsonFile.exists()) {
                    // An existing file with the same name is moved aside under a millisecond name
                    // with no extension, so it is not overwritten.
                    jsonFile.renameTo(new File(dirPath + File.separator + System.currentTimeMillis()));
                }
                Collection<String> dataLst = new ArrayList<>();
                dataLst.add(startTimeJsonBean.toString());
                try {
                    FileUtils.writeLines(jsonFile, dataLst, false);
                } catch (IOException e) {
                    Logger.e("PerformUtils", e.getMessage());
                    status = GENERATE_FAIL;
                    return status;
                }
                fileList.add(jsonFile);
            }
        } else {
            status = NO_RECORD;
        }
        return status;
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            dest = str.replace(" ", "_").replace(":", "_").replace("-", "_");
        }
        return dest;
    }

    /**
     * Builds one row per non-null file holding its path and MD5, under the given key names. A null
     * fileList returns null, while an empty one gives an empty cursor.
     */
    public static ICursor getResult(String keyName, String mdKeyName, ArrayList<File> fileList) {
        ListCursor listCursor = null;
        if(fileList != null) {
            List<HashMap<String, String>> lst = new ArrayList<>();
            for(File file : fileList) {
                if(file != null) {
                    HashMap<String, String> dom = new HashMap<>();
                    dom.put(keyName, file.getPath());
                    dom.put(mdKeyName, MD5.getFileMD5(file));
                    lst.add(dom);
                }
            }
            listCursor = new ListCursor(lst);
        }
        return listCursor;
    }
}
