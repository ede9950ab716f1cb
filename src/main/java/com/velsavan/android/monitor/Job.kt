package com.velsavan.android.monitor

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A task to run after [delayMillis] on the monitors' background thread, unless cancelled first.
 */
class Job(private val task: Runnable, val delayMillis: Long) : Runnable {
    @Volatile
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }

    override fun run() {
        if (!isCancelled) {
            task.run()
        }
    }
}

private val executor = Executors.newSingleThreadScheduledExecutor { r ->
    Thread(r, "velsavan-monitor").apply { isDaemon = true }
}

/** The delay of a job that is given none. */
const val DEFAULT_DELAY = 3000L

fun Runnable.delay(delayMillis: Long = DEFAULT_DELAY): Job = Job(this, delayMillis)

fun runAsync(job: Job): Job {
    executor.schedule(job, job.delayMillis, TimeUnit.MILLISECONDS)
    return job
}

/** Everything kept in the monitor cache [name]. */
fun allCache(context: Context, name: String): Map<String, *> =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).all

fun cacheEdit(context: Context, name: String): SharedPreferences.Editor =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()

/** The parcel of this object as Base64 text, for a string cache. */
fun Parcelable.toBase64(): String {
    val parcel = Parcel.obtain()
    try {
        writeToParcel(parcel, 0)
        return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
    } finally {
        parcel.recycle()
    }
}

fun <T> String.toParcelable(creator: Parcelable.Creator<T>): T {
    val bytes = Base64.decode(this, Base64.NO_WRAP)
    val parcel = Parcel.obtain()
    try {
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    } finally {
        parcel.recycle()
    }
}
