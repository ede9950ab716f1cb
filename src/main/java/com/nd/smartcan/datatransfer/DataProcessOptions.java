/*
 * Holds the components a transfer uses: a data processor, an extra object, request properties, a
 * downloader and an uploader. Instances come only from Builder, whose build passes the builder to
 * the private constructor, which copies its five fields; getters then return the stored
 * references. createSimpleDownOption gives options that set only the default download processor.
 */
package com.nd.smartcan.datatransfer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.Map;

/**
 * 数据处理选项类
 *
 */
public final class DataProcessOptions {

    private final IDataProcessor mIDataProcessor;

    private final Object extraForDataProcess;

    /**
     * The map reference is kept as passed to the builder, so later changes to that map show up
     * through the getter.
     */
    private final Map<String, Object> requestPropertyHashMap;

    private final IFileDownloader mIFileDownloader;

    private final IFileUpLoader mIFileUpLoader;


    public Map<String, Object> getRequestPropertyHashMap() {
        return requestPropertyHashMap;
    }

    public Object getExtraObject() {
        return extraForDataProcess;
    }

    public IFileUpLoader getIFileUpLoader() {
        return mIFileUpLoader;
    }

    public IFileDownloader getIFileDownloader() {
        return mIFileDownloader;
    }

    public IDataProcessor getIDataProcessor() {
        return mIDataProcessor;
    }


    /**
     * Copies the builder's fields at build time, so later setter calls on the same builder do not
     * change options already built, and one builder can build several instances.
     */
    private DataProcessOptions(Builder builder) {
        this.mIDataProcessor = builder.mIDataProcessor;
        this.extraForDataProcess = builder.extraForDataProcess;
        this.requestPropertyHashMap = builder.requestPropertyHashMap;
        this.mIFileDownloader = builder.mIFileDownloader;
        this.mIFileUpLoader = builder.mIFileUpLoader;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 获取默认下载Options
     */
    public static DataProcessOptions createSimpleDownOption() {
        // Only the processor is set; the downloader, uploader, request map and extra object stay
        // null.
        return new Builder().dataProcessor(DefaultConfigurationFactory.getDefaultDownFileProcess()).build();
    }


    /**
     * Each setter overwrites the earlier value and returns this for chaining; a field that is
     * never set ends up null in the built options.
     */
    public static class Builder {

        private IDataProcessor mIDataProcessor;

        private Object extraForDataProcess = null;

        private Map<String, Object> requestPropertyHashMap;

        private IFileDownloader mIFileDownloader;

        private IFileUpLoader mIFileUpLoader;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        /**
         * 设置数据处理器
         */
        public Builder dataProcessor(IDataProcessor mIDataProcessor) {
            this.mIDataProcessor = mIDataProcessor;
            return this;
        }

        /**
         * 设置请求属性map
         */
        public Builder requestPropertyHashMap(Map<String, Object> requestPropertyHashMap) {
            this.requestPropertyHashMap = requestPropertyHashMap;
            return this;
        }

        /**
         * 设置文件下载器
         */
        public Builder fileDownloader(IFileDownloader iFileDownloader){
            this.mIFileDownloader = iFileDownloader;
            return this;
        }

        /**
         * 设置文件上传器
         */
        public Builder fileUpLoader(IFileUpLoader iFileUpLoader){
            this.mIFileUpLoader = iFileUpLoader;
            return this;
        }


        /**
         * 设置数据处理的额外参数
         */
        public Builder extraForDataProcess(Object extra) {
            this.extraForDataProcess = extra;
            return this;
        }


        /**
         * build获取配置
         */
        public DataProcessOptions build() {
            // No field is required, so building a fresh builder gives options whose getters all
            // return null.
            return new DataProcessOptions(this);
        }
    }
}
