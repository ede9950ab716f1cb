/*
 * A closed range of Dates whose contains check includes both ends, so a value equal to start or
 * endInclusive counts.
 */
package com.velsavan.android.monitor.util

import java.util.Date

import kotlin.ranges.ClosedRange

class DateRange(override val start: Date,
                override val endInclusive: Date)
    : ClosedRange<Date> {
    operator override fun contains(value: Date): Boolean {
        return start.compareTo(value) <= 0
                && value.compareTo(endInclusive) <= 0
    }
}
