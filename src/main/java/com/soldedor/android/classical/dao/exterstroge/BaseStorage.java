/*
 * Stores named strings, or objects turned into JSON, as files under a root directory chosen by
 * storage mode. It also keeps a separate in-memory map keyed by name. Writers turn non-string
 * objects into JSON with Jackson and overwrite the whole file. Readers join the file's lines and
 * can convert the text into a given class via ClientResourceUtils. IOException becomes
 * StorageException with the file-not-found status, and a missing file yields null rather than an
 * error.
 */
package com.soldedor.android.classical.dao.exterstroge;

import android.content.Context;
import android.util.Log;

import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.exception.ErrorStatus;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseStorage implements StorageHandler {
    /** 缓存storage */
    protected static final int MODE_CACHE = 1;
    /** SDCard、机身Storage */
    protected static final int MODE_FILES = 2;
    /**
     * Values here are separate from file contents; put and get use only this map, and clear
     * touches both the map and the file.
     */
    private Map<String, Object> mCache = new HashMap<String, Object>();
    /**
     * Set in the constructor; any storageType other than the two modes leaves it null, and paths
     * then begin with "null/".
     */
    private String rootDir;
    private Context mContext;

    /**
     * @param context
     * @param dir 未使用
     * @param storageType 存储类型，可选类型:{@link #MODE_CACHE} or {@link #MODE_FILES}
     */
    public BaseStorage(Context context, String dir, int storageType) {
        mContext = context;
        // MODE_CACHE uses the context's cache directory and MODE_FILES the path from PackageUtils;
        // the dir argument is never read.
        if (MODE_CACHE == storageType) {
            rootDir = getCacheDir().getAbsolutePath();
        } else if (MODE_FILES == storageType) {
            rootDir = PackageUtils.getSdcardStorage();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void clear(String fileName) {
        // fileName is appended after a slash, so it may name a file in a subdirectory of rootDir.
        File file = new File(rootDir + "/" + fileName);
        if (file.exists()) {
            file.delete();
        }
        // The map entry is removed even when the file did not exist or could not be deleted.
        mCache.remove(fileName);
    }

    public Object get(String key) {
        return mCache.get(key);
    }

    public void put(String fileName, Object obj) {
        mCache.put(fileName, obj);
    }

    @Override
    public void write(String fileName, Object obj) throws StorageException {
        // When JSON conversion fails, toString returns an empty string, and writing it empties the
        // file.
        String content = toString(obj);
        if (content != null) {
            write(fileName, content);
        }
    }

    /**
     * toString Object
     * @param object Object type
     * @param <T>
     * @return string 
     */
    public <T> String toString(T object) {
        // Strings pass through unchanged; any other value, null included, goes to Jackson, which
        // writes null as the text null.
        String result = "";
        if (object instanceof String) {
            result = (String) object;
        } else {
            // A new ObjectMapper is built on every call.
            ObjectMapper om = new ObjectMapper();
            try {
                result = om.writeValueAsString(object);
            } catch (JsonProcessingException e) {
                Log.i("BaseStorage", "JsonProcessingException", e);
            }
        }
        return result;
    }
    
    @Override
    public void write(String fileName, String json) throws StorageException {
        try {
            File file = new File(rootDir + "/" + fileName);
            if (!file.exists()) {
                // createNewFile throws IOException when the parent directory does not exist, and
                // that ends up as a StorageException.
                file.createNewFile();
            }
            // Opened without append, so each write replaces the whole file.
            FileOutputStream outStream = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the readers' UTF-8 decoding.
            outStream.write(json.getBytes());
            outStream.close();
        } catch (IOException e) {
            // Any IOException, not only a missing file, is reported with the
            // STORAGE_FILE_NOT_FOUND status.
            throw new StorageException(ErrorStatus.STORAGE_FILE_NOT_FOUND.status,
                    ErrorStatus.STORAGE_FILE_NOT_FOUND.description);
        }
    }

    @Override
    public <T> T read(String fileName, Class<T> returnValue) throws StorageException {
        T t = null;

        try {
            File file = new File(rootDir + "/" + fileName);
            if (file.exists()) {
                InputStreamReader inStream = new InputStreamReader(new FileInputStream(file), "utf-8");
                BufferedReader br = new BufferedReader(inStream);

                StringBuffer stringBuffer = new StringBuffer();
                String txt = null;
                // readLine drops line breaks, so a file holding "a", a newline and "b" reads back
                // as "ab". JSON from Jackson's default writer has no newlines, so it is not
                // changed by this.
                while ((txt = br.readLine()) != null) {
                    stringBuffer.append(txt);
                }

                inStream.close();
                t = ClientResourceUtils.stringToObj(stringBuffer.toString(), returnValue);
            }

        } catch (IOException e) {
            throw new StorageException(ErrorStatus.STORAGE_FILE_NOT_FOUND.status,
                    ErrorStatus.STORAGE_FILE_NOT_FOUND.description);
        } catch (ResourceException e) {
            // A conversion failure from ClientResourceUtils is wrapped with its cause kept.
            throw new StorageException(e);
        }

        // Still null when the file does not exist.
        return t;
    }
    
    /**
     * read string object by path, do not append rootpath
     * */
    public <T> T readByPath(String path, Class<T> returnValue) throws StorageException {
        // Works like read(fileName, Class) but uses path as given, so it can read files outside
        // rootDir.
        T t = null;

        try {
            File file = new File(path);
            if (file.exists()) {
                InputStreamReader inStream = new InputStreamReader(new FileInputStream(file), "utf-8");
                BufferedReader br = new BufferedReader(inStream);

                StringBuffer stringBuffer = new StringBuffer();
                String txt = null;
                while ((txt = br.readLine()) != null) {
                    stringBuffer.append(txt);
                }

                inStream.close();
                t = ClientResourceUtils.stringToObj(stringBuffer.toString(), returnValue);
            }

        } catch (IOException e) {
            throw new StorageException(ErrorStatus.STORAGE_FILE_NOT_FOUND.status,
                    ErrorStatus.STORAGE_FILE_NOT_FOUND.description);
        } catch (ResourceException e) {
            throw new StorageException(e);
        }

        return t;
    }
    
    @Override
    public String read(String fileName) throws StorageException {
        try {
            File file = new File(rootDir + "/" + fileName);
            if (file.exists()) {
                InputStreamReader inStream = new InputStreamReader(new FileInputStream(file), "utf-8");
                BufferedReader br = new BufferedReader(inStream);

                StringBuffer stringBuffer = new StringBuffer();
                String txt = null;
                while ((txt = br.readLine()) != null) {
                    stringBuffer.append(txt);
                }

                inStream.close();
                // Returns the text with line breaks removed; a missing file falls through to null.
                return stringBuffer.toString();
            }
        } catch (IOException e) {
            throw new StorageException(ErrorStatus.STORAGE_FILE_NOT_FOUND.status,
                    ErrorStatus.STORAGE_FILE_NOT_FOUND.description);
        }
        return null;
    }

    protected File getCacheDir() {
        // The constructor calls this for MODE_CACHE, so an override in a subclass runs before that
        // subclass's fields are set.
        return mContext.getCacheDir();
    }
}
