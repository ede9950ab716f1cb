/*
 * Serializable value holder describing one recorded video: its file path, thumbnail path, size,
 * duration and frame width and height. Every field has a plain getter and setter with no checks,
 * so any value, including null paths, is stored as given. RecorderCore.setVideoInfo reads the path
 * and the millisecond duration back out to restore a finished recording. getLogString joins all
 * six fields into one line for logging.
 */
package com.nd.android.social.mediaRecorder.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class VideoInfo implements Serializable
{
    /**
     * Fixed, so serialized instances stay readable as long as the set of fields does not change.
     */
    private static final long serialVersionUID = 1L;
    
    private String mVideoFilePath;
    private String mVideoThumbImgPath;
    private long   mVideoSize;
    private int mVideoDuration;//毫秒
    private int mWidth;
    private int mHeight;
    
    public VideoInfo()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
    
    public String getVideoFilePath()
    {
        return mVideoFilePath;
    }

    public void setVideoFilePath(String pVideoFilePath)
    {
        mVideoFilePath = pVideoFilePath;
    }

    public String getVideoThumbImgPath()
    {
        return mVideoThumbImgPath;
    }

    public void setVideoThumbImgPath(String pVideoThumbImgPath)
    {
        mVideoThumbImgPath = pVideoThumbImgPath;
    }

    public long getVideoSize()
    {
        return mVideoSize;
    }



    public void setVideoSize(long pVideoSize)
    {
        mVideoSize = pVideoSize;
    }



    public int getVideoDuration()
    {
        return mVideoDuration;
    }

    public void setVideoDuration(int pVideoDuration)
    {
        mVideoDuration = pVideoDuration;
    }
    
    public int getWidth()
    {
        return mWidth;
    }

    public void setWidth(int pWidth)
    {
        mWidth = pWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public void setHeight(int pHeight)
    {
        mHeight = pHeight;
    }

    /**
     * Produces a single line of "[Name]=value" pairs separated by two spaces; a null path prints
     * as "null".
     */
    public String getLogString()
    {
    	return "[VideoFilePath]=" + mVideoFilePath
    			+ "  [VideoThumbImgPath]=" + mVideoThumbImgPath
    			+ "  [VideoSize]=" + mVideoSize
    			+ "  [VideoDuration]=" + mVideoDuration
    			+ "  [Width]=" + mWidth
    			+ "  [Height]=" + mHeight;
    }

}
