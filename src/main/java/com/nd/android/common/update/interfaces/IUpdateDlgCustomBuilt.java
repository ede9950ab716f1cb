/*
 * Supplies the look of the update dialog. Its getters return texts as CharSequence, text sizes as
 * float, and colours and backgrounds as int. They cover the title, content, exit, cancel, update
 * and retry buttons, the paid-network tip, the progress bar and the download-failure tip. Some
 * background getters say "DrawableResId" in their names and the exit and cancel ones do not, so
 * check how each int is used before supplying it.
 */
package com.nd.android.common.update.interfaces;

public interface IUpdateDlgCustomBuilt {
    public float getTitleTextSize();
    public int getTitleTextColor();
    public CharSequence getTitleText();
    public float getContentTextSize();
    public int getContentTextColor();
    public CharSequence getContentText();
    public float getBtnExitTextSize();
    public int getBtnExitTextColor();
    public int getBtnExitBg();
    public float getBtnCancleTextSize();
    public int getBtnCancleTextColor();
    public int getBtnCancleBg();
    public float getBtnUpdateTextSize();
    public int getBtnUpdateTextColor();
    public int getBtnUpdateBgDrawableResId();
    public float getBtnRetryTextSize();
    public int getBtnRetryTextColor();
    public int getBtnRetryBgDrawableResId();
    public CharSequence getPaidNetworkTipText();
    public float getPaidNetworkTipTextSize();
    public int getPaidNetworkTipTextColor();
    public CharSequence getProgressText();
    public float getProgressTextSize();
    public int getProgressTextColor();
    public int getProgressDrawableResId();
    public int getProgressBgDrawableResId();
    public CharSequence getDownFailTipText();
    public float getDownFailTextSize();
    public int getDownFailTextColor();
    public int getDlgBgDrawableResId();
}
