/*
 * Packs page-usage records into one WARN-level BusinessException and passes it to
 * ExceptionReporterUtils for storage. postRecord builds the extras and postBe decides whether the
 * event may be stored, then stores it. The returned flag tells the caller whether the event was
 * accepted.
 */
package com.velsavan.android.monitor.upload

import android.content.Context

import com.nd.android.exception.AmUploaderSupport
import com.nd.android.exception.BusinessException
import com.nd.android.exception.ExcLevel
import com.nd.android.exception.ExceptionReporterUtils
import com.nd.smartcan.frame.util.AppContextUtils
import com.velsavan.android.monitor.AmLogger
import com.velsavan.android.monitor.page.PageRecord

object SdpUploader {
    private val TEST_UPLOAD = false

    private val BUSINESS_NAME = if (TEST_UPLOAD) "el-monitor-android" else "ele-commons"

    // 使用事件错误码
    private val ERROR_CODE =
            if (AmLogger.isDebug()) "_PAGE_USE" else "PAGE_USE"

    fun postRecord(ctx: Context, time: String, pages: Collection<PageRecord>): Boolean {
        val be = BusinessException(BUSINESS_NAME, ERROR_CODE, "none")
        be.setExtras("_v", "1")
        be.setExtras("_t", time)
        be.setLevel(ExcLevel.WARN)
        for (page in pages) {
            // Each page adds one extra keyed by "#" plus its name, so a page used 0 ms three times
            // gives "t=1&ts=3". An empty collection still stores an event holding only _v and _t.
            be.setExtras("#" + page.name, "t=" + handleUseTime(page.usedTime) + "&ts=" + page.usedTimes)
        }

        val canUpload = postBe(ctx, be)
        if (canUpload) {
            tryUpload(be)
        }
        return canUpload
    }

    /**
     * Any time below 1, including 0 and negatives, becomes 1.
     */
    private fun handleUseTime(time: Long): Long {
        return Math.max(1L, time)
    }

    // page_use event
    private fun postBe(ctx: Context, be: BusinessException): Boolean {
        if (TEST_UPLOAD) {
            AmUploaderSupport.setupUploader(ctx)
        }

        // Test mode skips the canStore check. ctx is used only to set up the test uploader, and
        // storing uses the application context.
        val canUploadData = TEST_UPLOAD || ExceptionReporterUtils.canStore(be)
        if (canUploadData) {
            ExceptionReporterUtils.storeException(AppContextUtils.getContext(), be)

            AmLogger.d { "save PAGE_USE events success." }
        }
        return canUploadData
    }

    private fun tryUpload(be: BusinessException): Boolean {
        return true
    }
}
