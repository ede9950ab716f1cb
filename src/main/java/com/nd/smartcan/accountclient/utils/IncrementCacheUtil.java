/*
 * Applies an organization's incremental data file to the local list cache and fetches the sync
 * descriptor for that file. getOrgSyncData asks the server for the descriptor and treats the "data
 * not exist" error as no data by returning null. triggerSynchronizeWithGzipFile unzips a stream
 * and passes it to triggerSynchronize, which reads a binary layout: an update time, JSON records
 * to insert or update, then optional ids to delete. Both sets are applied in batches before the
 * new tick and expiry are recorded. All rows are addressed by an MD5 of the data source's bound
 * URI.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

/**
 * 组织通讯录增量缓存处理工具类
 */
public final class IncrementCacheUtil {
    private static final String TAG = "IncrementCacheUtil";

    /**
     * getOrgSyncData fills the "${org_id}" and "${update_time}" placeholders through bindArgument.
     */
    private static final String URI_GET_ORG_DATA = "organizations/${org_id}/orgdata?update_time=${update_time}";

    /** 最大更新条数 */
    private static final int MAX_UPDATE_SIZE = 20000;

    private static final String UPDATE_TIME = "update_time";
    private static final String KEY_FIELD = "keyField";
    private static final String SORT_FIELD = "sortField";
    private static final String TICK = "tick";
    private static final String PAGE = "page";
    private static final String INCREMENT_MODE = "incrementMode";
    private static final String LAST_SEQ = "lastSeq";
    private static final String ENCRYPT = "encrypt";

    /**
     * The one server error code for which getOrgSyncData returns null instead of rethrowing; it is
     * compared case-insensitively.
     */
    private static final String CODE_UC_ORG_DATA_NOT_EXIST = "UC/ORG_DATA_NOT_EXIST";

    private IncrementCacheUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 触发同步
     *
     * @param orgId 组织ID
     * @param api 增量数据接口
     * @param dataSourceDefine 数据源定义
     * @param inputStream 输入流
     * @param keyField key值
     * @throws IOException IO 异常
     */
    private static void triggerSynchronize(long orgId, Api api, DataSourceDefine dataSourceDefine,
                                           InputStream inputStream, String keyField) throws IOException {

        Log.i("dbInsertPer", "begin-0-----开始批量导入大量数据到Db");
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // Expected layout, read big-endian by DataInputStream: long updateTime, int count, then
        // count entries of (int index, int len, len bytes of UTF-8 JSON). After that come an int
        // deleteCount and that many (int index, long id) pairs. The index values are only logged.
        long updateTime = dataInputStream.readLong();
        Logger.i(TAG, "File updateTime=" + updateTime);
        // Computed once before any record is read, so every batch and the final tick and expiry
        // updates target the same list request.
        String uniqueKey = getUniqueKey(orgId, dataSourceDefine);
        int count = dataInputStream.readInt();
        Log.i("dbInsertPer", "begin-1/4-----开始批量导入大量数据到Db 记录的条数是 "+count);
        Logger.i(TAG, "新增或修改数据，count=" + count);
        // getExpire() is narrowed to int before being widened to long.
        long expire = dataSourceDefine.getExpire().intValue();

        List<Object> objList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int index = dataInputStream.readInt();
            int len = dataInputStream.readInt();
            Logger.d(TAG, "index:" + index + ", len=" + len);
            String s = readString(dataInputStream, len);
            Map map = Json2Std.getObectMapper().readValue(s, Map.class);
            objList.add(map);
            // Flushing at MAX_UPDATE_SIZE bounds the in-memory list. For example, 45000 records
            // are written as 20000, 20000 and then the remaining 5000 after the loop.
            if (objList.size() >= MAX_UPDATE_SIZE) {
                updateListCache(objList, api, uniqueKey, expire, keyField);
                objList.clear();
            }
            Logger.d(TAG, s);
        }
        if (!objList.isEmpty()) {
            updateListCache(objList, api, uniqueKey, expire, keyField);
        }
        Log.i("dbInsertPer", "begin-2/4-----开始批量导入大量数据到Db 删除数据 ");
        // If the stream ends right after the records, this readInt throws EOFException, which is
        // taken to mean the file has no deletions.
        try {
            int deleteCount = dataInputStream.readInt();
            Logger.i(TAG, "需要删除数据，deleteCount=" + deleteCount);
            Log.i("dbInsertPer", "begin-3/4-----开始批量导入大量数据到Db 删除数据 "+deleteCount);

            List<Long> deleteIds = new ArrayList<>();
            for (int i = 0; i < deleteCount; i++) {
                int index = dataInputStream.readInt();
                long deleteId = dataInputStream.readLong();
                Logger.d(TAG, "index:" + index + ", deleteId=" + deleteId);
                deleteIds.add(deleteId);
                if(deleteIds.size() >= MAX_UPDATE_SIZE) {
                    // Ids are passed as comma-separated text, e.g. [5, 9] becomes "5,9", in
                    // batches of at most MAX_UPDATE_SIZE.
                    CacheProxyDb.instance().deleteListCache(TextUtils.join(",",deleteIds),uniqueKey,api);
                    deleteIds.clear();
                }
            }

            if (!deleteIds.isEmpty()) {
                CacheProxyDb.instance().deleteListCache(TextUtils.join(",",deleteIds),uniqueKey,api);
            }
        } catch (EOFException eofException) {
            Logger.i(TAG, "增量文件没有需要删除的数据");
        }
        // Closing the DataInputStream also closes the stream it wraps.
        dataInputStream.close();

        Log.i("dbInsertPer", "begin-4/4-----开始批量导入大量数据到Db 删除结束 ");

        // The file's update time becomes the list request's tick only after all inserts and
        // deletes have run. A failure partway through therefore leaves the previous tick in place.
        CacheProxyDb.instance().updateTickforListRequest(updateTime,uniqueKey,api);
        CacheProxyDb.instance().updateExpireforListRequest(expire,uniqueKey,api);

        Log.i("dbInsertPer", "end------开始批量导入大量数据到Db");

    }

    public static void triggerSynchronizeWithGzipFile(long orgId, Api api, DataSourceDefine dataSourceDefine,
                                                     InputStream inputStream, String keyField) throws IOException {
        // GZIPInputStream reads the gzip header in its constructor, so input that is not gzip
        // fails here with an IOException.
        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        triggerSynchronize(orgId, api, dataSourceDefine, gzipInputStream, keyField);
        gzipInputStream.close();
    }

    /**
     * 数据流读取
     * @param inputStream 读取的流
     * @param len 读取的长度
     * @return 返回数据
     * @throws IOException IO异常
     */
    private static String readString(InputStream inputStream, int len) throws IOException {
        ByteArrayOutputStream strStream = new ByteArrayOutputStream();
        // copyLarge with offset 0 starts at the current position and stops after len bytes,
        // leaving the stream at the next record's header.
        IOUtils.copyLarge(inputStream, strStream, 0, len);
        return strStream.toString("UTF-8");
    }

    /**
     * 更新数据
     * @param data 更新的数据
     * @param api 接口
     * @param uniqueKey 值
     * @param expire 过期时间
     * @param keyField key值
     */
    private static void updateListCache(List<Object> data, Api api, String uniqueKey, long expire,
                                        String keyField) {
        // global is passed empty, and keyField serves as both key and sort field. The tick
        // recorded here is 0, and the file's update time is written separately once all batches
        // are applied.
        Map<String, Object> global = new HashMap<>();
        Map<String, Object> info = new HashMap<>();
        info.put(KEY_FIELD, keyField);
        info.put(SORT_FIELD, keyField);
        info.put(TICK, 0l);
        info.put("expire", expire);
        info.put(PAGE, 0);
        info.put(INCREMENT_MODE, true);
        info.put(LAST_SEQ, "");
        info.put(ENCRYPT, null);
        CacheProxyDb.instance().updateListCache(uniqueKey, api, data, global, info);
    }

    /**
     * 获取uniqueKey
     *
     * @param orgId org_id
     * @param dataSourceDefine 数据源定义
     * @return  uniqueKey
     */
    private static String getUniqueKey(long orgId, DataSourceDefine dataSourceDefine) {

        // 解析uri
        Map<String, Object> bindParam = new HashMap<>();
        // Binds org_id and the page size as "__count" into the data source's API template and
        // hashes the bound URI. The same orgId and data source therefore always give the same key.
        bindParam.put("org_id", orgId);

        ClientResource clientResource = new ClientResource(dataSourceDefine.getApi());
        clientResource.bindArgument(bindParam);
        clientResource.bindArgument("__count", dataSourceDefine.getPagesize());
        String uri = clientResource.getURIBindMap();

        return StringUtils.getMD5(uri.getBytes());
    }

    /**
     * 获取增量数据信息
     *
     * @param orgId  organization id
     * @param updateTime 更新时间
     * @return 返回获取的增量数据
     * @throws Exception 获取失败时抛出异常
     */
    public static OrgSyncData getOrgSyncData(long orgId, long updateTime) throws Exception {
        Logger.i(TAG, "获取增量数据信息，orgId=" + orgId + ",updateTime=" + updateTime);
        OrgSyncData result = null;

        // "${UCBaseUrl}" is left for ClientResource to resolve; the trace id is read before the
        // request so a failure can be reported with it.
        ClientResource clientResource = new ClientResource("${UCBaseUrl}" + URI_GET_ORG_DATA);
        clientResource.bindArgument("org_id", orgId);
        clientResource.bindArgument(UPDATE_TIME, updateTime);
        String traceId = clientResource.getTraceId();

        try {
            result = clientResource.get(OrgSyncData.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
            // Every ResourceException is reported first; only the data-not-exist code returns
            // null, and any other error is rethrown.
            if (e.getExtraErrorInfo() != null && CODE_UC_ORG_DATA_NOT_EXIST.equalsIgnoreCase(e.getExtraErrorInfo().getCode())) {
                Logger.w(TAG, "该组织没有增量文件");
            }else {
                throw e;
            }
        }
        return result;
    }

    /**
     * 删除文件
     * @param fileName 删除的文件名
     */
    public static void deleteFile(String fileName) {
        // An empty name or a missing file does nothing, and the boolean result of delete() is not
        // checked.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
