/*
 * Describes one file that can be uploaded or downloaded. It holds either a local file (folder,
 * name and size) or a remote dentry ID, optionally with a thumbnail size. Download URLs are built
 * from the dentry ID. The upload stream first makes sure an MD5 is set, then hands this object to
 * CSFileTransferManager. Session observables are set from outside and, like the owning tile, are
 * transient, so a deserialized instance keeps only its file fields, MD5, scope and thumb size.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Downloadable;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;
import com.nd.sdp.im.editwidget.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;

public class ThumbFile implements Uploadable, Downloadable, Serializable {
    private String mMd5 = "";
    private long mFileSize = 0;
    private String mFileFolder = "";
    private String mFileName = "";
    private String mDentryID = "";

    private transient Observable<CSSession> mDownObservable = null;
    private transient Observable<CSSession> mUpObservable = null;
    protected transient ITile mTile = null;

    /**
     * Requested thumbnail size for the download URL; 0 or less means a fixed default.
     */
    private int mThumbSize = 0;           // 缩略图大小

    /**
     * Reported to uploads through getScope; starts as the public scope value.
     */
    private int mScope = CSScope.Public.getValue();

    /**
     * Local-file mode: the tile is linked first, then folder, name and length are read from the
     * file.
     */
    public ThumbFile(@NonNull BaseTransmittableTile pTile, @NonNull File pFile){
        setTile(pTile);
        initWithFile(pFile);
    }

    public ThumbFile(@NonNull BaseTransmittableTile pTile, @NonNull String pDentryID){
        setTile(pTile);
        initWithDentryID(pDentryID);
    }

    /**
     * The width must be positive, so a thumbnail built here never falls back to the default size;
     * the tile is set before the check.
     */
    public ThumbFile(@NonNull BaseTransmittableTile pTile,
                                @NonNull String pDentryID, int pThumbWidth){
        setTile(pTile);
        if(pThumbWidth <= 0){
            throw new IllegalArgumentException("ThumbSize can not less then 0");
        }

        initWithDentryID(pDentryID, pThumbWidth);
    }

    public void initWithFile(@NonNull File pFile){
        ParamUtils.checkFileExist(pFile, "File Must be Exist");
        // The file needs a parent directory, since its absolute path is stored as the folder;
        // folder and name later rebuild the path in getPath.
        mFileFolder = pFile.getParentFile().getAbsolutePath();
        mFileName = pFile.getName();
        mFileSize = pFile.length();
    }

    public void initWithDentryID(@NonNull String pDentryID){
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "DentryID can not be empty");
    }

    /**
     * Unlike the constructor, this overload stores any thumb size, including 0 or a negative one,
     * which then means the default size.
     */
    public void initWithDentryID(@NonNull String pDentryID, int thumbSize){
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "DentryID can not be empty");
        mThumbSize = thumbSize;
    }


    public void setTile(ITile pTile){
        mTile = pTile;
    }

    @Override
    public Observable<CSSession> getDownloadSessionObservable() {
        // With no session observable set, including after deserialization, emits a single null
        // instead.
        return mDownObservable == null ? Observable.just(null) : mDownObservable;
    }

    public void setDownloadSessionObservable(Observable<CSSession> pObservable){
        mDownObservable = pObservable;
    }

    public void setUploadSessionObservable(Observable<CSSession> pObservable){
        mUpObservable = pObservable;
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return mUpObservable == null ? Observable.just(null) : mUpObservable;
    }

    @Override
    public Observable<DownloadProgress> getDownloadObservable(Context pContext) {
        return CSFileTransferManager.INSTANCE.getDownloadObservable(this, pContext);
    }

    public String getPath(){
        // Both parts must be non-empty; folder /a/b and name c.jpg give /a/b/c.jpg where the
        // separator is /, otherwise the result is empty.
        if(!TextUtils.isEmpty(getStoreFolder()) && !TextUtils.isEmpty(getStoreName())){
            return getStoreFolder() + File.separator + getStoreName();
        }

        return "";
    }

    @Override
    public String getDentryID() {
        return mDentryID;
    }

    @Override
    public String getDownloadUrl() {
        // A local-only file has no dentry ID, so there is no URL to build.
        if(TextUtils.isEmpty(mDentryID)){
            return "";
        }

        // Example: a thumb size of 0 requests size 80, and a thumb size of 240 requests 240.
        return mThumbSize <= 0
                ? ImageUrlFactory.downUrl().dentryId(mDentryID).size(80)
                .url()
                : ImageUrlFactory.downUrl().dentryId(mDentryID).size(mThumbSize)
                .url();
    }

    @Override
    public void setDentryID(String pDentryID) {
        mDentryID = pDentryID;
    }

    @Override
    public Observable<UploadProgress> getUploadObservable(Context pContext) {
        // A null Context fails the stream with an error instead of throwing at call time.
        if(pContext == null){
            return Observable.error(new RuntimeException("Upload need a not null Context"));
        }

        // The first stage emits one progress item with progress -1 that carries this file,
        // computing and storing the MD5 first when none is set, and then completes. concatWith
        // subscribes the transfer stream only after that completion, so the MD5 is already stored
        // when the transfer stage starts.
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
            @Override
            public void call(Subscriber<? super UploadProgress> subscriber) {
                if (TextUtils.isEmpty(getStoreFolder()) ||TextUtils.isEmpty(getStoreName())){
                    subscriber.onError(new RuntimeException("Path Error"));
                }

                File f = new File(getPath());

                if (!f.exists()){
                    subscriber.onError(new RuntimeException("File not exist"));
                }

                UploadProgress progress = new UploadProgress();
                progress.setProgress(-1);
                progress.setData(ThumbFile.this);


                //计算文件的MD5码值
                if (TextUtils.isEmpty(getMD5())){
                    try{
                        setMd5(FileUtils.getFileEncryptString(f));
                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                    }catch (Exception e){
                        e.printStackTrace();
                        // A failure while hashing ends the stream with that error, so the transfer
                        // stage is never subscribed.
                        subscriber.onError(e);
                    }
                }else{
                    subscriber.onNext(progress);
                    subscriber.onCompleted();
                }
            }
        }).concatWith(CSFileTransferManager.INSTANCE.getUploadObservable(this, pContext));
    }


    public void setScope(int pScope){
        mScope = pScope;
    }

    @Override
    public int getScope() {
        return mScope;
    }

    @Override
    public String getMD5() {
        return mMd5;
    }

    public void setMd5(String pMd5){
        mMd5 = pMd5;
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    public void setSize(long pFileSize){
        mFileSize = pFileSize;
    }

    @Override
    public String getStoreFolder() {
        return mFileFolder;
    }

    public void setStoreFolder(@NonNull String pFolder){
        mFileFolder = pFolder;
    }

    @Override
    public String getStoreName() {
        return mFileName;
    }

    public void setStoreName(@NonNull String pName){
        mFileName = pName;
    }

    public int getThumbSize(){
        return mThumbSize;
    }

    public void setThumbSize(int pThumbSize){
        mThumbSize = pThumbSize;
    }

    /**
     * picSize must be a decimal integer string, since Integer.parseInt throws
     * NumberFormatException otherwise: "120" works and "120px" throws.
     */
    public static String makeDownloadThumbUrl(String dentryId, String picSize){
        return ImageUrlFactory.downUrl().dentryId(dentryId)
                .size(Integer.parseInt(picSize))
                .url();
    }

}
