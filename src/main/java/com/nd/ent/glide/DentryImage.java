/*
 * Wraps a URL creator as the Glide model. The URL is rebuilt on each getUrl call, while equality
 * and hash use only the size and dentry id. Two models for the same image and size therefore
 * compare equal.
 */
package com.nd.ent.glide;

public class DentryImage {
	private final IImageUrlCreator mUrlCreator;

	public DentryImage(IImageUrlCreator urlCreator) {
		mUrlCreator = urlCreator;
	}

	public String getUrl() {
		return mUrlCreator.getUrl();
	}

	public String getId() {
		String fileId = "-1";
		// The dentry id is prefixed with "-1", so uid 42 gives "-142".
		fileId = fileId + mUrlCreator.getDentryId();
		return fileId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DentryImage that = (DentryImage) o;

	  return mUrlCreator.getSize() == that.mUrlCreator.getSize() &&
				mUrlCreator.getDentryId().equals(that.mUrlCreator.getDentryId());
	}

	@Override
	public int hashCode() {
		int result = mUrlCreator.getSize();
		result = 31 * result + mUrlCreator.getDentryId().hashCode();
		return result;
	}
}
