/*
 * Builds a user's avatar URL for the image loader. The requested pixel size is mapped to a
 * content-service size bucket. The current user's own avatar comes from the content service, and
 * other users' avatars come from the account client. A WebP query parameter is then added when the
 * platform allows.
 */
package com.nd.ent.glide;

import android.util.Log;

import com.nd.ent.EntLog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

public class AvatarUrlCreator implements IImageUrlCreator {
	private static final String TAG = "AvatarUrlCreator";
	private final int mSize;
	private long mUid = -1;

	public AvatarUrlCreator(long uid, int size) {
		mUid = uid;
		mSize = size;
	}

	@Override
	public String getUrl() {
		String url = getDisplayUri(mUid, mSize);
		url = EntGlide.tryAddExtWebP(url);
		Log.i(TAG, "Image url = " + url);
		return url;
	}

	@Override
	public String getDentryId() {
		return String.valueOf(mUid);
	}

	@Override
	public int getSize() {
		return mSize;
	}
	
	private static String getDisplayUri(long uid, int mSize) {
		CS_FILE_SIZE size = EntGlide.getCsSize(mSize);
		boolean self = false;
		try {
			// Any exception while reading the current user is logged and leaves self false, so the
			// account-client URL is used.
			self =  UCManager.getInstance().getCurrentUser().getUser().getUid() == uid;
		} catch (Exception e) {
			EntGlide.getILog().w(TAG, EntLog.getMessage(e), e);
		}
		
		//若为自己的头像，从cs获取
        return  self ?
                CsManager.getRealAvatar(uid, null, size.getSize()) : UCManager.getInstance().getAvatarWithUid(uid, null, size.getSize());
	}
}
