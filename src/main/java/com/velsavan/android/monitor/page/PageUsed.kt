/*
 * Watches the activity lifecycle to measure use per page, saves snapshots in a cache keyed by
 * process start time, and uploads earlier snapshots on the first activity creation. PageManager
 * holds one live record per activity instance between resume and pause. On destroy it folds that
 * record into per-class totals in pages, which onSave writes as Base64 strings under startTime.
 * The upload task reads every cached key, gathers one day's records from before today, posts them
 * when a reporter exists, then deletes the consumed keys. onCreate registers the callbacks;
 * onDestroy unregisters them and saves at once.
 */
package com.velsavan.android.monitor.page

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.velsavan.android.monitor.AmLogger
import com.velsavan.android.monitor.Job
import com.velsavan.android.monitor.Monitor
import com.velsavan.android.monitor.allCache
import com.velsavan.android.monitor.cacheEdit
import com.velsavan.android.monitor.delay
import com.velsavan.android.monitor.runAsync
import com.velsavan.android.monitor.toBase64
import com.velsavan.android.monitor.toParcelable
import com.velsavan.android.monitor.upload.SdpUploader
import com.velsavan.android.monitor.upload.SupportUtils
import com.velsavan.android.monitor.util.getBeginningOfDay
import com.velsavan.android.monitor.util.toString
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class PageUsed : Monitor, Application.ActivityLifecycleCallbacks {

    val manager: PageManager = PageManager()
    /**
     * Wall-clock start of this instance; it names this session's cache entry and is the debug
     * cutoff for earlier sessions.
     */
    val startTime: Long = System.currentTimeMillis()

    var uploadTask: ((Context)->Runnable)? = { context ->
        Runnable {
            val dataToUpload = HashMap<String, MutableMap<String, PageRecord>>()
            val willRemoveRecords = HashSet<String>()

            // Each entry maps a session start time, as a string, to a set of encoded records.
            allCache(context, CACHE_KEY).forEach {
                AmLogger.d{"has record: ${it.key}"}
                appendRecordBeforeToday(it, "yyyyMMdd", dataToUpload, willRemoveRecords)
            }
            // The gathered keys are removed afterwards even when no reporter is present.
            if (SupportUtils.hasReporter) {
                dataToUpload.forEach { entry ->
                    if (!SdpUploader.postRecord(context, entry.key, entry.value.values)) {
                        // TODO 上报失败

                    }
                }
            }
            // 打印debug
            dataToUpload.forEach { entry ->
                entry.value.forEach { record ->
                    AmLogger.es { "[upload] ${record.value.name} use ${record.value.usedTimes} times, cost ${record.value.usedTime/1000}s"}
                }
            }
            if (willRemoveRecords.isNotEmpty()) {
                cacheEdit(context, CACHE_KEY)
                        .also {
                            willRemoveRecords.forEach { key ->
                                it.remove(key)
                                AmLogger.d{"remove record: $key"}
                            }
                        }
                        .apply()
            }
        }
    }

    private fun appendRecordBeforeToday(localRecords: Map.Entry<String, *>, keyFormat: String,
                                        willUploadRecords: HashMap<String, MutableMap<String, PageRecord>>,
                                        willRemoveRecords: HashSet<String>) {
        // Throws NumberFormatException if a cache key is not numeric.
        val recordTime = localRecords.key.toLong()
        // In debug builds any earlier session counts as past; otherwise only sessions before the
        // start day's midnight count.
        val today : Long = if (AmLogger.isDebug()) startTime else (Date(startTime).getBeginningOfDay().time)
        if (recordTime < today) {
            val day = Date(recordTime).toString(keyFormat)
            var records = willUploadRecords[day]
            if (records == null) {
                // Only the first day met in iteration is gathered; sessions from other days return
                // here, stay cached and wait for a later run.
                if (willUploadRecords.isNotEmpty()) {
                    return  // 每次只上报一天
                }
                records = HashMap<String, PageRecord>().also { willUploadRecords[day] = it }
            }
            (localRecords.value as Set<String>).forEach { record ->
                val pr = record.toParcelable(PageRecord.CREATOR)
                records[pr.name].also {
                    if (it == null) {
                        records[pr.name] = pr
                    } else {
                        it.merge(pr)
                    }
                }
            }
            // A key is queued for removal only after its records were added.
            willRemoveRecords.add(localRecords.key)
        }
    }

    /**
     * Appends each value followed by a comma, then drops the last comma: csv(b, "a", 1) appends
     * a,1. With no values the builder is left unchanged. With enc each value is wrapped in quotes.
     */
    private fun csv(builder: StringBuilder, vararg txt: Any, enc: Boolean = false): StringBuilder {
        if (txt.isNotEmpty()) {
            if (enc) {
                txt.forEach { builder.append("\"").append(it).append("\",") }
            } else {
                txt.forEach { builder.append(it).append(",") }
            }
            // 删除最后一个逗号分隔符
            builder.setLength(builder.length-1)
        }
        return builder
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // Only pages already collected on destroy appear as rows.
        csv(builder, "页面/模块", "使用次数", "累计时间", enc = true).append("\n")
        manager.pages.values.forEach { page ->
            csv(builder,
                page.name,
                page.usedTimes, TimeUnit.SECONDS.convert(page.usedTime, TimeUnit.MILLISECONDS)
            ).append("\n")
        }
        return builder.toString()
    }

    /**
     * Cancels any pending write so only the latest snapshot is stored. The whole set under
     * startTime is replaced, so the cumulative totals are rewritten rather than appended. justNow
     * runs the write on the caller's thread. Always returns null.
     */
    override fun onSave(context: Context, justNow: Boolean): String? {
        if (manager.pages.isNotEmpty()) {
            job?.cancel()
            Runnable {
                val records = HashSet<String>()
                manager.pages.forEach {
                    records.add(it.value.toBase64())
                }
                cacheEdit(context, CACHE_KEY)
                        .putStringSet(startTime.toString(), records)
                        .apply()
                AmLogger.ws { "[save] ${records.size} page record." }
            }.also {
                if (justNow) {
                    it.run()
                }  else {
                    job = it.delay(300).run(::runAsync)
                }
            }
        }
        return null
    }

    override fun onActivityPaused(activity: Activity?) {
        activity?.also { manager.onPaused(it) }
    }

    override fun onActivityResumed(activity: Activity?) {
        activity?.also { manager.onResumed(it) }
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        activity?.also {
            // Collecting before saving puts the destroyed activity's time into the snapshot.
            manager.onCollect(it)
            onSave(it)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, savedInstanceState: Bundle?) {
        activity?.also { onSave(it) }
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityCreated(page: Activity?, savedInstanceState: Bundle?) {
        uploadTask?.let { task ->
            page?.also {
                runAsync(task.invoke(it.applicationContext).delay())
                // Clearing the task makes later activity creations skip the upload.
                uploadTask = null // The task runs only once.
            }
        }
    }

    override fun onCreate(context: Context) {
        context.applicationContext.let {
            when(it) {
                is Application -> it.registerActivityLifecycleCallbacks(this)
            }
        }
    }

    override fun onDestroy(context: Context) {
        context.applicationContext.let {
            when(it) {
                is Application -> it.unregisterActivityLifecycleCallbacks(this)
            }
        }
        onSave(context, true)
    }

    class PageManager {
        val pages: ConcurrentHashMap<String, PageRecord> = ConcurrentHashMap()
        // key = page hashCode
        private val pageRecords = ConcurrentHashMap<Int, PageRecord>()

        fun onResumed(obj: Any) {
            val key = obj.javaClass.canonicalName
            // Live records are keyed by instance hashCode, so two instances of one activity class
            // are timed separately until each is collected.
            val reportKey = obj.hashCode()
            (pageRecords[reportKey] ?: PageRecord(key, obj.hashCode()).also {
                pageRecords[reportKey] = it
            }).onResumed()
        }

        fun onPaused(obj: Any) {
            // A pause for an instance never resumed is ignored.
            pageRecords[obj.hashCode()]?.updateUsedTime()
        }

        fun onCollect(obj: Any) {
            val key = obj.hashCode()
            pageRecords[key]?.also { record ->
                (pages[record.name] ?: PageRecord(record.name).also {
                    pages[record.name] = it
                }).apply {
                    usedTimes += record.usedTimes
                    usedTime += record.usedTime
                    AmLogger.d{"onCollect $this"}
                }
                // Removing the entry lets a later object with the same hashCode start a fresh
                // record.
                pageRecords.remove(key)
            }
        }
    }

    companion object {
        /**
         * Name of the cache that holds every session's snapshot; it can be read from outside but
         * set only inside.
         */
        var CACHE_KEY = "PageUsed"
            private set
    }

    /**
     * Handle to the pending delayed save, cancelled by the next onSave.
     */
    var job: Job? = null
}
