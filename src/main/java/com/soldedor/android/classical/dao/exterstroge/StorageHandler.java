package com.soldedor.android.classical.dao.exterstroge;

/**
 * Data is addressed by a uri string; the implementation decides how that uri maps to a file
 * location.
 */
public interface StorageHandler {

    /**
     * 根据Uri写入数据到文件
     * @param uri
     * @param obj
     * @throws StorageException
     */
    void write(String uri, Object obj) throws StorageException;

    /**
     * 根据Uri写入数据到文件
     * @param uri
     * @param json
     * @throws StorageException
     */
    void write(String uri, String json) throws StorageException;


    /**
     * 根据Uri获取数据
     * @param uri
     * @param classType
     * @param <T>
     * @return
     */
    <T> T read(String uri, Class<T> classType) throws StorageException;

    /**
     * 根据Uri获取数据
     * @param uri
     * @return
     */
    String read(String uri) throws StorageException;

    /**
     * 根据Uri清除数据
     * @param uri
     */
    void clear(String uri);

}
