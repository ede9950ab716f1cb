/*
 * Group that holds extra metadata (file path, creation time, uid and environment) in plain fields
 * with getters and setters. It reports zero columns and rows, and its overrides read and write the
 * inherited thumbnail extension, directory name, order and selected image fields directly.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.sdp.imapp.fix.Hack;

public class OrderedGroup extends Group {
    
	public OrderedGroup(IFileStragedy pFileStragedy) {
		super(pFileStragedy);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    private String mFilePath;
    
    private long mCreateTime;
    
    private String mUid;
    
    private String mEnv;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String pFilePath) {
        this.mFilePath = pFilePath;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long pCreateTime) {
        this.mCreateTime = pCreateTime;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String pUid) {
        this.mUid = pUid;
    }
    
    public String getEnv() {
		return mEnv;
	}

	public void setEnv(String pEnv) {
		this.mEnv = pEnv;
	}

	/**
	 * Both grid dimensions return zero, so this class itself defines no page layout.
	 */
	@Override
    public int getColumn() {
        return 0;
    }

    @Override
    public int getRow() {
        return 0;
    }
    
    @Override
    public String getThumbExt() {
        return mThumbExt;
    }

    @Override
    public void setThumbExt(String pThumbExt) {
        this.mThumbExt = pThumbExt;
    }

    /**
     * Only the setter is overridden; reading the directory name still goes through the inherited
     * getter.
     */
    @Override
    public void setDirName(String pDirName) {
        this.mDirName = pDirName;
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public void setOrder(int pOrder) {
        this.mOrder = pOrder;
    }
    
	@Override
	public String getSelectedImg() {
		// Only ids "u" and "recent" return the stored selected image; any other id defers to the
		// Group implementation even when setSelectedImg has stored a value.
		return "u".equals(mId) || "recent".equals(mId)? mSelectedImg : super.getSelectedImg();
	}

	@Override
	public void setSelectedImg(String pSelecteddImg) {
		mSelectedImg = pSelecteddImg;
	}
}
