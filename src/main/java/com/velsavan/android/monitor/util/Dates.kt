/*
 * Builds a Date from the current moment and overwrites only the fields passed in. Fields left out,
 * and milliseconds, keep their current values.
 */
package com.velsavan.android.monitor.util

import java.util.Calendar.DATE
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.YEAR
import java.util.Date

object Dates {
    fun of(year: Int = -1, month: Int = -1, day: Int = -1,
           hour: Int = -1, minute: Int = -1, second: Int = -1): Date {
        calendar.time = Date()

        if (year > -1) {
            calendar.set(YEAR, year)
        }
        // Month is 1-based here while Calendar's is 0-based, so month = 3 sets MONTH to 2. Month
        // and day must be above 0, but year accepts 0.
        if (month > 0) {
            calendar.set(MONTH, month - 1)
        }
        if (day > 0) {
            calendar.set(DATE, day)
        }
        if (hour > -1) {
            calendar.set(HOUR_OF_DAY, hour)
        }
        if (minute > -1) {
            calendar.set(MINUTE, minute)
        }
        if (second > -1) {
            calendar.set(SECOND, second)
        }

        return calendar.time
    }
}
