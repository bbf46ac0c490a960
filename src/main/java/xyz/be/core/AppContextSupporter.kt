/*
 * Reports whether the app is in the foreground, its current Activity if any, and whether an
 * Activity of a given class is present.
 */
package xyz.be.core

import android.app.Activity

interface AppContextSupporter {

    fun hasActivity(activity: Class<*>): Boolean

    fun isAppInForeground(): Boolean

    fun getCurrentActivity(): Activity?
}
