/*
 * Carries the resumable state of an S3 multipart upload and maps it to JSON through Jackson. The
 * @JsonProperty keys, not the Java field or getter names, set the JSON names upload_id, init_token
 * and etags, so the object can be written out and read back between upload attempts.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;

import java.util.ArrayList;

/**
 * s3上传中的中断性断点续传信息
 * 	upload_id	string	S3上传ID
    init_token	json	协议json字符串
    etags	[string]	已经收到Etag串的数组(非空代表有碎片收到)
 */
public class S3UploadStatus {

    /**
     * These constants are the JSON names; changing one changes which key is written and which key
     * is read back.
     */
    private static final String KEY_UPLOAD_ID = "upload_id";
    private static final String KEY_INIT_TOKEN = "init_token";
    private static final String KEY_ETAGS = "etags";

    @JsonProperty(KEY_UPLOAD_ID)
    private String upload_id = null;
    @JsonProperty(KEY_INIT_TOKEN)
    private S3UpLoadToken init_token = null;
    /**
     * Null until set, so getEtags can return null rather than an empty list, and callers must
     * handle both.
     */
    @JsonProperty(KEY_ETAGS)
    private ArrayList<String> etags = null;

    public S3UploadStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public S3UpLoadToken getInit_token() {
        return init_token;
    }

    public void setInit_token(S3UpLoadToken init_token) {
        this.init_token = init_token;
    }

    public ArrayList<String> getEtags() {
        return etags;
    }

    public void setEtags(ArrayList<String> etags) {
        this.etags = etags;
    }



}
