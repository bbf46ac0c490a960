/*
 * Maps a key/value tag object into SelectedTag; RecentContactParser applies it to each "tags"
 * entry and keeps the first.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.utils.extension.getStringOrNull

object SelectedTagParser : (JSONObject) -> BookForOtherResponse.SelectedTag {
  override fun invoke(tagId: JSONObject): BookForOtherResponse.SelectedTag =
    BookForOtherResponse.SelectedTag(
      key = tagId.getStringOrNull("key"),
      value = tagId.getStringOrNull("value"),
    )
}
