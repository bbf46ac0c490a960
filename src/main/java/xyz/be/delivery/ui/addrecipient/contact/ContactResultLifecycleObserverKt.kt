/*
 * Reads the number and display name from a picked contact URI in one synchronous call, and returns
 * null when the URI is null, when no cursor comes back, or when the query throws.
 */
@file:JvmName("ContactResultLifecycleObserverKt")

package xyz.be.delivery.ui.addrecipient.contact

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract

fun readUserContact(uri: Uri?, activity: Activity): UserContactInfo? {
    try {
        if (uri != null) {
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            )

            val c: Cursor? = activity.contentResolver
                ?.query(uri, projection, null, null, null)
            if (c != null) c.use {
                c.moveToFirst()
                val lastNameColIndex = c.getColumnIndex(projection[1])
                val phoneColIndex = c.getColumnIndex(projection[0])
                // A missing column gives an empty string, so a non-null result can still hold
                // empty fields.
                val userFio = if (lastNameColIndex >= 0) c.getString(lastNameColIndex)!! else ""
                val userPhone = if (phoneColIndex >= 0) c.getString(phoneColIndex)!! else ""

                // The name comes first here, matching UserContactInfo(name, phone).
                val newUserContact = UserContactInfo(userFio, userPhone)
                c.close()
                return newUserContact
            }
        }
    } catch (ex: Exception) {
        return null
    }
    return null
}
