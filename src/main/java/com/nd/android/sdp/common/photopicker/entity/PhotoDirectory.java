/*
 * Describes one media folder: id, cover media id, display name, item count and whether the cover
 * is a video. Two directories are equal, and hash alike, whenever their ids match, whatever the
 * other fields hold.
 */
package com.nd.android.sdp.common.photopicker.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件夹实体信息
 */
public class PhotoDirectory {

    /**
     * Fixed negative ids; a directory built with -1 or -2 equals any other directory with that id,
     * because equality checks the id only.
     */
    public static final int INDEX_ALL_MEDIAS = -1;

    public static final int INDEX_ALL_VIDEOS = -2;

    /**
     * 文件夹ID
     */
    private int id;
    /**
     * 文件夹封面图片
     */
    private long coverId;
    /**
     * 文件夹名称
     */
    private String name;
    /**
     * 文件夹下照片数量
     */
    private int count;
    /**
    *封面是否是视频
     */
    private boolean isCoverVideo;

    public PhotoDirectory(int id, long coverId, String name, int count, boolean isCoverVideo) {
        this.id = id;
        this.coverId = coverId;
        this.name = name;
        this.count = count;
        this.isCoverVideo = isCoverVideo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The cover is referenced by a long id, not by a path.
     */
    public long getCoverId() {
        return coverId;
    }

    public void setCoverId(long coverId) {
        this.coverId = coverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoDirectory that = (PhotoDirectory) o;

        return id == that.id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isCoverVideo() {
        return isCoverVideo;
    }

    public void setCoverVideo(boolean coverVideo) {
        isCoverVideo = coverVideo;
    }
}
