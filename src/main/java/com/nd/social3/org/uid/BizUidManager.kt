/*
 * Keeps, for each component key, a selected uid and node id, stored in a private SharedPreferences
 * file and mirrored in an in-memory map. instance() builds one shared manager and loads the file's
 * Long entries into the map before publishing it. Saves write both the file and the map, while
 * reads answer from the map alone. The public methods are synchronized on the instance, so no read
 * sees the map partway through a save.
 */
package com.nd.social3.org.uid

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.UiThread
import android.support.annotation.WorkerThread
import android.util.Log

import com.nd.social3.org.internal.utils.Util

import java.util.HashMap

/**
 * Description : 业务uid选择管理类
 */
class BizUidManager private constructor(private val mContext: Context) {

    /**
     * Mirror of the preference file, keyed by component key plus a suffix; the getters read only
     * this map, never the file.
     */
    private val mSpCache = HashMap<String, Long>()

    /**
     * Entries that are not Long are skipped, so values stored under other types in the same file
     * never reach the cache.
     */
    private fun initFromSp() {
        Log.d(TAG, "initFromSp()")
        val sp = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
        val all = sp.all
        all?.let {
            if (it.isNotEmpty()) {
                it.keys.forEach key@{ key ->
                    val value = it[key]
                    if (value !is Long)
                        return@key
                    Log.d(TAG, "add key=[$key], value=[$value]")
                    mSpCache[key] = value
                }
            }
        }
    }

    /**
     * 保存选择的uid
     */
    @WorkerThread
    @Synchronized
    fun saveBizSelected(componentKey: String, uid: Long, nodeId: Long) {
        Log.d(TAG, "saveBizUid() called with: componentKey = [$componentKey], uid = [$uid]")
        val uidKey = componentKey + SP_KEY_UID
        val nodeIdKey = componentKey + SP_KEY_NODE_ID

        // Only the uid is compared: when the cached uid already equals it, nothing is written
        // (node id included) and no intent is sent.
        if (mSpCache.containsKey(uidKey)) {
            val get = mSpCache[uidKey]
            if (get != null && get == uid) {
                return
            }
        }

        Log.d(TAG, "saveBizUid() save to Prefs")
        // apply() writes to disk asynchronously, and the cache is updated right after, so later
        // getters see the new values at once.
        saveSp(mContext, SP_FILE, uidKey, uid)
        saveSp(mContext, SP_FILE, nodeIdKey, nodeId)
        mSpCache[uidKey] = uid
        mSpCache[nodeIdKey] = nodeId

        // The update intent is sent only for this component key, after both values are in the file
        // and the cache.
        if ("com.nd.sdp.uc_component" == componentKey) {
            Util.sendUpdateCurrentUidIntent(mContext)
        }
    }

    @UiThread
    @Synchronized
    fun getBizUid(componentKey: String): Long {
        Log.d(TAG, "getBizUid() called with: componentKey = [$componentKey]")
        val key = componentKey + SP_KEY_UID
        // A key that was never saved yields 0, so a caller cannot tell it apart from a saved uid
        // of 0.
        var result = 0L
        if (mSpCache.containsKey(key)) {
            result = mSpCache[key]!!
        }
        Log.d(TAG, "getBizUid() returned: $result")
        return result
    }

    @Synchronized
    fun getBizNodeId(componentKey: String): Long {
        Log.d(TAG, "getBizUid() called with: componentKey = [$componentKey]")
        val key = componentKey + SP_KEY_NODE_ID
        var result = 0L
        if (mSpCache.containsKey(key)) {
            result = mSpCache[key]!!
        }
        Log.d(TAG, "getBizUid() returned: $result")
        return result
    }

    companion object {
        private var TAG = "BizUidManager"
        private var SP_FILE = "org_sp"
        private var SP_KEY_UID = "key_uid"
        private var SP_KEY_NODE_ID = "key_node_id"

        /**
         * Holds the context passed to the first instance() call; contexts passed to later calls
         * are ignored.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: BizUidManager? = null

        fun instance(context: Context): BizUidManager {
            return sInstance ?: synchronized(BizUidManager::class.java) {
                // Instance is published only after initFromSp has filled the cache, so a thread
                // taking the fast path never reads it half filled.
                sInstance ?: BizUidManager(context).also {
                    it.initFromSp()
                    sInstance = it
                }
            }
        }

        /**
         * Chooses the editor method from the runtime type of v; an unmatched type such as Double
         * falls through, and apply() then commits an edit with no changes.
         */
        private fun <T> saveSp(context: Context, spFile: String, key: String, v: T) {
            val sp = context.getSharedPreferences(spFile, Context.MODE_PRIVATE)
            val edit = sp.edit()
            when (v) {
                is String -> {
                    edit.putString(key, v)
                }
                is Long -> {
                    edit.putLong(key, v)
                }
                is Boolean -> {
                    edit.putBoolean(key, v)
                }
                is Float -> {
                    edit.putFloat(key, v)
                }
                is Int -> {
                    edit.putInt(key, v)
                }
                is Set<*> -> {
                    // An empty set passes this check and is stored as an empty string set; a set
                    // holding any non-String element throws instead.
                    if (v.isSetOf<String>()) {
                        @Suppress("UNCHECKED_CAST")
                        edit.putStringSet(key, v as Set<String>)
                    } else {
                        throw RuntimeException("Unsupported Prefs Type ($v)")
                    }
                }
            }
            edit.apply()
        }
    }
}

/**
 * True when every element of the set is a T (an empty set included).
 */
private inline fun <reified T> Set<*>.isSetOf(): Boolean = all { it is T }
