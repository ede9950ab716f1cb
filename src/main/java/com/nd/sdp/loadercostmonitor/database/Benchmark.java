/*
 * Plain entity holding a reported cost file's path and the MD5 of its content, mapped column by
 * column to the BENCHMARK table by BenchmarkDao.
 */
package com.nd.sdp.loadercostmonitor.database;

/**
 * A start-up cost file already reported, a row of the load-cost monitor's database (greenDAO
 * entity).
 */
public class Benchmark {
    /**
     * Null until the row is inserted; BenchmarkDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;
    private String filePath;
    private String md5;

    public Benchmark() {
    }

    public Benchmark(Long id, String filePath, String md5) {
        this.id = id;
        this.filePath = filePath;
        this.md5 = md5;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
