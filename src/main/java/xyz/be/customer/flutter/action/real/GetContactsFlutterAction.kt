/*
 * Reads every phone entry from the device contacts provider and replies to the Flutter call with a
 * list of maps, each holding a name and a phone number. There is one map per phone row, so a
 * contact with several numbers appears several times.
 */
package xyz.be.customer.flutter.action.real

import android.database.Cursor
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class GetContactsFlutterAction : FlutterAction, KoinComponent {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        val contacts = mutableListOf<Map<String, String>>()
        val contentResolver = context.contentResolver
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )

        // No selection, arguments or sort order are passed, so all phone rows come back in the
        // provider's default order.
        val cursor: Cursor? = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        // A null cursor skips the loop, and the call still succeeds with an empty list. use closes
        // the cursor even if a read throws.
        cursor?.use {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the projection
                val name = cursor.getString(0)
                val number = cursor.getString(1)
                contacts.add(mapOf("name" to name, "phone_number" to number))
            }
        }

        methodResult.success(contacts)
    }
}
