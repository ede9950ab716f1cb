/*
 * Uploads one file to a content server as a multipart POST, using the server, token, policy, date
 * and path from a previously fetched token response. The constructor keeps the token data and
 * file, getResourceUri assembles the upload URL from them, and doNet builds the form body. doNet
 * then creates the inherited OkHttp client if needed, runs the call synchronously and parses the
 * JSON reply into a Dentry. Both HTTP failures and I/O errors surface as MarsNetException.
 */
package com.nd.apm.cs;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseOKDao;
import com.torsavio.smartbaseutils.net.MarsNetException;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.apm.cs.bean.CSTokenUploadRequestEntity;
import com.nd.apm.cs.bean.Dentry;
import com.nd.apm.cs.bean.GetTokenEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CSTokenUploadDao extends MarsBaseOKDao<Dentry, CSTokenUploadRequestEntity> {
    private GetTokenEntity.DataBean tokenBean;
    private File file;
    private String fileName;
    private JackJsonParser parser=new JackJsonParser();

    /**
     * getTokenEntity must be non-null; its data bean is read once here and then feeds every URL
     * part and form field.
     */
    public CSTokenUploadDao(GetTokenEntity getTokenEntity, File file, String fileName) {
        this.tokenBean = getTokenEntity.getData();
        this.file = file;
        this.fileName = fileName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return tokenBean.getServer() + "/v0.1/upload?" +
                "token=" + tokenBean.getToken()
                + "&policy=" + tokenBean.getPolicy()
                + "&date=" + tokenBean.getDate_time()
                + "&rename=true"
                ;
    }

    @Override
    protected Dentry doNet(CSTokenUploadRequestEntity requestEntity) throws MarsNetException {
        // The file is sent as an application/zip part under the given fileName, which is also
        // repeated in the "name" field.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/zip"), file))
                .addFormDataPart("path", tokenBean.getPath())
                .addFormDataPart("name", fileName)
                .addFormDataPart("scope", "1")
                .addFormDataPart("rename", "ture")
                .build();
        // okHttpClient belongs to the base DAO and is built from buildClient only while still
        // null, so later uploads reuse it.
        if(okHttpClient==null){
            OkHttpClient.Builder builder = buildClient();
            okHttpClient=builder.build();
        }

        final Request request = new Request.Builder()
                .url(getResourceUri())
                .post(requestBody)
                .build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            // On a non-2xx status the body is closed before throwing, and the exception carries
            // the status code plus the server message, or a fixed fallback text when that message
            // is empty.
            if(!response.isSuccessful()){
                response.body().close();
                throw new MarsNetException(response.code(), !TextUtils.isEmpty(response.message())?response.message():"请求失败");
            }
            String json=readFromInputStream(response);
            Dentry dentry = parser.parseObject(json, getTargetClass());
            return dentry;
        } catch (IOException e) {
            // Connection and read failures are all mapped to code 9999 with the I/O message.
            throw new MarsNetException(9999,e.getMessage());
        }
    }
}
