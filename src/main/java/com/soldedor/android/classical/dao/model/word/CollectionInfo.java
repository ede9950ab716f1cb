/*
 * Holds whether an entry is favourited, as a favourite id and a collected flag, plus a static
 * check based on the id alone.
 */
package com.soldedor.android.classical.dao.model.word;

public class CollectionInfo
{
    private long mFavId; // 收藏Id
    private boolean isCollected;//是否收藏

    public CollectionInfo()
    {

    }

    public long getmFavId()
    {
        return mFavId;
    }

    public void setmFavId(long mFavId)
    {
        this.mFavId = mFavId;
    }

    public boolean isCollected()
    {
        return isCollected;
    }

    public void setCollected(boolean collected)
    {
        isCollected = collected;
    }

    /**
     * True only for non-null info with mFavId above 0, ignoring isCollected; id 0 with isCollected
     * true gives false.
     */
    public static boolean isCollected(CollectionInfo info)
    {
        if (info != null && info.mFavId > 0) { return true; }

        return false;
    }
}
