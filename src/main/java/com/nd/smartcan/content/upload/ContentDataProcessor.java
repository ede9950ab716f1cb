/*
 * Uploads one local file to a content server. It first tries an MD5-based quick upload, and
 * otherwise sends the file in fixed-size chunks. processData resolves sizes and timeouts, asks the
 * strategy whether to upload at all, and loads chunk results already recorded through the Dentry.
 * For each byte range it then copies the range to a temporary file through GetFileImpl, posts it
 * with upload(), and moves on when the reply is accepted. The listener is polled for stop and
 * pause before each post and gets progress after each accepted chunk. A range that fails three
 * times in a row ends the call with the last recorded exception.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.LogUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传处理,默认采用复制文件块的方式进行分块上传
 */
public class ContentDataProcessor implements IDataProcessor {

    private static final String TAG = ContentDataProcessor.class.getSimpleName();

    /**
     * 每个上传块大小
     */
    private static final int DEFAULT_MAX_UPLOAD_LENGTH = 1024 * 1024; // 默认1M
    /**
     * 默认链接超时10秒
     */
    private static final int DEFAULT_MAX_CONNECT_TIME = 1000 * 10;
    /**
     * 默认读取超时60秒
     */
    private static final int DEFAULT_MAX_READ_TIME = 1000 * 60;
    /**
     * 文件块的最大重试次数
     */
    private static final int MAX_RETRY_TIME = 3;

    /**
     * 失败
     */
    public static final String FAILURE = "failure";

    //获取复制文件相关
    private GetFileImpl mIGetFile;

    //返回true上传到文件服务器，返回false不上传到文件服务器
    private IUpLoadFileStrategy mIUpLoadFileStrategy;

    /**
     * Passed to the strategy and to the chunk copier, which needs it to find a cache directory.
     */
    private Context mContext;

    /**
     * Set only by the three-argument constructor. When non-null it supplies earlier chunk results,
     * keyed by chunk index as a string, so those chunks are not posted again.
     */
    private Dentry dentry;
    /**
     * Passed to uploadStatus and to the error log sent when a post fails. The one-argument
     * constructor leaves it null.
     */
    private UUID session;

    public ContentDataProcessor(Context context){
        mIGetFile = new GetFileImpl();
        mIUpLoadFileStrategy = new UpLoadFileStrategyImp();
        mContext = context;
        // 保留对 Hack 类的引用，此分支不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ContentDataProcessor(Context context, UUID session, Dentry dentry){
        mIGetFile = new GetFileImpl();
        mIUpLoadFileStrategy = new UpLoadFileStrategyImp();
        mContext = context;
        this.session = session;
        this.dentry=dentry;
    }

    @Override
    public final Object onPreExecute() {
        return null;
    }

    @Override
    public final Object onPostExecute(Object result) {
        return result;
    }

    /**
     * Returns one of these: the quick-upload response; the reply carrying dentry_id or else the
     * last chunk reply; an empty string on stop, pause or an empty file; or Boolean false when the
     * strategy refuses the file. Throws when a chunk copy fails or the retries run out.
     */
    @Override
    public final Object processData(String upLoadFileServerUrl,
                                    String wantUpLoadFilePath,
                                    IDataProcessListenerForAdapter dataProcessListener,
                                    Object extras,
                                    Map<String, Object> requestPropertyHashMap,
                                    Object lastResult) throws Exception {
        /*************************************************初始化参数 begin*************************************************/
        //每次上传的分包大小
        int maxUploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
        //最大连接超时时间
        int maxConnectTime = DEFAULT_MAX_CONNECT_TIME;
        //最大读取超时时间
        int maxReadTime = DEFAULT_MAX_READ_TIME;

        // Only positive fields override the defaults. Zero, the value of an unset int field, keeps
        // 1 MB chunks, a 10 s connect timeout and a 60 s read timeout.
        if (extras != null && extras instanceof ExtraUploadParam){
            ExtraUploadParam extraUploadParam = (ExtraUploadParam) extras;
            if (extraUploadParam.maxUploadLength > 0){
                maxUploadLength = extraUploadParam.maxUploadLength;
            }

            if (extraUploadParam.maxConnectTime > 0){
                maxConnectTime = extraUploadParam.maxConnectTime;
            }

            if (extraUploadParam.readTime > 0){
                maxReadTime = extraUploadParam.readTime;
            }
        }

        if (requestPropertyHashMap != null){
            String preMd5 = (String) requestPropertyHashMap.get("md5");
            // Every request property is sent as a string field. String.replace swaps each
            // occurrence of upload, so a URL ending in /upload ends in /dentries/actions/quick. A
            // ResourceException is only logged, and the chunked upload below then runs instead.
            if (!TextUtils.isEmpty(preMd5)){ //MD5不为空，先尝试快速上传
                String quickUpUploadUrl = upLoadFileServerUrl.replace("upload", "dentries/actions/quick");
                ClientResource cr = new ClientResource(quickUpUploadUrl);
                cr.setConnectionTimeout(maxConnectTime);
                cr.setReadTimeout(maxReadTime);

                Iterator paramsIter = requestPropertyHashMap.entrySet().iterator();
                while (paramsIter.hasNext()){
                    Entry<String, Object> entry = (Entry<String, Object>) paramsIter.next();
                    cr.addField(entry.getKey(), String.valueOf(entry.getValue()));
                }

                try {
                    return cr.post();
                } catch (ResourceException exception) {
                    Log.d(TAG, exception.getMessage());
                }
            }
        }

        //文件名称
        File wantUpLoadFile = new File(wantUpLoadFilePath);
        // The name comes from the local file when it exists, and a non-empty name property
        // overrides it. If the name stays empty, the chunk copy returns null, which ends the call
        // with an exception.
        String name = "";
        if (wantUpLoadFile.exists()){
            name = wantUpLoadFile.getName();
        }

        if (requestPropertyHashMap != null){
            String preName = (String)requestPropertyHashMap.get("name");
            if(!TextUtils.isEmpty(preName)){
                name = preName;
            }
        }

        Object result = "";
        // Thrown when retries run out unless a later IO, JSON or upload failure replaces it, so
        // the last recorded failure is what the caller sees.
        Exception daoException = new DaoException(1000,"尝试次数超过三次，返回失败");
        /*************************************************初始化参数 end*************************************************/
        Log.d(TAG, "检查是否要上传文件" + wantUpLoadFilePath);
        if (mIUpLoadFileStrategy.isShouldUpLoad(mContext, wantUpLoadFile)){
            /*************************************************初始化参数 begin*************************************************/
            long lastUpFilePos = 0; //上一次上传的最终位置

            long fileSize = wantUpLoadFile.length();

            int retryTime = 0;//重试次数

            float randomFileSize = (float)fileSize;
            float randomDefaultUploadLength = (float)maxUploadLength;
            // The chunk count rounds up: 2,621,440 bytes in 1,048,576-byte chunks gives ceil(2.5)
            // = 3. An empty file gives 0 chunks, skips the loop and returns an empty string.
            int chunks = (int) Math.ceil(randomFileSize*1.0f/randomDefaultUploadLength);
            int chunk = 0;
            /*************************************************初始化参数 end*************************************************/
            //增加分块存储上传后的返回数据
            Map<String, Object> uploadStatsMap = new HashMap<String, Object>();
            try {

                // Failures while loading earlier results are only logged, leaving the map empty so
                // every chunk is posted.
                if (dentry != null){
                    Map<String, Object> tempMap = dentry.uploadStatus(chunks, session);

                    if (tempMap != null && !tempMap.isEmpty()){
                        uploadStatsMap.putAll(tempMap);
                    }
                }

            } catch (Exception e){
                Log.e(TAG,Log.getStackTraceString(e));
            }

            //循环上传，直到结束或者其它方法调用停止上传
            while (lastUpFilePos < fileSize && retryTime < MAX_RETRY_TIME) {

                /*************************************************本次上传参数 begin*************************************************/
                long endPos = lastUpFilePos + maxUploadLength; //本次上传的最终位置

                // The last range is clipped to the file end. In the 2.5 MB example the third chunk
                // runs from 2,097,152 to 2,621,440, which is 524,288 bytes.
                if(endPos > fileSize){ //最后一次上传，以文件总大小为准
                    endPos = fileSize;
                }

                Log.d(TAG, "读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos);

                //打开完整文件
                RandomAccessFile wantUpLoadAcc = null;
                try {
                    // The source is reopened for every attempt and closed right after copying. If
                    // opening fails, the copier receives null and returns null, and the check
                    // below throws.
                    wantUpLoadAcc = new  RandomAccessFile(wantUpLoadFilePath, "r");
                }catch (FileNotFoundException e){
                    Log.e(TAG,e.getMessage());
                    daoException = e;
                }

                //分块拷贝
                File copyFile = mIGetFile.getCopyFileWithName(mContext, name,wantUpLoadAcc, lastUpFilePos, endPos);
                if(wantUpLoadAcc != null){
                    try {
                        wantUpLoadAcc.close();
                    }catch (IOException ex1){
                        Log.e(TAG, ex1.getMessage());
                        daoException = ex1;
                    }
                }

                Log.d(TAG, "拷贝获取上传的文件");

                if (copyFile == null){
                    throw new Exception("分包失败，本地存储空间不足");
                }

                // Stop and pause are checked after the copy but before any post. Stop deletes the
                // temporary chunk. Both return an empty string and report no progress.
                if(dataProcessListener.isStop()) {
                    mIGetFile.dealWithAfterUpLoad(copyFile);
                    Log.d(TAG, "停止上传,删除临时文件 ");
                    return "";
                }

                if(dataProcessListener.isPause()) {
                    return "";
                }
                /*************************************************本次上传参数 end*************************************************/
                /*************************************************上传 begin*************************************************/
                final Map<String, Object> params = new HashMap<String, Object>();
                // Each post carries all request properties plus the chunk fields: chunk is the
                // zero-based index, pos is the start offset, and chunkSize is the byte count of
                // this range.
                if (requestPropertyHashMap != null) {
                    params.putAll(requestPropertyHashMap);
                }

                params.put("file", copyFile);
                params.put("chunks",String.valueOf(chunks));
                params.put("chunk", String.valueOf(chunk));

                params.put("chunkSize", String.valueOf(endPos - lastUpFilePos));
                params.put("size", String.valueOf(fileSize));
                params.put("pos", String.valueOf(lastUpFilePos));
                String uploadResult = null;
                try{
                    // When a chunk index has a recorded result, that response is reused instead of
                    // posting, and it then passes through the same checks as a fresh reply.
                    if(uploadStatsMap.containsKey(String.valueOf(chunk))){
                        uploadResult = uploadStatsMap.get(String.valueOf(chunk)).toString();
                        result = uploadResult;

                        Log.d(TAG, "第{"+String.valueOf(chunk)+"}分块已经上传服务端，无需再次上传：" +uploadResult);
                    } else {
                        uploadResult = upload(upLoadFileServerUrl, params, maxConnectTime, maxReadTime, retryTime);
                        result = uploadResult;
                    }

                }catch (DaoException ex2){
                    // A failed post leaves uploadResult null, so the empty check below counts it
                    // as a retry.
                    Log.e(TAG,ex2.getMessage());
                    daoException = ex2;
                    result = null;
                }
                Log.d(TAG, "第{"+String.valueOf(chunk)+"}分块上传结果：" + uploadResult);
                try{
                    if (!TextUtils.isEmpty(uploadResult)){
                        // A reply with dentry_id means the whole file is done. Progress jumps to
                        // endPos and the call returns at once, on whichever chunk the reply
                        // arrives.
                        if (new JSONObject(uploadResult).has("dentry_id")) {
                            dataProcessListener.onNotifyProgress(endPos, fileSize);
                            mIGetFile.dealWithAfterUpLoad(copyFile);

                            Log.d(TAG, "完整文件上传成功，删除第{"+String.valueOf(chunk)+"}分块的临时文件");
                            return result;
                        } else {
                            // A reply without dentry_id is accepted only when its text contains
                            // both size and pos as substrings. Otherwise the temporary chunk is
                            // deleted and the same range is copied and posted again.
                            if (result == null || !uploadResult.contains("size") || !uploadResult.contains("pos")) {
                                mIGetFile.dealWithAfterUpLoad(copyFile);
                                Log.d(TAG, "第{"+String.valueOf(chunk)+"}分块上传失败，尝试重新上传...同时删除第{"+String.valueOf(chunk)+"}分块的临时文件");
                                retryTime ++;
                            } else { //上传成功
                                dataProcessListener.onNotifyProgress(endPos, fileSize);
                                // Acceptance moves the offset and chunk index forward and resets
                                // retryTime. The limit of three therefore counts consecutive
                                // failures of one range, not failures over the whole file.
                                lastUpFilePos = endPos;
                                chunk++;
                                retryTime=0;
                                mIGetFile.dealWithAfterUpLoad(copyFile);
                                Log.d(TAG, "第{"+String.valueOf(chunk)+"}分块上传成功，并删除第{"+String.valueOf(chunk)+"}分块的临时文件");
                            }
                        }
                    } else {
                        retryTime ++;
                    }

                }catch (JSONException ex3){
                    // A reply that is not valid JSON also counts as a failed attempt.
                    Log.e(TAG,ex3.getMessage());
                    daoException = ex3;
                    retryTime ++;
                }
                /*************************************************上传 end*************************************************/
            }
            // The loop ends either at the file end, which returns the last reply, or after one
            // range failed three times in a row, which throws.
            if(retryTime >= MAX_RETRY_TIME) {
                throw daoException;
            }
        }else {
            // Boolean false tells the caller that the strategy declined this file.
            return false;
        }
        return result;
    }

    /**
     * Posts one multipart request: File values become file fields and all other values are sent
     * through String.valueOf. On ResourceException it sends an error log with the trace id, URI,
     * parameters, headers, retry count and session, then rethrows as DaoException so processData
     * counts a retry.
     */
    private String upload(String upLoadFileServerUrl, Map<String, Object> params, int maxConnectTime,
                          int maxReadTime,int retryTime) throws DaoException{
        ClientResource cr = new ClientResource(upLoadFileServerUrl);
        cr.setConnectionTimeout(maxConnectTime);
        cr.setReadTimeout(maxReadTime);
        if (params != null){
            Iterator paramsIter = params.entrySet().iterator();
            while (paramsIter.hasNext()){
                Entry<String, Object> entry = (Entry<String, Object>) paramsIter.next();
                if (entry.getValue() instanceof File){
                    cr.addField(entry.getKey(), (File) entry.getValue());
                } else {
                    cr.addField(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        try {
            return cr.post();
        } catch (ResourceException exception) {
            Log.e(TAG, "upload, message=" + exception.getMessage());
            LogUtil.sendErrorLog(cr.getTraceId(),cr.getURI(),String.valueOf(params),cr.getHeader(),
                    null,retryTime,FAILURE,Log.getStackTraceString(exception),session);
            throw new DaoException(exception);
        }
    }
}
