package com.velsavan.android.monitor.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private val calendars = object : ThreadLocal<Calendar>() {
    override fun initialValue(): Calendar = Calendar.getInstance()
}

/** One calendar per thread, to be set and read in turn. */
internal val calendar: Calendar
    get() = calendars.get()!!

/** Midnight at the start of this date's day. */
fun Date.getBeginningOfDay(): Date {
    val c = calendar
    c.time = this
    c.set(Calendar.HOUR_OF_DAY, 0)
    c.set(Calendar.MINUTE, 0)
    c.set(Calendar.SECOND, 0)
    c.set(Calendar.MILLISECOND, 0)
    return c.time
}

fun Date.toString(format: String): String = SimpleDateFormat(format, Locale.US).format(this)
