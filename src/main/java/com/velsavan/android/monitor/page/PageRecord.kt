/*
 * Counts how often a page was entered and how long it stayed in front, timing visits with the
 * monotonic elapsed-realtime clock, and carries itself through a Parcel. onResumed stamps the
 * entry time, updateUsedTime adds the span since that stamp and clears it, and merge sums counts
 * and durations from another record. The Parcel constructor reads the fields back in exactly the
 * order writeToParcel writes them.
 */
package com.velsavan.android.monitor.page

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock

class PageRecord : Parcelable {
    val name: String
    val tag: Int

    var usedTimes: Int = 0   // 使用次数
    var usedTime: Long = 0  // 使用时间，毫秒
    var lastResume: Long = 0 // 最后一次进入的时间

    constructor(name: String, tag: Int = 0) {
        this.name = name
        this.tag = tag
    }

    fun onResumed() {
        usedTimes = 1
        lastResume = SystemClock.elapsedRealtime()
    }

    /**
     * A lastResume of 0 means no visit is open, so a second call without onResumed adds nothing.
     * Example: resumed at 10000 and paused at 13500 adds 3500 ms; max(0, …) keeps the total from
     * shrinking.
     */
    fun updateUsedTime() {
        if (lastResume > 0) {
            usedTime += Math.max(0, SystemClock.elapsedRealtime() - lastResume)
        }
        lastResume = 0
    }

    /**
     * Only counts and durations are summed; name, tag and lastResume keep this record's values.
     */
    fun merge(record : PageRecord) {
        usedTime += record.usedTime
        usedTimes += record.usedTimes
    }

    /* * * * * P A R C E L * * * * */

    constructor(parcel: Parcel) {
        // The !! throws if a null name was read.
        name = parcel.readString()!!
        tag = parcel.readInt()

        usedTimes = parcel.readInt()
        usedTime = parcel.readLong()
        lastResume = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(tag)

        parcel.writeInt(usedTimes)
        parcel.writeLong(usedTime)
        parcel.writeLong(lastResume)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Integer division truncates, so 2999 ms prints as 2s.
        return "$name use $usedTimes times, cost ${usedTime/1000}s"
    }

    companion object CREATOR : Parcelable.Creator<PageRecord> {
        override fun createFromParcel(parcel: Parcel): PageRecord {
            return PageRecord(parcel)
        }

        override fun newArray(size: Int): Array<PageRecord?> {
            return arrayOfNulls(size)
        }
    }
}
