/*
 * Runs a paged, name-filtered query of phone-number rows through the ContentResolver on the IO
 * dispatcher and returns them as name-to-number pairs. query builds a selection from the search
 * string and then picks either the Bundle-based or the classic query overload. It walks the
 * cursor, dropping incomplete rows, and hands the cursor to closeCursor on every path. closeCursor
 * ignores null and already-closed cursors, so it can run several times.
 */
package xyz.be.core.data.contentprovider

import android.content.ContentResolver
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.be.utils.Logger

class ContactProvider(private val contentResolver: ContentResolver) {

    /**
     * query builds its own local selection and arguments on every call, so no value carries over
     * between calls.
     */
    private lateinit var selectionArgs: Array<String>
    private var selection: String? = null

    private val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
    )

    private val sortColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME

    /**
     * Logs uncaught coroutine failures from query's context instead of propagating them to a
     * parent handler.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.d("CoroutineException", "Caught $exception")
        }
    }

    /**
     * Pages are 1-based. Each result pair holds the display name first and the number second.
     */
    suspend fun query(
            searchString: String,
            pageSize: Int = 100,
            page: Int = 1,
            forceOldVersion: Boolean = true
    ): List<Pair<String, String>> = withContext(Dispatchers.IO + exceptionHandler) {
        var cursor: Cursor? = null
        var results = arrayListOf<Pair<String, String>>()

        try {
            results = arrayListOf()
            // For example, page 3 with pageSize 100 gives offset 200, and page 1 gives offset 0.
            val offset = pageSize * (page - 1)

            // An empty search string leaves selection null and selectionArgs empty, so every phone
            // row is returned. Otherwise the term is bound as an argument and matched anywhere in
            // display_name.
            val mQueryString = searchString.takeIf { it.isNotEmpty() }
            val selection = if (mQueryString != null) {
                "display_name LIKE '%' || ? || '%'"
            } else null

            val selectionArgs = if (mQueryString != null) arrayOf(mQueryString) else arrayOf()

            // The Bundle overload is used only when forceOldVersion is false and the SDK is above
            // Q. With the default of true, the classic overload always runs.
            cursor = if (!forceOldVersion && (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)) {
                val bundle = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                    // The paging is written into the sort string as well as into the limit and
                    // offset keys.
                    putString(ContentResolver.QUERY_ARG_SORT_COLUMNS, "$sortColumn ASC LIMIT $pageSize OFFSET $offset")
                    putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING)
                    putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                    putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                }

                contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        bundle,
                        null
                )
            } else {

                contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        "$sortColumn ASC LIMIT $pageSize OFFSET $offset"
                )
            }

            // A null or empty cursor skips the loop and leaves the list empty.
            if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
                val phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val displayIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

                do {
                    val number = if (cursor.isNull(phoneNumberIndex)) null else cursor.getString(phoneNumberIndex)
                    val name = if (cursor.isNull(displayIndex)) null else cursor.getString(displayIndex)

                    // Inside do-while, continue jumps to the moveToNext condition, so skipped rows
                    // still advance the cursor.
                    if (number.isNullOrEmpty() || name.isNullOrEmpty()) {
                        continue
                    } else {
                        results.add(name to number)
                    }
                } while (cursor.moveToNext())
            }

            closeCursor(cursor)
        } catch (e: Exception) {
            closeCursor(cursor)
            results = arrayListOf()
        } finally {
            closeCursor(cursor)
        }

        results
    }

    /**
     * Because it ignores null and already-closed cursors, this can run twice on the success and
     * failure paths without calling close on a closed cursor.
     */
    private fun closeCursor(cursor: Cursor?) {
        when {
            cursor == null -> Unit
            cursor.isClosed -> Unit
            else -> {
                cursor.close()
            }
        }
    }
}
