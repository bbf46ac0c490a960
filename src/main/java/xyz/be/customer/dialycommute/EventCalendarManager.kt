/*
 * Writes pickup events into the device calendar through the CalendarContract content provider and
 * later removes them in bulk. createEvent first looks up the primary calendar, inserts an event
 * lasting thirty minutes from the pickup time, then attaches an alert reminder to it. It returns
 * the new event ID, or -1 when the insert yields no usable URI, and those IDs are what
 * deleteEvents expects. The provider calls need the calendar read and write permissions granted at
 * runtime.
 */
package xyz.be.customer.dialycommute

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.os.RemoteException
import java.util.ArrayList
import java.util.Calendar

object EventCalendarManager {

  /**
   * Scans every calendar row and returns the ID of the first one whose IS_PRIMARY is 1. A null
   * cursor, an empty result or no primary row all end in IllegalStateException, which escapes
   * createEvent before anything is inserted.
   */
  private fun getPrimaryCalendarId(
    context: Context
  ): Long {
    val projection = arrayOf(
      CalendarContract.Calendars._ID, // Calendar ID
      CalendarContract.Calendars.IS_PRIMARY,    // Primary flag
      CalendarContract.Calendars.ACCOUNT_NAME,  // Account name
      CalendarContract.Calendars.ACCOUNT_TYPE   // Account type
    )

    val uri: Uri = CalendarContract.Calendars.CONTENT_URI
    val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)

    cursor?.use {
      if (it.moveToFirst()) {
        val calendarIdIndex = it.getColumnIndex(CalendarContract.Calendars._ID)
        val calendarIsPrimaryIndex = it.getColumnIndex(CalendarContract.Calendars.IS_PRIMARY)

        while (!it.isAfterLast) {
          val isPrimary = it.getInt(calendarIsPrimaryIndex) == 1
          if (isPrimary) {
            return it.getLong(calendarIdIndex)

          }
          it.moveToNext()
        }
      }
    }
    throw IllegalStateException("No calendars found")
  }

  fun createEvent(
    context: Context,
    title: String,
    description: String,
    pickUpTimesTamp: Long
  ): Long {
    val calendar = Calendar.getInstance().apply {
      // The pickup timestamp is in seconds and is scaled to milliseconds, so 1700000000 becomes
      // 1700000000000.
      timeInMillis = pickUpTimesTamp * 1000
    }
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // The date and time fields are read and set in the device's default zone.
    val startTime = Calendar.getInstance().apply {
      set(year, month, day, hour, minute)

    }.timeInMillis

    // End time: 30 minutes after start time
    val endTime = Calendar.getInstance().apply {
      set(year, month, day, hour, minute + 30)
    }.timeInMillis

    val values = ContentValues().apply {
      put(CalendarContract.Events.CALENDAR_ID, getPrimaryCalendarId(context))
      put(CalendarContract.Events.DTSTART, startTime)
      put(CalendarContract.Events.DTEND, endTime)
      put(CalendarContract.Events.TITLE, title)
      put(CalendarContract.Events.DESCRIPTION, description)
      // The event zone is always this fixed ID, whatever the device zone is.
      put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Ho_Chi_Minh")
    }

    val uri: Uri? =
      context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)

    // Extract event ID
    val eventId = uri?.lastPathSegment?.toLongOrNull() ?: -1L

    // A reminder is added only when the insert returned a URI ending in a numeric ID. A failed
    // insert skips it and returns -1.
    if (eventId != -1L) {
      val reminderValues = ContentValues().apply {
        // Zero minutes makes the alert fire exactly at the event start.
        put(CalendarContract.Reminders.MINUTES, 0) // At the event start
        put(CalendarContract.Reminders.EVENT_ID, eventId)
        put(CalendarContract.Reminders.METHOD,
          CalendarContract.Reminders.METHOD_ALERT) // Reminder method
      }
      context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
    }
    return eventId
  }

  /**
   * Deletes each ID's event row in a single provider batch. An empty list sends an empty batch.
   */
  @Throws(OperationApplicationException::class, RemoteException::class)
  fun deleteEvents(
    context: Context,
    eventIds: List<Long>
  ) {
    // Build batch delete operations
    val operations = ArrayList<ContentProviderOperation>()

    for (eventId in eventIds) {
      val eventUri =
        ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
      operations.add(ContentProviderOperation.newDelete(eventUri).build())
    }

    // Apply batch operation
    try {
      // Any failure is printed and rethrown unchanged, so callers must handle the declared
      // exceptions.
      context.contentResolver.applyBatch(CalendarContract.AUTHORITY, operations)
    } catch (e: Exception) {
      e.printStackTrace()
      throw e
    }
  }

}
