/*
 * Reads the MediaStore data column from the first row the content resolver returns for this Uri. A
 * null cursor or a runtime error during the lookup gives null.
 */
package xyz.be.core.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

//used to extract a file path from a Uri
fun Uri.queryFilePath(context: Context): String? {
  val projection = arrayOf(MediaStore.Images.Media.DATA)
  var cursor: Cursor? = null
  var s: String? = null
  try {
    cursor = context.contentResolver.query(this, projection, null, null, null)
      ?: return null
    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
    cursor.moveToFirst()
    s = cursor.getString(column_index)
  } catch (e: RuntimeException) {
    // lookup failures yield the path read so far (null)
  } finally {
    // Runs on every exit, closing any cursor that was obtained.
    cursor?.close()
  }
  return s
}
