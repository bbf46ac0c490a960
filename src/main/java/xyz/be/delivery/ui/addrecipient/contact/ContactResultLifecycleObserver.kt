/*
 * Lets a screen pick a phone contact and get back its number and display name. The observer must
 * be added to a lifecycle so that onCreate registers the PickContact launcher with the registry;
 * callers then launch it with null input. The returned contact URI is queried through the
 * activity's content resolver, the first row is read, and the values go to block.
 */
package xyz.be.delivery.ui.addrecipient.contact

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

class ContactResultLifecycleObserver(
    private val registry: ActivityResultRegistry,
    private val context: () -> Activity,
    private val block: (UserContactInfo) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Reading this before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var launcher: ActivityResultLauncher<Void?>

    private val state = MutableStateFlow(0)

    override fun onCreate(owner: LifecycleOwner) {
        this.launcher = registry.register(
            "key",
            owner,
            ActivityResultContracts.PickContact(),
            ::onContactPicked,
        )
    }

    /**
     * A null uri means the picker was cancelled, so nothing is reported.
     */
    private fun onContactPicked(uri: Uri?) {
        if (uri != null) {
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            )

            val c: Cursor? = context().contentResolver
                ?.query(uri, projection, null, null, null)
            if (c != null) {
                try {
                    c.moveToFirst()
                    val phoneColIndex = c.getColumnIndex(projection[0])
                    val lastNameColIndex = c.getColumnIndex(projection[1])
                    // A missing column gives an empty string instead of an error.
                    val userPhone = if (phoneColIndex >= 0) c.getString(phoneColIndex)!! else ""
                    val userFio = if (lastNameColIndex >= 0) c.getString(lastNameColIndex)!! else ""

                    // Passed in the order (display name, phone), matching UserContactInfo(name, phone)
                    block(UserContactInfo(userFio, userPhone))
                } finally {
                    c.close()
                }
            }
        }
    }
}
