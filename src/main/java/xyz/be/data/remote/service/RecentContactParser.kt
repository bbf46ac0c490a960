/*
 * Maps a recent-contact JSON object into RecentContact, reading its scalar fields through the
 * OrNull helpers and its tags through SelectedTagParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object RecentContactParser : (JSONObject) -> BookForOtherResponse.RecentContact {
  override fun invoke(contact: JSONObject): BookForOtherResponse.RecentContact =
    BookForOtherResponse.RecentContact(
      id = contact.getIntOrNull("contact_id"),
      name = contact.getStringOrNull("name"),
      phoneNumber = contact.getStringOrNull("phone_no"),
      contactDisplay = contact.getStringOrNull("contact_display"),
      selectedTag = contact.getListMappedOrNull("tags", SelectedTagParser)?.firstOrNull(),
    )
}
