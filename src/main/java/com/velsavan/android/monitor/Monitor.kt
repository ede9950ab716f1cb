package com.velsavan.android.monitor

import android.content.Context

/**
 * A monitor that lives with the application: started and stopped with it, and asked to save
 * what it has gathered.
 */
interface Monitor {
    fun onCreate(context: Context)

    fun onDestroy(context: Context)

    /**
     * Saves soon, or at once when [justNow]; returns a note on what was saved, if any.
     */
    fun onSave(context: Context, justNow: Boolean = false): String?
}
