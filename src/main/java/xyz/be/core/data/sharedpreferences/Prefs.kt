/*
 * Wraps a named SharedPreferences file with typed getters that return a default on a missing key
 * or a read error, and a single put that picks the editor method from the value's runtime type.
 * Every call fetches the file again through getPreferences, so an instance holds nothing but the
 * context and the file name.
 */
package xyz.be.core.data.sharedpreferences

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed wrapper around Android's [SharedPreferences] that falls back to
 * defaults when values are missing or cannot be read.
 */
class Prefs(
    private val context: Context,
    private val prefsName: String,
) {
    /** Returns the backing [SharedPreferences] container. */
    private fun getPreferences(): SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /** Reads a boolean preference and returns [def] if it is missing or unreadable. */
    fun getBoolean(key: String, def: Boolean): Boolean {
        // getBoolean throws ClassCastException when the key holds another type, such as an Int
        // written by put; the catch turns that into def.
        return try {
            getPreferences().getBoolean(key, def)
        } catch (ignored: Exception) {
            def
        }
    }

    /** Reads an integer preference and returns [def] if it is missing or unreadable. */
    fun getInt(key: String, def: Int): Int {
        return try {
            getPreferences().getInt(key, def)
        } catch (ignored: Exception) {
            def
        }
    }

    /** Reads a long preference and returns [def] if it is missing or unreadable. */
    fun getLong(key: String, def: Long): Long {
        // A key written through put as an Int stays an Int, so getLong throws on it and def is
        // returned.
        return try {
            getPreferences().getLong(key, def)
        } catch (ignored: Exception) {
            def
        }
    }

    /** Reads a string preference and returns [def] if it is missing or unreadable. */
    fun getString(key: String, def: String = ""): String {
        return try {
            // The elvis handles getString's nullable platform return, so this function never
            // returns null.
            getPreferences().getString(key, def) ?: def
        } catch (ignored: Exception) {
            def
        }
    }

    /** Removes the value associated with [key]. */
    fun remove(key: String) {
        getPreferences().edit().remove(key).apply()
    }

    /** Removes all keys starting with [prefix]. */
    fun removeWithPrefix(prefix: String) {
        // One editor gathers every removal so they are committed by a single apply; an empty
        // prefix matches, and so clears, every key in the file.
        val editor = getPreferences().edit()
        getPreferences().all.keys
            .filter { it.startsWith(prefix) }
            .forEach { editor.remove(it) }
        editor.apply()
    }

    /**
     * Persists [value] for [key] and delegates to [remove] when a null
     * value is provided so callers do not need to branch.
     */
    fun put(key: String?, value: Any?) {
        // Any exception from the editor is swallowed, so a failed write is silent to callers.
        try {
            // Blank keys are ignored: "  " trims to empty, and nothing is written or removed.
            if (key == null || key.trim().isEmpty()) return
            if (value == null) {
                remove(key)
                return
            }
            val editor = getPreferences().edit()
            // Types other than these six match no branch, so the apply below commits nothing; a
            // Double is narrowed to Float and loses precision.
            when (value) {
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
                is Double -> editor.putFloat(key, value.toFloat())
            }
            editor.apply()
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /** Returns the default "settingsPref" preferences file. */
        @JvmStatic
        fun getDefault(context: Context): Prefs = create(context)

        /** Creates a wrapper around the preferences file [name]. */
        fun create(context: Context, name: String = "settingsPref"): Prefs = Prefs(context, name)
    }
}
