/*
 * Maps a description tag object into DescriptionTag by copying its "key", "title" and "image_link"
 * strings through getStringOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.utils.extension.getStringOrNull

object DescriptionTagParser : (JSONObject) -> BookForOtherResponse.DescriptionTag {
  override fun invoke(tag: JSONObject): BookForOtherResponse.DescriptionTag =
    BookForOtherResponse.DescriptionTag(
      key = tag.getStringOrNull("key"),
      title = tag.getStringOrNull("title"),
      imageLink = tag.getStringOrNull("image_link"),
    )
}
