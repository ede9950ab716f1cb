/*
 * Checks by reflection, once when the object is initialized, whether the two reporter classes are
 * on the classpath, and decides from that whether page use is recorded.
 */
package com.velsavan.android.monitor.upload

import com.velsavan.android.monitor.AmLogger

object SupportUtils {
    val hasReporter = hasSdpReporter()

    val willRecordPageUse = when {
        // Debug builds record page use even when the reporter is absent.
        AmLogger.isDebug() -> true
        else -> hasReporter
    }

    private fun hasSdpReporter(): Boolean {
        return hasClass("com.nd.android.exception.BusinessException")
                && hasClass("com.nd.android.exception.ExceptionReporter")
    }

    private fun hasClass(className: String): Boolean {
        try {
            val c = Class.forName(className)
            return c != null
        } catch (e: ClassNotFoundException) {
        }

        return false
    }
}
