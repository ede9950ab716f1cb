/*
 * At construction, records the dates that lie value steps of the given calendar field before and
 * after the current moment.
 */
package com.velsavan.android.monitor.util

import java.util.Date

class Duration(internal val unit: Int, internal val value: Int) {
    val ago: Date
    val since: Date

    init {
        ago = calculate(Date(), -value)
        since = calculate(Date(), value)
    }

    private fun calculate(from: Date, value: Int): Date {
        calendar.time = from
        calendar.add(unit, value)
        return calendar.time
    }

    /**
     * Only unit and value are compared, so two equal Durations built at different moments may hold
     * different ago and since dates.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Duration) {
            return this.unit == other.unit && this.value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        var result = unit
        result = 31 * result + value
        return result
    }
}
